/*
 * Reports whether a Retrofit stop request succeeded by mapping a LiveResponse envelope to a plain
 * Boolean. callback.onSuccess(true) is called when code is 0, and otherwise onError receives a
 * fixed user-facing message. data is never read and false is never sent, so failure arrives only
 * through onError. Envelopes come from the 2xx body or, with parseErrorBody set, from a Gson parse
 * of the error body. Transport failures and unreadable replies go to failureCallback.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.live.bean.LiveResponse
import com.google.gson.Gson
import retrofit2.Response

class StopLiveCallback(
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
            if (body.code == 0) {  // 成功
                callback.onSuccess(true)
            } else {
                callback.onError(Throwable("停止视频失败，请稍后再试"))
            }
            return
        }
        // 解析错误体
        val errorJson = response.errorBody()
        // When parsing is off or fails, a non-2xx reply never reaches callback and is reported
        // only through failureCallback.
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
                    callback.onSuccess(true)
                } else {
                    callback.onError(Throwable("停止视频失败，请稍后再试"))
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
