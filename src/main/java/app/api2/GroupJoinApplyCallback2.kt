/*
 * Turns the Retrofit reply for a group join application into GroupJoinApplyData for WsHttpApi
 * callbacks. The same test applies to a 2xx body and, when parseErrorBody is set, to a Gson-parsed
 * error body: code must be exactly 0 and data non-null. Rejections and transport failures arrive
 * on different callback objects, so the caller needs both wired.
 */
package app.api2

import android.util.Log
import com.sy.westudy.group.bean.GroupJoinApplyData
import com.sy.westudy.group.bean.GroupJoinApplyResponse
import com.google.gson.Gson
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Resolves a GroupJoinApplyResponse to its data. Server-level rejections go to callback.onError,
 * and transport or unparsed HTTP failures go to failureCallback. Both receive
 * WsHttpApi.createThrowable(), so neither carries the server's message.
 */
class GroupJoinApplyCallback2(private val parseErrorBody: Boolean,
                              private val callback: WsHttpApi.Callback<GroupJoinApplyData>,
                              private val failureCallback: WsHttpApi.Callback<GroupJoinApplyData>
): Callback<GroupJoinApplyResponse> {
    override fun onFailure(call: Call<GroupJoinApplyResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(call: Call<GroupJoinApplyResponse>, response: Response<GroupJoinApplyResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // The data check here is what makes the !! below safe to evaluate. A null code or any
            // value other than 0, such as 1, sends callback.onError.
            if (body.code != null && body.code == 0 && body.data != null) {
                callback.onSuccess(body.data!!)
            } else {
                callback.onError(WsHttpApi.createThrowable())
            }
        } else {
            val errorBody = response.errorBody()
            // An error body is only read when parseErrorBody is true. Otherwise any non-2xx reply
            // falls through to failureCallback.
            if (errorBody != null && parseErrorBody) {
                var errorResponse: GroupJoinApplyResponse? = null
                try {
                    val reader: Reader = errorBody.charStream()
                    if (reader != null) {
                        errorResponse = Gson().fromJson(reader, GroupJoinApplyResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    if (errorResponse.code != null && errorResponse.code == 0 && errorResponse.data != null) {
                        callback.onSuccess(errorResponse.data!!)
                    } else {
                        callback.onError(WsHttpApi.createThrowable())
                    }
                    // Returning here makes a parsed error body produce exactly one callback.
                    return
                }
            }
            // Reached when the error body is absent, parsing is disabled, or Gson threw or
            // returned null.
            val errorMessage = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            val t = Throwable(errorMessage)
            failureCallback.onError(WsHttpApi.createThrowable())
        }
    }
}
