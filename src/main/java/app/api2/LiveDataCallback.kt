/*
 * Turns a Retrofit LiveResponse reply into calls on WsHttpApi callbacks and hands
 * callback.onSuccess only the data field. Any envelope with a nonzero code or no data yields
 * onError with the fixed text 获取失败, and the server's own message is not used. The envelope comes
 * from the 2xx body or, if parseErrorBody is set, from a Gson parse of the error body. When
 * neither is available, failureCallback receives WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.live.bean.LiveResponse
import com.google.gson.Gson
import retrofit2.Response

class LiveDataCallback(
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
            // 处理成功响应
            val data = body.data
            // The test is written as the success condition: code 0 with data present calls
            // onSuccess(data), while code 0 with null data calls onError.
            if (body.code == 0 && data != null) {
                callback.onSuccess(data)
            } else {
                callback.onError(Throwable("获取失败"))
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
                val data = it.data
                // An error-status reply whose JSON body has code 0 and data is treated exactly
                // like a 2xx success.
                if (it.code == 0 && data != null) {
                    callback.onSuccess(data)
                } else {
                    callback.onError(Throwable("获取失败"))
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
