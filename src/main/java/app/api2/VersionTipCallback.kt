/*
 * Handles the Retrofit reply to a version-tip request and passes only its TipData on. A 2xx body
 * is judged by one rule, and so is a Gson-parsed error body when parseErrorBody is set: code 0
 * with non-null data goes to callback.onSuccess, and anything else goes to callback.onError.
 * Replies with no usable body, and network failures, reach errorCallback, so each reply produces
 * one call on one of the two callbacks.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.TipData
import com.sy.westudy.user.bean.VersionResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "WsHttpApi-object"

class VersionTipCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<TipData>,
    private val errorCallback: WsHttpApi.Callback<TipData>
) : Callback<VersionResponse> {
    override fun onResponse(
        call: Call<VersionResponse>,
        response: Response<VersionResponse>
    ) {
        val body = response.body()
        // A 2xx reply without a body, such as HTTP 204, skips this branch. Its errorBody() is
        // null, so it goes straight to errorCallback.
        if (response.isSuccessful && body != null) {
            if (body.code == 0 && body.data != null) {
                callback.onSuccess(body.data!!)
            } else {
                callback.onError(Throwable("获取失败"))
            }
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                // Gson yields null for an empty error body and throws on malformed JSON. Either
                // way the reply falls through to errorCallback.
                val errorBodyParsed: VersionResponse? = try {
                    errorBody.charStream()?.let { reader ->
                        Gson().fromJson(
                            reader,
                            VersionResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    null
                }
                if (errorBodyParsed != null) {
                    Log.e(TAG, "解析 errorBody 成功: $errorBodyParsed")
                    if (errorBodyParsed.code == 0 && errorBodyParsed.data != null) {
                        callback.onSuccess(errorBodyParsed.data!!)
                    } else {
                        callback.onError(Throwable("获取失败"))
                    }
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e(TAG, "onResponse: $error \n errorBody:$errorBody")
            val throwable =
                when (error) {
                    else -> Throwable(error)
                }
            // The error text is only logged; errorCallback gets WsHttpApi.createThrowable() whatever
            // the cause.
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    override fun onFailure(call: Call<VersionResponse>, t: Throwable) {
        Log.e(TAG, "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
