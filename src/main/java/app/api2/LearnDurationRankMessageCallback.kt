/*
 * Handles the response of the learning-duration ranking request by splitting outcomes between two
 * WsHttpApi callbacks. Business results go to callback: the data on success, or the server message
 * on failure. HTTP errors whose body cannot be read as LearnDurationRankResponse, and transport
 * failures, go to errorCallback. Only non-2xx responses are decoded from the error body, and only
 * when parseErrorBody is true.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.LearnDurationRankResponse
import com.google.gson.Gson
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 功能描述: 获取学习时长排名。
 */
class LearnDurationRankMessageCallback(
     private val parseErrorBody: Boolean,
     private val callback: WsHttpApi.Callback<Any>,
    private val errorCallback: WsHttpApi.Callback<Any>
) : Callback<LearnDurationRankResponse> {
    override fun onResponse(
        call: Call<LearnDurationRankResponse>,
        response: Response<LearnDurationRankResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            val code = body.code
            val data = body.data
            // The success test needs all three conditions: code present, code equal to 0, and data
            // non-null. Code 1 with data present still fails.
            if (code == null || code != 0 || data == null) {
                callback.onError(Throwable(body.message ?: "获取失败"))
            } else {
                callback.onSuccess(data)
            }
        } else {
            val errorBody = response.errorBody()
            // A missing error body falls through to the generic error path below.
            if (errorBody != null && parseErrorBody) {
                // 尝试把 errorBody 按正常响应解析
                val parsedError: LearnDurationRankResponse? = try {
                    val reader: Reader? = errorBody.charStream()
                    // Any Gson exception, including malformed JSON, is logged and treated as "not
                    // decoded", so control reaches errorCallback.
                    if (reader != null) Gson().fromJson(reader, LearnDurationRankResponse::class.java) else null
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                    null
                }
                if (parsedError != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedError")
                    val code = parsedError.code
                    val data = parsedError.data
                    if (code == null || code != 0 || data == null) {
                        callback.onError(Throwable(parsedError.message ?: "获取失败"))
                    } else {
                        callback.onSuccess(data)
                    }
                    // Without this return, the generic error handling below would run as well.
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
     * Network-level failures never reach callback, only errorCallback.
     */
    override fun onFailure(call: Call<LearnDurationRankResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
