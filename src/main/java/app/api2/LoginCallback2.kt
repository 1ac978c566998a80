/*
 * Relays the Retrofit reply for login as the whole LoginResponse. No code or data field is
 * checked, so a 2xx reply reaches callback.onSuccess whatever it reports. With parseErrorBody set,
 * a non-2xx error body that Gson parses is also delivered to callback.onSuccess. Everything else
 * reaches failureCallback.onError.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.LoginResponse
import com.google.gson.Gson
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginCallback2(private val parseErrorBody: Boolean,
                     private val callback: WsHttpApi.Callback<LoginResponse>,
                     private val failureCallback: WsHttpApi.Callback<LoginResponse>): Callback<LoginResponse> {
    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        // failureCallback gets WsHttpApi.createThrowable(). The network throwable is only logged.
        failureCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Any 2xx reply with a non-null body lands here unchanged, whatever code it holds.
            callback.onSuccess(body)
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                var errorResponse: LoginResponse? = null
                try {
                    val reader: Reader = errorBody.charStream()
                    if (reader != null) {
                        errorResponse = Gson().fromJson(reader, LoginResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    callback.onSuccess(errorResponse)
                    // Returning here keeps failureCallback from firing as well.
                    return
                }
            }
            val errorMessage = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            val t = Throwable(errorMessage)
            // The message parsed from the response is only logged. Callers get
            // WsHttpApi.createThrowable() instead.
            failureCallback.onError(WsHttpApi.createThrowable())
        }
    }
}
