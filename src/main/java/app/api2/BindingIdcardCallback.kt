/*
 * Routes the result of the ID-card binding request to two app callbacks. A reply with code 0 and
 * non-null data goes to callback.onSuccess. Such a reply can come from a successful body or, when
 * parseErrorBody is set, from a decoded error body. Any other decoded reply goes to
 * callback.onError. Network failures and error responses that cannot be decoded go to
 * fallbackCallback, so each outcome notifies exactly one of the two.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import app.api2.WsHttpApi.createThrowable
import app.api2.WsHttpApi.parseApiErrorOf
import com.sy.westudy.user.bean.BindingIdcardBean
import com.sy.westudy.user.bean.BindingIdcardData
import retrofit2.Call
import retrofit2.Response

class BindingIdcardCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<BindingIdcardBean>,
    private val fallbackCallback: Callback<BindingIdcardBean>
) :
    retrofit2.Callback<BindingIdcardData> {
    /**
     * A transport failure has no body to inspect, so t is only logged and the fallback receives
     * createThrowable().
     */
    override fun onFailure(
        call: Call<BindingIdcardData>,
        t: Throwable
    ) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        fallbackCallback.onError(createThrowable())
    }

    override fun onResponse(
        call: Call<BindingIdcardData>,
        response: Response<BindingIdcardData>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Both checks matter: code 0 with null data, or a nonzero code with data, both end in
            // onError with a fixed message.
            if (body.code == 0 && body.data != null) {
                callback.onSuccess(body.data)
            } else {
                callback.onError(Throwable("提交失败"))
            }
        } else {
            // Reached for non-2xx statuses and for 2xx replies whose body decoded to null.
            val errorBody = response.errorBody()
            // Error responses may still carry a regular response body
            if (errorBody != null && parseErrorBody) {
                // Stays null if the stream is missing, Gson throws, or fromJson returns null, and
                // control then falls through to the fallback below.
                var errorBodyResponse: BindingIdcardData? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        errorBodyResponse =
                            com.google.gson.Gson().fromJson(reader, BindingIdcardData::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                // For example, an HTTP 400 whose JSON has code 0 and data set still reaches
                // callback.onSuccess; the return stops the fallback from also firing.
                if (errorBodyResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorBodyResponse")
                    if (errorBodyResponse.code == 0 && errorBodyResponse.data != null) {
                        callback.onSuccess(errorBodyResponse.data)
                    } else {
                        callback.onError(Throwable("提交失败"))
                    }
                    return
                }
            }

            // Only undecodable error responses get here; the message from parseApiErrorOf is
            // logged, and the fallback receives createThrowable().
            val errorMessage = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            val t = Throwable(errorMessage)
            fallbackCallback.onError(createThrowable())
        }
    }
}
