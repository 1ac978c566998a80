/*
 * Delivers the result of a Retrofit call for a LearnDurationRankResponse to WsHttpApi callbacks,
 * unwrapping the envelope so that callback.onSuccess receives only its data field. The same
 * envelope check is applied to a 2xx body and, when parseErrorBody is set, to a JSON error body
 * parsed with Gson. A missing message becomes the fixed text 获取失败. Anything that cannot be read as
 * an envelope, and any transport failure, goes to failureCallback instead.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.user.bean.LearnDurationRankResponse
import com.google.gson.Gson
import retrofit2.Response

class LearnDurationRankCallback4(
    private val parseErrorBody: Boolean,
    private val callback: Callback<Any?>,
    private val failureCallback: Callback<Any?>,
) : retrofit2.Callback<LearnDurationRankResponse> {
    override fun onFailure(call: retrofit2.Call<LearnDurationRankResponse>, t: Throwable) {
        // 处理失败（如网络问题）
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        // t is only logged. The receiver gets WsHttpApi.createThrowable() instead, as on the
        // unreadable-response path below.
        failureCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: retrofit2.Call<LearnDurationRankResponse>,
        response: Response<LearnDurationRankResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // 处理成功响应
            val data = body.data
            // Both conditions must hold for success. For example, code 0 with null data goes to
            // onError, and so does code 1 with data present.
            if (body.code != 0 || data == null) {
                callback.onError(Throwable(body.message ?: "获取失败"))
            } else {
                callback.onSuccess(data)
            }
            return
        }
        // 解析错误体
        val errorJson = response.errorBody()
        if (errorJson != null && parseErrorBody) {
            var errorBody: LearnDurationRankResponse? = null
            try {
                errorBody = errorJson.charStream()?.let {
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
