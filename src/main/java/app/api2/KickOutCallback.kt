/*
 * Unwraps the data field of a Retrofit KickOutResponse and passes it, typed as Any, to a
 * WsHttpApi.Callback. Two sources are judged the same way: a 2xx body, and an error body Gson can
 * read when parseErrorBody is set. Code 0 with non-null data calls callback.onSuccess, and
 * anything else calls callback.onError. errorCallback handles only transport failures and
 * responses with nothing readable.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.group.bean.KickOutResponse
import retrofit2.Call
import retrofit2.Response

/**
 * 带错误体解析的回调
 */
class KickOutCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<Any>,
    private val errorCallback:Callback<Any>

    ) : retrofit2.Callback<KickOutResponse> {
    /**
     * A transport failure is reported as WsHttpApi.createThrowable(), not t, and always goes to
     * errorCallback.
     */
    override fun onFailure(call: Call<KickOutResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }
    override fun onResponse(call: Call<KickOutResponse>, response: Response<KickOutResponse>) {
        // 先拿响应体
        val body: KickOutResponse? = response.body()

        // 成功且有数据
        if (response.isSuccessful && body != null) {
            // Code 0 with non-null data is the only success case. Otherwise callback.onError gets
            // "获取失败", and errorCallback is not involved.
            if (body.code == 0 && body.data!= null) {
                callback.onSuccess(body.data)
            } else {
                callback.onError(Throwable("获取失败"))
            }
        } else {
            // 尝试解析 errorBody
            val errorBody = response.errorBody()
            // The error body is read only when parseErrorBody is true and a body exists. A Gson
            // exception is logged and becomes null.
            val parsedError: KickOutResponse? = if (errorBody != null && parseErrorBody) {
                try {
                    errorBody.charStream()?.let { reader ->
                        com.google.gson.Gson().fromJson(reader, KickOutResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
            } else null

            // Example: HTTP 403 whose error body parses to code 0 with data still calls
            // callback.onSuccess with that data.
            if (parsedError != null) {
                Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedError")
                // 成功
                if (parsedError.code == 0 && parsedError.data != null) {
                    callback.onSuccess(parsedError.data)
                } else {
                    callback.onError(Throwable("获取失败"))
                }

            } else {
                // With no parsed body, the parseApiErrorOf message is only logged, and
                // errorCallback gets WsHttpApi.createThrowable().
                val msg = WsHttpApi.parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:${errorBody}")
                val error = Throwable(msg)
                errorCallback.onError(WsHttpApi.createThrowable())
            }

        }
    }
}
