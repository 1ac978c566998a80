/*
 * Routes the outcome of a Retrofit call returning a GroupJoinApplyResponse to one of two WsHttpApi
 * callbacks. A readable envelope comes from the 2xx body or, when parseErrorBody is set, from a
 * Gson parse of the error body, and it goes to callback: onSuccess receives the whole envelope
 * when code is 0 and data is present, and otherwise onError receives the server message. Transport
 * failures and replies that cannot be read as an envelope go to failureCallback. Each onFailure or
 * onResponse call ends in exactly one callback invocation.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.group.bean.GroupJoinApplyResponse
import com.google.gson.Gson
import retrofit2.Response

class GroupJoinApplyCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<Any?>,
    private val failureCallback: Callback<Any?>,
) : retrofit2.Callback<GroupJoinApplyResponse> {
    override fun onFailure(call: retrofit2.Call<GroupJoinApplyResponse>, t: Throwable) {
        // 处理失败（如网络问题）
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        failureCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: retrofit2.Call<GroupJoinApplyResponse>,
        response: Response<GroupJoinApplyResponse>
    ) {
        val body = response.body()
        // Retrofit gives a non-null body only for 2xx responses. A 2xx with an empty body, such as
        // 204, skips this branch, finds errorBody() null, and ends in failureCallback.
        if (response.isSuccessful && body != null) {
            // 处理成功响应
            val data = body.data
            if (body.code != 0 || data == null) {
                callback.onError(Throwable(body.message))
            } else {
                callback.onSuccess(body)
            }
            return
        }
        // 解析错误体
        val errorJson = response.errorBody()
        if (errorJson != null && parseErrorBody) {
            var errorBody: GroupJoinApplyResponse? = null
            try {
                errorBody =
                    errorJson.charStream()?.let {
                        Gson().fromJson(it, GroupJoinApplyResponse::class.java)
                    }
            } catch (e: Exception) {
                Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
            }
            // 使用解析后的对象
            errorBody?.let {
                Log.e("WsHttpApi-object", "解析 errorBody 成功: $it")
                val data = it.data
                if (it.code != 0 || data == null) {
                    callback.onError(Throwable(it.message))
                } else {
                    callback.onSuccess(it)
                }
                return
            }
        }
        val apiError = WsHttpApi.parseApiErrorOf(response)
        Log.e("WsHttpApi-object", "onResponse: $apiError \n errorBody:$errorJson")
        val cause = Throwable(apiError)
        // apiError only reaches the log. The receiver gets WsHttpApi.createThrowable(), the same as
        // in onFailure.
        failureCallback.onError(WsHttpApi.createThrowable())
    }
}
