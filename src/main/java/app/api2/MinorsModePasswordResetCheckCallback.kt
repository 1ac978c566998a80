/*
 * Translates a Retrofit callback for a MinorsModePasswordResetCheckResponse into WsHttpApi
 * callback calls. The response envelope is accepted only with code 0 and non-null data, which is
 * then passed to callback.onSuccess; otherwise callback.onError receives a fixed message. A
 * non-2xx response is judged by the same rule after Gson decodes its error body, but only when
 * parseErrorBody is true. With it false, every non-2xx response goes to errorCallback.
 */
package app.api2

import app.api2.WsHttpApi.Callback
import android.util.Log
import com.sy.westudy.user.bean.MinorsModePasswordResetCheckResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

/**
 * Results the server reports, failures included, go to callback; errorCallback gets WsHttpApi.createThrowable()
 * for network failures and unreadable error bodies.
 */
class MinorsModePasswordResetCheckCallback(
    private val parseErrorBody: Boolean,

    private val callback: Callback<Any?>,
    private val errorCallback: Callback<Any?>
) : retrofit2.Callback<MinorsModePasswordResetCheckResponse?> {
    override fun onResponse(

        call: Call<MinorsModePasswordResetCheckResponse?>,
        response: Response<MinorsModePasswordResetCheckResponse?>
    ) {
        val body = response.body()
        // No errorBody exists on 2xx, so a 2xx with a null body ends in WsHttpApi.createThrowable().
        if (response.isSuccessful && body != null) {
            val  getspnumresponse = body

            // 检查 code 是否为 0 且 data 不为 null
            if ( getspnumresponse.code == 0 &&  getspnumresponse.data != null) {


                val data =  getspnumresponse.data

                callback.onSuccess(data)
            } else {
                // Example: {"code":3,"data":{...}} lands here despite carrying data, since code
                // must be exactly 0.
                callback.onError(Throwable("暂时无法找回,请稍后再试"))
            }

        } else {
            val errorBody = response.errorBody()
            // 尝试按正常响应解析 errorBody
            if (errorBody != null && parseErrorBody) {
                var errorResp: MinorsModePasswordResetCheckResponse? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        // Decoding failures are caught and logged; errorResp then stays null, as
                        // it does when Gson returns null for an empty body.
                        errorResp = Gson().fromJson<MinorsModePasswordResetCheckResponse?>(
                            reader,
                            MinorsModePasswordResetCheckResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResp != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: " + errorResp)

                    // Same acceptance rule as the 2xx branch, applied to whatever HTTP status came
                    // back.
                    if (errorResp?.code == 0 && errorResp?.data != null) {

                        val data = errorResp.data

                        callback.onSuccess(data)
                    } else {
                        callback.onError(Throwable("暂时无法找回,请稍后再试"))
                    }

                    // Ends onResponse so the decoded result is not followed by an errorCallback
                    // call.
                    return
                }
            }

            val errorMsg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: " + errorMsg + " \n errorBody:" + errorBody)

            val throwable = Throwable(errorMsg)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    override fun onFailure(call: Call<MinorsModePasswordResetCheckResponse?>, t: Throwable) {
        // The failure's cause is logged but not passed on.
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
