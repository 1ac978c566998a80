/*
 * Turns the coupon list reply into one string for the caller. A 2xx reply with a body always goes
 * to success, an error body goes to success only when parseErrorBody is set, and everything else
 * is logged and ends in failure.
 */
package app.api2

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * Hands the raw JSON text of the coupon list reply to success; network failures and unusable
 * replies go to failure.onError. Written from its caller, WsHttpApi.getMyCoupons.
 */
class GetMyCouponListCallback(
    private val parseErrorBody: Boolean,
    private val success: WsHttpApi.Callback<String>,
    private val failure: WsHttpApi.Callback<String>
) : retrofit2.Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        failure.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // string() reads the whole body into memory and closes it, so the body can be read
            // only once.
            success.onSuccess(body.string())
            return
        }
        val errorBody = response.errorBody()
        // With parseErrorBody set, a non-2xx reply still reaches success as raw text, so the
        // caller has to tell an error reply apart from a coupon list on its own.
        if (errorBody != null && parseErrorBody) {
            success.onSuccess(errorBody.string())
            return
        }
        Log.e("WsHttpApi-object", "onResponse: ${WsHttpApi.parseApiErrorOf(response)}")
        failure.onError(WsHttpApi.createThrowable())
    }
}
