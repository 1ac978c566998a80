/*
 * Passes a whole MinorsModeDisableResponse from Retrofit to a WsHttpApi.Callback without checking
 * any code field. Both a 2xx body and an error body that Gson can read when parseErrorBody is set
 * go to callback.onSuccess. The receiver must therefore inspect the response's own fields to know
 * whether the request worked. Transport failures and responses with nothing readable go to
 * errorCallback as WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.user.bean.MinorsModeDisableResponse
import retrofit2.Call
import retrofit2.Response

/**
 * 用于处理禁用未成年人模式请求的回调。
 *
 * 此类负责解析网络请求的响应，并根据响应内容分发成功或错误结果。
 *
 * @property parseErrorBody 是否需要解析错误体。
 * @property callback 请求成功时的回调，传递 [MinorsModeDisableResponse] 数据。
 * @property errorCallback 请求失败时的回调。
 */
class MinorsModeDisableCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<MinorsModeDisableResponse>,
    private val errorCallback:Callback<MinorsModeDisableResponse>
    ) : retrofit2.Callback<MinorsModeDisableResponse> {

    /**
     * 当请求失败时调用。
     */
    override fun onFailure(call: Call<MinorsModeDisableResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        // A transport failure is reported as WsHttpApi.createThrowable(), not t.
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    /**
     * 当请求有响应时调用。
     */
    override fun onResponse(call: Call<MinorsModeDisableResponse>, response: Response<MinorsModeDisableResponse>) {
        // 先拿响应体
        val body: MinorsModeDisableResponse? = response.body()

        // 成功且有数据
        if (response.isSuccessful && body != null) {

            // The whole response object is delivered, not a data field. A 2xx body with a nonzero
            // code therefore still counts as success here.
            callback.onSuccess(body)

        } else {
            // 尝试解析 errorBody
            val errorBody = response.errorBody()

            // The body is read only when parseErrorBody is true and an error body exists.
            // Malformed JSON is logged and becomes null.
            val parsedError: MinorsModeDisableResponse? = if (errorBody != null && parseErrorBody) {
                try {
                    errorBody.charStream()?.let { reader ->
                        com.google.gson.Gson().fromJson(reader, MinorsModeDisableResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
            } else null

            // A non-2xx response whose error body parses is also passed to callback.onSuccess. For
            // example, HTTP 400 with readable JSON never reaches errorCallback.
            if (parsedError != null) {
                Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedError")
                // 成功
                callback.onSuccess(parsedError)

            } else {
                // With no parsed body, the parseApiErrorOf message only goes to the log, and
                // errorCallback receives WsHttpApi.createThrowable().
                val msg = WsHttpApi.parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:${errorBody}")
                val error = Throwable(msg)
                errorCallback.onError(WsHttpApi.createThrowable())
            }

        }
    }
}
