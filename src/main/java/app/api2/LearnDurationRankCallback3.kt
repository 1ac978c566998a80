/*
 * Maps the Retrofit result of the learning-duration rank request onto two WsHttpApi callbacks. A
 * decoded body goes to callback, whether it came from a 2xx response or, when parseErrorBody is
 * set, from an error body read with Gson. Error responses that cannot be decoded, and network
 * failures, go to errorCallback.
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
 * 功能描述: 获取学时排行榜。
 */
class LearnDurationRankCallback3(
     private val parseErrorBody: Boolean,
     private val callback: WsHttpApi.Callback<Any>,
    private val errorCallback: WsHttpApi.Callback<Any>
) : Callback<LearnDurationRankResponse> {
    /**
     * Each branch makes exactly one callback call and then ends.
     */
    override fun onResponse(
        call: Call<LearnDurationRankResponse>,
        response: Response<LearnDurationRankResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            val code = body.code
            val data = body.data
            // A null or non-zero code, or missing data, counts as a failure even on a 2xx
            // response. For example, code 0 with null data reports body.message, or the fallback
            // text when message is null.
            if (code == null || code != 0 || data == null) {
                callback.onError(Throwable(body.message ?: "获取失败"))
            } else {
                callback.onSuccess(data)
            }
        } else {
            val errorBody = response.errorBody()
            // With parseErrorBody false, a non-2xx response skips decoding and goes straight to
            // errorCallback.
            if (errorBody != null && parseErrorBody) {
                // 尝试把 errorBody 按正常响应解析
                val parsedError: LearnDurationRankResponse? = try {
                    val reader: Reader? = errorBody.charStream()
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
                    // Returning here stops errorCallback from also firing once the error body has
                    // been decoded.
                    return
                }
            }

            val errorMsg = WsHttpApi.parseApiError(response)
            Log.e("WsHttpApi-object", "onResponse: " + errorMsg + " \n errorBody:" + errorBody)
            Throwable(errorMsg)
            // errorMsg is only written to the log; the caller receives the throwable built by
            // createThrowable.
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    override fun onFailure(call: Call<LearnDurationRankResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
