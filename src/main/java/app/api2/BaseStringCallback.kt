/*
 * Turns a Retrofit BaseStringResponse call into a string result for a WsHttpApi.Callback. A
 * response is judged by its code and data when it is a 2xx response with a body, or a non-2xx
 * response whose error body Gson can read as BaseStringResponse and parseErrorBody is set. Code 0
 * with data goes to callback.onSuccess, and anything else goes to callback.onError. Transport
 * failures and responses with nothing readable go to errorCallback.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.group.bean.BaseStringResponse
import retrofit2.Call
import retrofit2.Response

/**
 * 用于解析 [BaseStringResponse] 响应的回调。
 *
 * @param parseErrorBody 是否尝试解析错误体。
 * @param callback 请求成功时的回调，传递字符串结果。
 * @param errorCallback 请求失败时的错误回调。
 */
class BaseStringCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<String>,
    private val errorCallback:Callback<String>
    ) : retrofit2.Callback<BaseStringResponse> {

    /**
     * 当请求失败时调用，回调错误结果。
     */
    override fun onFailure(call: Call<BaseStringResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        // A transport failure is reported as WsHttpApi.createThrowable(), not t, and goes to
        // errorCallback.
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    /**
     * 当请求响应时调用，解析成功或错误体，执行回调。
     */
    override fun onResponse(call: Call<BaseStringResponse>, response: Response<BaseStringResponse>) {
        // 先拿响应体
        val body = response.body()

        // 成功且有数据
        if (response.isSuccessful && body != null) {
            // Both checks must pass. Code 0 with null data, or data with a nonzero code, ends in
            // callback.onError with a fixed message and never reaches errorCallback.
            if (body.code == 0 && body.data != null) {
                callback.onSuccess(body.data)
            } else {
                callback.onError(Throwable("无法获取聊天记录"))
            }
        } else {
            // 尝试解析 errorBody
            val errorBody = response.errorBody()
            // The error body is parsed only when parseErrorBody is true and a body exists. A Gson
            // exception is logged and turned into null, so malformed JSON is handled the same as a
            // missing body.
            val parsedError: BaseStringResponse? = if (errorBody != null && parseErrorBody) {
                try {
                    errorBody.charStream()?.let { reader ->
                        com.google.gson.Gson().fromJson(reader, BaseStringResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
            } else null

            // A parsed error body follows the same rules as a normal body. For example, HTTP 400
            // carrying {"code":0,"data":"x"} still calls callback.onSuccess("x").
            if (parsedError != null) {
                Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedError")
                // 成功
                if (parsedError.code == 0 && parsedError.data != null) {
                    callback.onSuccess(parsedError.data)
                } else {
                    callback.onError(Throwable("无法获取聊天记录"))
                }

            } else {
                // Here nothing was parsed. The parseApiErrorOf message is only logged, and
                // errorCallback receives WsHttpApi.createThrowable().
                val msg =
                    WsHttpApi.parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:${errorBody}")
                val error = Throwable(msg)
                errorCallback.onError(WsHttpApi.createThrowable())
            }

        }
    }
}
