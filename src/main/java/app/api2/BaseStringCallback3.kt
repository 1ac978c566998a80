/*
 * Relays the outcome of a Retrofit call whose body is a BaseStringResponse to two WsHttpApi
 * callbacks. The response's data string goes to callback.onSuccess. Network failures, and error
 * responses that can't be decoded, go to errorCallback.onError. No code field is consulted, so any
 * decoded envelope counts as success, whether it came from a 2xx body or, when parseErrorBody is
 * true, from an error body read with Gson.
 */
package app.api2

import app.api2.WsHttpApi.Callback
import android.util.Log
import com.sy.westudy.group.bean.BaseStringResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

class BaseStringCallback3(
    private val parseErrorBody: Boolean,

    private val callback: Callback<String?>,
    private val errorCallback: Callback<Any?>
) : retrofit2.Callback<BaseStringResponse?> {
    override fun onResponse(

        call: Call<BaseStringResponse?>,
        response: Response<BaseStringResponse?>
    ) {
        val body = response.body()
        // A 2xx with a null body has no errorBody, so it ends in WsHttpApi.createThrowable().
        if (response.isSuccessful && body != null) {
            val  baseresponse = body

            // A decoded body with null data still succeeds, passing "" instead.
            callback.onSuccess(baseresponse?.data ?: "")

        } else {
            val errorBody = response.errorBody()
            // 尝试按正常响应解析 errorBody
            if (errorBody != null && parseErrorBody) {
                var errorResp: BaseStringResponse? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        // Malformed JSON throws and is only logged, and an empty body makes Gson
                        // return null; either way errorResp stays null and control falls through
                        // to errorCallback.
                        errorResp = Gson().fromJson<BaseStringResponse?>(
                            reader,
                            BaseStringResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResp != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: " + errorResp)

                    // Example: a 500 whose body is {"data":"x"} delivers "x" here as a success,
                    // since neither status nor code is checked.
                    callback.onSuccess(errorResp?.data ?: "")

                    return
                }
            }

            val errorMsg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: " + errorMsg + " \n errorBody:" + errorBody)

            val throwable = Throwable(errorMsg)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    override fun onFailure(call: Call<BaseStringResponse?>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
