/*
 * Handles a Retrofit LiveResponse reply by checking only the envelope's code and passing the whole
 * envelope, not its data, to callback.onSuccess. A nonzero code sends the server's message to
 * onError. The envelope is read from the 2xx body or, when parseErrorBody is set, from the error
 * body via Gson. Transport failures and replies that yield no envelope go to failureCallback with
 * WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.live.bean.LiveResponse
import com.google.gson.Gson
import retrofit2.Response

class LiveResultCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<Any?>,
    private val failureCallback: Callback<Any?>,
) : retrofit2.Callback<LiveResponse> {
    override fun onFailure(call: retrofit2.Call<LiveResponse>, t: Throwable) {
        // 处理失败（如网络问题）
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        failureCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: retrofit2.Call<LiveResponse>,
        response: Response<LiveResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // data is not inspected, so code 0 with a null data field still counts as success.
            if (body.code == 0) {
                callback.onSuccess(body)
            } else {
                callback.onError(Throwable(body.message))
            }
            return
        }
        // 解析错误体
        val errorJson = response.errorBody()
        if (errorJson != null && parseErrorBody) {
            var errorBody: LiveResponse? = null
            try {
                errorBody =
                    errorJson.charStream()?.let {
                        Gson().fromJson(it, LiveResponse::class.java)
                    }
            } catch (e: Exception) {
                Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
            }
            // 使用解析后的对象
            errorBody?.let {
                Log.e("WsHttpApi-object", "解析 errorBody 成功: $it")
                if (it.code == 0) {
                    callback.onSuccess(it)
                } else {
                    callback.onError(Throwable(it.message))
                }
                return
            }
        }
        val apiError = WsHttpApi.parseApiErrorOf(response)
        Log.e("WsHttpApi-object", "onResponse: $apiError \n errorBody:$errorJson")
        val cause = Throwable(apiError)
        failureCallback.onError(WsHttpApi.createThrowable())
    }
}
