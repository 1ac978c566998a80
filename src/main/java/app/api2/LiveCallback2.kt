/*
 * Passes the whole LiveResponse on to WsHttpApi callbacks rather than extracting a data field. A
 * body with code 0 goes to callback.onSuccess; a body with any other code goes to callback.onError
 * carrying the body's message. If parseErrorBody is true, a non-2xx body is decoded with Gson and
 * handled by the same rule. Otherwise, and on network failure, errorCallback is used.
 */
package app.api2

import android.util.Log
import com.sy.westudy.live.bean.LiveResponse
import com.google.gson.Gson
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Both callbacks are typed to LiveResponse, so success hands over the full response object.
 */
class LiveCallback2(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<LiveResponse>,
    private val errorCallback: WsHttpApi.Callback<LiveResponse>
) : Callback<LiveResponse> {

    override fun onResponse(
        call: Call<LiveResponse>,
        response: Response<LiveResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // No data check is made here; code 0 alone is enough for success.
            if (body.code == 0) {
                callback.onSuccess(body)
            } else {
                // The message is passed on exactly as received, with no fallback text.
                callback.onError(Throwable(body.message))
            }
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                // 尝试把 errorBody 按正常响应解析
                val parsedError: LiveResponse? = try {
                    val reader: Reader? = errorBody.charStream()
                    // A null reader yields null, which sends control to the generic error path.
                    if (reader != null) Gson().fromJson(reader, LiveResponse::class.java) else null
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                    null
                }
                if (parsedError != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedError")
                    if (parsedError.code == 0) {
                        callback.onSuccess(parsedError)
                    } else {
                        callback.onError(Throwable(parsedError.message))
                    }
                    // Returning prevents a second notification through errorCallback.
                    return
                }
            }

            val errorMsg = WsHttpApi.parseApiError(response)
            Log.e("WsHttpApi-object", "onResponse: " + errorMsg + " \n errorBody:" + errorBody)
            Throwable(errorMsg)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    /**
     * errorCallback gets a throwable from createThrowable, not the network exception t.
     */
    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
