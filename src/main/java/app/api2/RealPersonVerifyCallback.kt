/*
 * Reports the outcome of a real-person verification submit as RealPersonVerifyData. The same
 * code-0-and-data rule is applied to the 2xx body and, when parseErrorBody is true, to an error
 * body parsed with Gson. An envelope that fails the rule goes to callback.onError with a fixed
 * message. Transport failures and error replies that cannot be turned into an envelope reach
 * errorCallback with WsHttpApi.createThrowable(). Each Retrofit callback results in exactly one
 * listener call.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.RealPersonVerifyData
import com.sy.westudy.user.bean.RealPersonVerifyResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RealPersonVerifyCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<RealPersonVerifyData>,
    private val errorCallback: WsHttpApi.Callback<*>,
): Callback<RealPersonVerifyResponse?>{
    override fun onFailure(call: Call<RealPersonVerifyResponse?>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: Call<RealPersonVerifyResponse?>,
        response: Response<RealPersonVerifyResponse?>
    ) {
        val body = response.body()

        if (response.isSuccessful && body != null) {
            val verifyResponse = body as RealPersonVerifyResponse
            // The !! rests on this null check having just passed for the same data.
            if (verifyResponse.code == 0 && verifyResponse.data != null) {
                callback.onSuccess(verifyResponse.data!!)
            } else {
                callback.onError(Throwable("提交失败"))
            }
        } else {
            val errorBody = response.errorBody()

            if (errorBody != null && parseErrorBody) {
                var verifyResponse: RealPersonVerifyResponse? = null

                try {
                    verifyResponse = errorBody.charStream()?.let {
                        Gson().fromJson(it, RealPersonVerifyResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }

                // Once an envelope is parsed, the return below skips the generic error report,
                // whether the envelope says success or failure.
                if (verifyResponse != null) {
                    // 在这里处理 errorBody
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $verifyResponse")
                    if (verifyResponse.code == 0 && verifyResponse.data != null) {
                        callback.onSuccess(verifyResponse.data!!)
                    } else {
                        callback.onError(Throwable("提交失败"))
                    }
                    return
                }
            }

            val msg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }
}
