/*
 * Converts a Retrofit MessageListResponse reply into WsHttpApi callback calls and hands
 * callback.onSuccess only the envelope's data field. Any envelope whose code is nonzero or whose
 * data is null gives onError with the fixed message 无法获取聊天记录, and the server's own text is not
 * used. The envelope is read from the 2xx body or, with parseErrorBody set, from a Gson parse of
 * the error body. Replies with neither, and network failures, reach failureCallback.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.message.bean.MessageListResponse
import com.google.gson.Gson
import retrofit2.Response

class MessageListCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<Any?>,
    private val failureCallback: Callback<Any?>,
) : retrofit2.Callback<MessageListResponse> {
    override fun onFailure(call: retrofit2.Call<MessageListResponse>, t: Throwable) {
        // 处理失败（如网络问题）
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        failureCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: retrofit2.Call<MessageListResponse>,
        response: Response<MessageListResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // 处理成功响应
            val data = body.data
            // For example, code 0 with a null data field is reported as an error, not as an empty
            // success.
            if (body.code == 0 && data != null) {
                callback.onSuccess(data)
            } else {
                callback.onError(Throwable("无法获取聊天记录"))
            }
            return
        }
        // 解析错误体
        val errorJson = response.errorBody()
        // The body is parsed only when the caller opted in through parseErrorBody. Otherwise every
        // non-2xx reply goes to failureCallback.
        if (errorJson != null && parseErrorBody) {
            var errorBody: MessageListResponse? = null
            try {
                errorBody =
                    errorJson.charStream()?.let {
                        Gson().fromJson(it, MessageListResponse::class.java)
                    }
            } catch (e: Exception) {
                Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
            }
            // 使用解析后的对象
            errorBody?.let {
                Log.e("WsHttpApi-object", "解析 errorBody 成功: $it")
                val data = it.data
                if (it.code == 0 && data != null) {
                    callback.onSuccess(data)
                } else {
                    callback.onError(Throwable("无法获取聊天记录"))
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
