/*
 * Turns a Retrofit CanSpeakResult reply into the CanSpeakData it carries, for two caller
 * callbacks. A usable result needs code 0 and non-null data, and it goes to
 * successCallback.onSuccess; any other decoded result goes to successCallback.onError. On the
 * non-2xx path with parseErrorBody set, the error body is first decoded as CanSpeakResult and the
 * same rule is applied, so a valid payload sent with an error status still counts as success. Only
 * network failures and replies that cannot be read reach errorCallback.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.CanSpeakData
import com.sy.westudy.user.bean.CanSpeakResult
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CanSpeakCallback(
    private val parseErrorBody: Boolean,
    private val successCallback: WsHttpApi.Callback<CanSpeakData>,
    private val errorCallback: WsHttpApi.Callback<CanSpeakData>
) : Callback<CanSpeakResult> {
    override fun onFailure(call: Call<CanSpeakResult>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: Call<CanSpeakResult>,
        response: Response<CanSpeakResult>
    ) {
        val result = response.body()
        // result is null for any non-2xx reply and also for a 204 reply; the latter goes to the
        // else branch with errorBody() null.
        if (response.isSuccessful && result != null) {
            val data = result.data
            if (result.code == 0 && data != null) {
                successCallback.onSuccess(data)
            } else {
                successCallback.onError(Throwable("提交失败"))
            }
        } else {
            // 尝试解析 errorBody
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val parsedResult = try {
                    errorBody.charStream()?.let {
                        Gson().fromJson(it, CanSpeakResult::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (parsedResult != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedResult")
                    val data = parsedResult.data
                    if (parsedResult.code == 0 && data != null) {
                        // 将解析结果视为成功
                        successCallback.onSuccess(data)
                    } else {
                        successCallback.onError(Throwable("提交失败"))
                    }
                    return
                }
            }
            // 如果 errorBody 也无法解析，调用 onError
            val apiError = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $apiError \n errorBody:$errorBody")
            Throwable(apiError)
            // apiError only reaches the log; errorCallback gets WsHttpApi.createThrowable().
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }
}
