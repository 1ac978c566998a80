/*
 * Turns a Retrofit reply for an AppNoticeResponse into calls on two WsHttpApi callbacks, and only
 * ever uses their onSuccess method. A successful body goes to callback. When parseErrorBody is
 * set, an HTTP error body that Gson can read also goes to callback. In both cases callback gets
 * the data for code 0 and null for any other code. An HTTP error that can't be read that way, and
 * a network failure, both reach errorCallback as onSuccess(null).
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.AppNoticeResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

class AppNoticeCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<Any?>,
    private val errorCallback: WsHttpApi.Callback<Any?>

): retrofit2.Callback<AppNoticeResponse> {
    override fun onResponse(
        call: Call<AppNoticeResponse>,
        response: Response<AppNoticeResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Only code 0 yields the data. A non-zero code still calls onSuccess, so callback sees
            // null rather than an error.
            if (body.code == 0) {
                callback.onSuccess(body.data)
            } else {
                callback.onSuccess(null)
            }
        } else {
            // 尝试从errorBody中推断错误信息
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                var errorResponse: AppNoticeResponse? = null
                try {
                    errorResponse = errorBody.charStream()?.let {
                        // Gson returns null for an empty stream, so an empty error body skips
                        // ahead to the errorCallback path below.
                        Gson().fromJson(it, AppNoticeResponse::class.java)
                    }
                } catch (e: java.lang.Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }
                if (errorResponse != null) {
                    // 成功解析 errorBody，按 errorResponse 处理
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    if (errorResponse.code == 0) {
                        callback.onSuccess(errorResponse.data)
                    } else {
                        callback.onSuccess(null)
                    }
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $error \n errorBody:$errorBody" )
            Throwable(error)
            errorCallback.onSuccess(null)
        }
    }

    override fun onFailure(call: Call<AppNoticeResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onSuccess(null)
    }
}
