/*
 * Delivers a MinorsModePasswordResetConfirmResponse to successCallback unchanged whenever one can
 * be obtained. It comes either from a 2xx body or, when parseErrorBody is true, from a non-2xx
 * error body that decodes as that type. No code field is checked, so the caller decides whether
 * the confirmation succeeded. errorCallback receives WsHttpApi.createThrowable() on network
 * failure or when no response object can be obtained.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.MinorsModePasswordResetConfirmResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MinorsModePasswordResetConfirmCallback(
    private val parseErrorBody: Boolean,
    private val successCallback: WsHttpApi.Callback<MinorsModePasswordResetConfirmResponse>,
    private val errorCallback: WsHttpApi.Callback<MinorsModePasswordResetConfirmResponse>,
) : Callback<MinorsModePasswordResetConfirmResponse> {

    override fun onFailure(call: Call<MinorsModePasswordResetConfirmResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        // The cause t only reaches the log; the caller always gets WsHttpApi.createThrowable().
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: Call<MinorsModePasswordResetConfirmResponse>,
        response: Response<MinorsModePasswordResetConfirmResponse>
    ) {
        val result = response.body()
        if (response.isSuccessful && result != null) {
            successCallback.onSuccess(result)
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val parsedResult = try {
                    errorBody.charStream()?.let {
                        Gson().fromJson(it, MinorsModePasswordResetConfirmResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                // Gson yields an object even for JSON that holds none of the expected fields, so
                // any decodable JSON object takes this route.
                if (parsedResult != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedResult")
                    successCallback.onSuccess(parsedResult)
                    return
                }
            }
            // Reached for a non-2xx reply whose error body is missing, not decoded or decoded to
            // null, and for a 2xx reply without a body.
            val apiError = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $apiError \n errorBody:$errorBody")
            Throwable(apiError)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }
}
