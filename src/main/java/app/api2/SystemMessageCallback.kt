/*
 * Turns the Retrofit reply for system messages into SystemMessageData for WsHttpApi callbacks. The
 * success test requires code exactly 0 and non-null data. It applies to a 2xx body and, when
 * parseErrorBody is set, to a non-2xx error body parsed with Gson. A parsed error body is
 * therefore treated as an ordinary reply, not a failure.
 */
package app.api2

import android.util.Log
import com.sy.westudy.message.bean.SystemMessageData
import com.sy.westudy.message.bean.SystemMessageResponse
import com.google.gson.Gson
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Resolves a SystemMessageResponse to its data. A null or non-zero code, or missing data, goes to
 * callback.onError with a fixed message. Transport errors and unparsed HTTP errors go to
 * failureCallback as WsHttpApi.createThrowable().
 */
class SystemMessageCallback(private val parseErrorBody: Boolean,
                            private val callback: WsHttpApi.Callback<SystemMessageData>,
                            private val failureCallback: WsHttpApi.Callback<SystemMessageData>): Callback<SystemMessageResponse> {
    override fun onFailure(call: Call<SystemMessageResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(call: Call<SystemMessageResponse>, response: Response<SystemMessageResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Example: {"code":0,"data":null} fails this test and reaches onError, not onSuccess.
            // The data check also makes the !! below safe to evaluate.
            if (body.code != null && body.code == 0 && body.data != null) {
                callback.onSuccess(body.data!!)
            } else {
                callback.onError(Throwable("无法获取"))
            }
        } else {
            val errorBody = response.errorBody()
            // Without parseErrorBody, or without an error body, the reply skips straight to
            // failureCallback.
            if (errorBody != null && parseErrorBody) {
                var errorResponse: SystemMessageResponse? = null
                try {
                    val reader: Reader = errorBody.charStream()
                    if (reader != null) {
                        errorResponse = Gson().fromJson(reader, SystemMessageResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    if (errorResponse.code != null && errorResponse.code == 0 && errorResponse.data != null) {
                        callback.onSuccess(errorResponse.data!!)
                    } else {
                        callback.onError(Throwable("无法获取"))
                    }
                    // Returning here makes a parsed error body yield only one callback.
                    return
                }
            }
            // Also reached when Gson threw or returned null for the error body.
            val errorMessage = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            val t = Throwable(errorMessage)
            failureCallback.onError(WsHttpApi.createThrowable())
        }
    }
}
