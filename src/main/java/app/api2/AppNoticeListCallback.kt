/*
 * Handles the Retrofit reply for the notice list and turns it into a plain collection for
 * WsHttpApi callbacks. A usable reply goes to callback, while transport errors and HTTP errors
 * whose body cannot be used go to failureCallback. When parseErrorBody is set, a non-2xx error
 * body is parsed with Gson as the same response type. If that yields an object, it is judged
 * exactly like a successful body.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.AppNoticeListResponse
import com.google.gson.Gson
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every outcome is delivered through onSuccess, never onError. Failures carry the value of emptyList()
 * instead of the notice list.
 */
class AppNoticeListCallback(private val parseErrorBody: Boolean, private val callback: WsHttpApi.Callback<Collection<*>>, private val failureCallback: WsHttpApi.Callback<Collection<*>>) : Callback<AppNoticeListResponse> {
    /**
     * Runs when no HTTP response arrived at all, such as a timeout or a lost connection. The
     * throwable is only logged.
     */
    override fun onFailure(call: Call<AppNoticeListResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onSuccess(emptyList<kotlin.Any>())
    }

    override fun onResponse(call: Call<AppNoticeListResponse>, response: Response<AppNoticeListResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            val data = body.data
            // A null code, a non-zero code, or a null or empty list all yield emptyList(), so callback
            // cannot tell an empty list from a rejected request.
            if ((body.code != null && body.code == 0) && data != null && !data.isEmpty()) {
                callback.onSuccess(data)
            } else {
                callback.onSuccess(emptyList<kotlin.Any>())
            }
        } else {
            val errorBody = response.errorBody()
            // Example: a 400 reply whose error body is {"code":0,"data":[x]} still reaches
            // callback.onSuccess with that one-item list. Without parseErrorBody, every non-2xx
            // reply goes straight to failureCallback.
            if (errorBody != null && parseErrorBody) {
                var errorResponse: AppNoticeListResponse? = null
                try {
                    val reader: Reader = errorBody.charStream()
                    if (reader != null) {
                        errorResponse = Gson().fromJson(reader, AppNoticeListResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    val data = errorResponse.data
                    if ((errorResponse.code != null && errorResponse.code == 0) && data != null && !data.isEmpty()) {
                        callback.onSuccess(data)
                    } else {
                        callback.onSuccess(emptyList<kotlin.Any>())
                    }
                    // Returning here keeps failureCallback from also firing for the same response.
                    return
                }
            }
            // Reached when parsing is off, there is no error body, or Gson threw or returned null.
            // The message is only logged.
            val errorMessage = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            val t = Throwable(errorMessage)
            failureCallback.onSuccess(emptyList<kotlin.Any>())
        }
    }
}
