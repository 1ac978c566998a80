/*
 * Adapts a Retrofit callback for an invite-code bind request to two WsHttpApi callbacks, passing
 * on only the integer code from the reply. A successful reply with a body hands its code to
 * callback. When parseErrorBody is set, an error reply's body is read as JSON of the same response
 * type, and its code also goes to callback as a success. Every other outcome, including a network
 * failure, reaches errorCallback.onError with the result of WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import com.google.gson.Gson
import com.sy.westudy.user.bean.BindInviteCodeResponse
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each call to onResponse or onFailure ends in exactly one call on either callback or
 * errorCallback.
 */
class BindInviteCodeCallback(private val parseErrorBody: Boolean,
    private val  callback: WsHttpApi.Callback<Int>,
    private val errorCallback: WsHttpApi.Callback<Int>
) : Callback<BindInviteCodeResponse?> {
    override fun onResponse(call: Call<BindInviteCodeResponse?>, response: Response<BindInviteCodeResponse?>) {
        val result = response.body()

        // A 2xx reply with no body also lands here; Retrofit gives such a reply no error body, so
        // it ends in errorCallback.
        if (!response.isSuccessful || result == null) {
            val errorBody = response.errorBody()
            if (!parseErrorBody || errorBody == null) {
                val errorMessage = WsHttpApi.parseApiErrorOf(response)
                Log.e(
                    "WsHttpApi-object",
                    "onResponse: $errorMessage \n errorBody:$errorBody"
                )

                val e: Throwable =
                    Throwable(errorMessage)
                errorCallback.onError(WsHttpApi.createThrowable())
                return
            }
            // A decoding exception is only logged and leaves errorResult null, which sends control
            // on to the errorCallback branch below.
            var errorResult: BindInviteCodeResponse? = null
            try {
                val reader: Reader? = errorBody.charStream()
                if (reader != null) {
                    errorResult = Gson().fromJson(
                        reader,
                        BindInviteCodeResponse::class.java
                    )
                }
            } catch (e: Exception) {
                // 忽略解析异常
                Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
            }
            // Any error body that decodes counts as a success, whatever its code. For example, an
            // HTTP 400 whose body holds code 1002 yields callback.onSuccess(1002). An empty body
            // makes Gson return null and falls through.
            if (errorResult != null) {
                Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResult")
                callback.onSuccess(errorResult.code)
                return
            }
            val errorMessage = WsHttpApi.parseApiErrorOf(response)
            Log.e(
                "WsHttpApi-object",
                "onResponse: $errorMessage \n errorBody:$errorBody"
            )

            val e: Throwable =
                Throwable(errorMessage)
            errorCallback.onError(WsHttpApi.createThrowable())
            return
        }

        // The code is passed on without being checked; callers decide what each value means.
        callback.onSuccess(result.code)
    }

    override fun onFailure(call: Call<BindInviteCodeResponse?>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }

}
