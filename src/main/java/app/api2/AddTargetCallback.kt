/*
 * Turns a Retrofit reply for adding a target into a Boolean result for two caller callbacks. A 2xx
 * reply with a body is mapped by its code: 0 gives true, -1 gives false, and any other code gives
 * an error. When parseErrorBody is set, the same mapping is reused on a non-2xx reply whose error
 * body decodes as AddTargetResponse. Network failures and unreadable replies go to errorCallback,
 * while business-level failures go to successCallback.onError.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.AddTargetResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddTargetCallback(
    private val parseErrorBody: Boolean,
    private val successCallback: WsHttpApi.Callback<Boolean>,
    private val errorCallback: WsHttpApi.Callback<Boolean>,
) : Callback<AddTargetResponse> {

    /**
     * Retrofit calls this on a network error or when the reply could not be processed; t's message
     * is only logged.
     */
    override fun onFailure(call: Call<AddTargetResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: Call<AddTargetResponse>,
        response: Response<AddTargetResponse>
    ) {
        val result = response.body()
        // A 2xx reply with no body, such as a 204, skips this branch; its errorBody() is null, so
        // it ends at the generic error below.
        if (response.isSuccessful && result != null) {
            if (result.code == 0) {
                successCallback.onSuccess(true)
            } else if (result.code == -1) {
                successCallback.onSuccess(false)
            } else {
                successCallback.onError(Throwable("保存目标失败"))
            }
        } else {
            // 尝试解析 errorBody
            val errorBody = response.errorBody()
            // For example, an HTTP 409 whose error body decodes with code -1 still yields
            // onSuccess(false).
            if (errorBody != null && parseErrorBody) {
                val parsedResult = try {
                    errorBody.charStream()?.let {
                        Gson().fromJson(it, AddTargetResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (parsedResult != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedResult")
                    // 解析成功后，重新根据业务逻辑分发
                    if (parsedResult.code == 0) {
                        successCallback.onSuccess(true)
                    } else if (parsedResult.code == -1) {
                        successCallback.onSuccess(false)
                    } else {
                        successCallback.onError(Throwable("保存目标失败"))
                    }
                    return
                }
            }
            // 如果 errorBody 也无法解析，调用 onError
            val apiError = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $apiError \n errorBody:$errorBody")
            Throwable(apiError)
            // apiError only reaches the log; the caller gets WsHttpApi.createThrowable().
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }
}
