/*
 * Turns the Retrofit reply for the all-time learning figures into LearnAllData. Code 0 counts as
 * success even without data. A missing data field is replaced by a fresh LearnAllData() written
 * back into the response, so callback.onSuccess never receives null. Any other code goes to
 * callback.onError with a fixed message, and transport or unusable HTTP errors go to
 * failureCallback.
 */
package app.api2

import android.util.Log
import com.sy.westudy.learntime.bean.LearnAllData
import com.sy.westudy.learntime.bean.LearnAllTimeResponse
import com.google.gson.Gson
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * parseErrorBody decides whether a non-2xx error body is parsed and handled like a normal body
 * before falling back to failureCallback.
 */
class LearnAllTimeCallback(private val parseErrorBody: Boolean,
                           private val callback: WsHttpApi.Callback<LearnAllData>,
                           private val failureCallback: WsHttpApi.Callback<LearnAllData>
): Callback<LearnAllTimeResponse> {
    /**
     * The network throwable is only logged. failureCallback receives WsHttpApi.createThrowable() instead.
     */
    override fun onFailure(call: Call<LearnAllTimeResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(call: Call<LearnAllTimeResponse>, response: Response<LearnAllTimeResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Only the code is tested here, not data. Example: a body of {"code":0} with no data
            // yields an empty LearnAllData, while {"code":5} yields onError.
            if (body.code == 0) {
                if (body.data == null) {
                    // Filling the field before the !! that follows keeps that assertion from
                    // throwing.
                    body.data = LearnAllData()
                }
                callback.onSuccess(body.data!!)
            } else {
                callback.onError(Throwable("获取失败"))
            }
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                var errorResponse: LearnAllTimeResponse? = null
                try {
                    val reader: Reader = errorBody.charStream()
                    if (reader != null) {
                        errorResponse = Gson().fromJson(reader, LearnAllTimeResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    if (errorResponse.code == 0) {
                        if (errorResponse.data == null) {
                            errorResponse.data = LearnAllData()
                        }
                        callback.onSuccess(errorResponse.data!!)
                    } else {
                        callback.onError(Throwable("获取失败"))
                    }
                    // Returning here stops failureCallback from also being called for a parsed
                    // error body.
                    return
                }
            }
            // Reached when parsing is off, the error body is absent, or Gson threw or returned
            // null.
            val errorMessage = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            val t = Throwable(errorMessage)
            failureCallback.onError(WsHttpApi.createThrowable())
        }
    }
}
