/*
 * Passes the LoginResponse envelope of a Retrofit login call to callback.onSuccess without looking
 * at its code or data, so the receiver must judge whether login worked. A 2xx body is forwarded
 * directly. For other statuses, when parseErrorBody is set, the error body is parsed with Gson and
 * also forwarded to onSuccess. callback.onError is never called here; network failures and
 * unreadable replies go to failureCallback.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.user.bean.LoginResponse
import com.google.gson.Gson
import retrofit2.Response

class LoginCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<Any?>,
    private val failureCallback: Callback<Any?>,
) : retrofit2.Callback<LoginResponse> {
    override fun onFailure(call: retrofit2.Call<LoginResponse>, t: Throwable) {
        // 处理失败（如网络问题）
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        failureCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: retrofit2.Call<LoginResponse>,
        response: Response<LoginResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // 处理成功响应
            callback.onSuccess(body)
            return
        }
        // 解析错误体
        val errorJson = response.errorBody()
        if (errorJson != null && parseErrorBody) {
            var errorBody: LoginResponse? = null
            try {
                errorBody =
                    errorJson.charStream()?.let {
                        Gson().fromJson(it, LoginResponse::class.java)
                    }
            } catch (e: Exception) {
                Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
            }
            // 使用解析后的对象
            errorBody?.let {
                Log.e("WsHttpApi-object", "解析 errorBody 成功: $it")
                // For example, an HTTP 401 whose body parses as a LoginResponse reaches onSuccess,
                // not an error callback.
                callback.onSuccess(it)
                return
            }
        }
        val apiError = WsHttpApi.parseApiErrorOf(response)
        Log.e("WsHttpApi-object", "onResponse: $apiError \n errorBody:$errorJson")
        val cause = Throwable(apiError)
        failureCallback.onError(WsHttpApi.createThrowable())
    }
}
