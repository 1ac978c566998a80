/*
 * Hands an InitMultipartUploadResponse from Retrofit to a WsHttpApi.Callback without checking any
 * code field. A 2xx response with a body goes whole to callback.onSuccess, and so does an error
 * body Gson can read when parseErrorBody is set. The receiver therefore has to judge the content
 * itself. Other outcomes reach errorCallback: transport failures carry their own Throwable, and
 * unread errors carry one built from WsHttpApi.parseApiErrorOf.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.live.bean.InitMultipartUploadResponse
import retrofit2.Call
import retrofit2.Response

/**
 * 用于处理初始化分片上传请求的回调。
 *
 * 此类负责解析网络请求的响应，并根据响应内容分发成功或错误结果。
 *
 * @property parseErrorBody 是否需要解析错误体。
 * @property callback 请求成功时的回调，传递 [InitMultipartUploadResponse] 数据。
 * @property errorCallback 请求失败时的回调。
 */
class InitMultipartUploadCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<InitMultipartUploadResponse>,
    private val errorCallback:Callback<InitMultipartUploadResponse>
    ) : retrofit2.Callback<InitMultipartUploadResponse> {

    /**
     * 当请求失败时调用。
     */
    override fun onFailure(call: Call<InitMultipartUploadResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        // t itself is forwarded, so the receiver sees the underlying network exception.
        errorCallback.onError(t)
    }

    /**
     * 当请求有响应时调用。
     */
    override fun onResponse(call: Call<InitMultipartUploadResponse>, response: Response<InitMultipartUploadResponse>) {
        // 先拿响应体
        val body = response.body()

        // 成功且有数据
        if (response.isSuccessful && body != null) {
            callback.onSuccess(body)
        } else {
            // 尝试解析 errorBody
            val errorBody = response.errorBody()
            // A Gson exception here is logged and becomes null, which sends the response to
            // errorCallback.
            val parsedError: InitMultipartUploadResponse? = if (errorBody != null && parseErrorBody) {
                try {
                    errorBody.charStream()?.let { reader ->
                        com.google.gson.Gson().fromJson(reader, InitMultipartUploadResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
            } else null

            if (parsedError != null) {
                Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedError")
                // A non-2xx response whose error body parses is reported as success. For example,
                // HTTP 409 with readable JSON lands here, not in errorCallback.
                callback.onSuccess(parsedError)
            } else {
                val msg =
                    WsHttpApi.parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:${errorBody}")
                val error = Throwable(msg)
                // In this file, this branch is the one that gives the caller the server-side
                // message, through Throwable(msg).
                errorCallback.onError(error)
            }

        }
    }
}
