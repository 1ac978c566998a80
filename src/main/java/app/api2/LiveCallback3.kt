/*
 * Relays the Retrofit reply for live data as the whole LiveResponse. It does not look at any code
 * or data field inside it, so callers must judge the content themselves. Non-2xx replies also go
 * to callback when parseErrorBody is set and the error body parses with Gson. Transport failures
 * and unusable HTTP errors reach failureCallback.onError.
 */
package app.api2

import android.util.Log
import com.sy.westudy.live.bean.LiveResponse
import com.google.gson.Gson
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveCallback3(private val parseErrorBody: Boolean, private val callback: WsHttpApi.Callback<LiveResponse>, private val failureCallback: WsHttpApi.Callback<LiveResponse>): Callback<LiveResponse> {
    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        Log.e("WsHttpApi-object", "API 请求失败: " + t.message)
        // The original network throwable is forwarded as is.
        failureCallback.onError(t)
    }

    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            callback.onSuccess(body)
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                var errorResponse: LiveResponse? = null
                try {
                    val reader: Reader = errorBody.charStream()
                    if (reader != null) {
                        errorResponse = Gson().fromJson(reader, LiveResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    callback.onSuccess(errorResponse)
                    // Returning here reports a parsed error body once, through callback only.
                    return
                }
            }
            val errorMessage = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            // This throwable carries the text from WsHttpApi.parseApiErrorOf, and it is what
            // failureCallback receives.
            val t = Throwable(errorMessage)
            // 记录API请求错误
            Log.e("WsHttpApi-object", "API 请求失败: " + t.message)
            failureCallback.onError(t)
        }
    }
}
