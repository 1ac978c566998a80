/*
 * Passes a registration reply to callback.onSuccess as the whole RegisterResponse without looking
 * at its code, so the receiver decides whether registration worked. When parseErrorBody is set, an
 * HTTP error body that Gson maps to RegisterResponse is delivered the same way. Otherwise, HTTP
 * and network failures reach errorCallback.onError with WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.RegisterResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

class RegisterCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<Any?>,
    private val errorCallback: WsHttpApi.Callback<Any?>

):retrofit2.Callback<RegisterResponse> {
    override fun onResponse(
        call: Call<RegisterResponse>,
        response: Response<RegisterResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
             // Any code, including a failure code, counts as success here.
             callback.onSuccess(body)
        } else {
            // 尝试从errorBody中推断错误信息
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                var errorResponse: RegisterResponse? = null
                try {
                    errorResponse = errorBody.charStream()?.let {
                        Gson().fromJson(it, RegisterResponse::class.java)
                    }

                } catch (e: java.lang.Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }
                if (errorResponse != null) {
                    // 成功解析 errorBody，按 errorResponse 处理
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    // The error status is hidden from the receiver, because this parsed body looks
                    // the same as one from a 2xx reply.
                    callback.onSuccess(errorResponse)
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $error \n errorBody:$errorBody" )
            Throwable(error)
            errorCallback.onError(WsHttpApi.createThrowable())
        }

    }

    override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError( WsHttpApi.createThrowable())
    }
}
