/*
 * Handles a Retrofit reply carrying a LearnDurationRankResponse and passes only its data field to
 * callback.onSuccess when the envelope's code is 0 and data is non-null. Otherwise it calls
 * onError with the server message, or with 获取失败 when that message is absent. The envelope is taken
 * from the 2xx body first and then, if parseErrorBody allows, from the error body. Network
 * failures and unreadable replies reach failureCallback.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.user.bean.LearnDurationRankResponse
import com.google.gson.Gson
import retrofit2.Response

class LearnDurationRankRetryCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<Any?>,
    private val failureCallback: Callback<Any?>,
) : retrofit2.Callback<LearnDurationRankResponse> {
    override fun onFailure(
        call: retrofit2.Call<LearnDurationRankResponse>,
        t: Throwable
    ) {
        // 处理失败（如网络问题）
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        // Only the log keeps t's message. The receiver gets WsHttpApi.createThrowable(), the same
        // value used for unreadable responses at the end of onResponse.
        failureCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: retrofit2.Call<LearnDurationRankResponse>, response: Response<LearnDurationRankResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // 处理成功响应
            val data = body.data
            if (body.code != 0 || data == null) {
                callback.onError(Throwable(body.message ?: "获取失败"))
            } else {
                callback.onSuccess(data)
            }
            return
        }
        // 解析错误体
        val errorJson = response.errorBody()
        // With parseErrorBody false, a non-2xx reply skips Gson entirely and is reported through
        // failureCallback even if its body holds a valid envelope.
        if (errorJson != null && parseErrorBody) {
            var errorBody: LearnDurationRankResponse? = null
            try {
                errorBody =
                    errorJson.charStream()?.let {
                        Gson().fromJson(it, LearnDurationRankResponse::class.java)
                    }
            } catch (e: Exception) {
                Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
            }
            // 使用解析后的对象
            errorBody?.let {
                Log.e("WsHttpApi-object", "解析 errorBody 成功: $it")
                val data = it.data
                if (it.code != 0 || data == null) {
                    callback.onError(Throwable(it.message ?: "获取失败"))
                } else {
                    callback.onSuccess(data)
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
