/*
 * Delivers the learning stop-time data to WsHttpApi callbacks. A body whose code is 0 and whose
 * data is present yields LearnStopData through callback.onSuccess. Any other decoded body yields a
 * fixed failure message through callback.onError. Error responses can be decoded the same way when
 * parseErrorBody is true. Undecodable errors and network failures go to errorCallback.
 */
package app.api2

import android.util.Log
import com.sy.westudy.learntime.bean.LearnStopData
import com.sy.westudy.learntime.bean.LearnStopTimeResponse
import com.google.gson.Gson
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 功能描述: 获取到学习停止时间的回调。用于处理获取学习停止时间接口返回的数据。
 */
class LearnStopTimeCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<LearnStopData>,
    private val errorCallback: WsHttpApi.Callback<LearnStopData>
) : Callback<LearnStopTimeResponse> {

    override fun onResponse(
        call: Call<LearnStopTimeResponse>,
        response: Response<LearnStopTimeResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            val code = body.code
            val data = body.data
            // Only an exact code of 0 with non-null data succeeds; a null code fails the equality
            // test.
            if (code == 0 && data != null) {
                callback.onSuccess(data)
            } else {
                // The server's own message is not passed on; every business failure carries the
                // same fixed text.
                callback.onError(Throwable("获取失败"))
            }
        } else {
            val errorBody = response.errorBody()
            // The error body is parsed as LearnStopTimeResponse, the same type as a normal body,
            // so a server that sends its payload with a non-2xx status can still succeed.
            if (errorBody != null && parseErrorBody) {
                // 尝试把 errorBody 按正常响应解析
                val parsedError: LearnStopTimeResponse? = try {
                    val reader: Reader? = errorBody.charStream()
                    if (reader != null) Gson().fromJson(reader, LearnStopTimeResponse::class.java) else null
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                    null
                }
                if (parsedError != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedError")
                    val code = parsedError.code
                    val data = parsedError.data
                    if (code == 0 && data != null) {
                        callback.onSuccess(data)
                    } else {
                        callback.onError(Throwable("获取失败"))
                    }
                    // Returning keeps the decoded error body from also triggering errorCallback.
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
     * Transport failures are logged with their message, but errorCallback receives a throwable
     * from createThrowable rather than t.
     */
    override fun onFailure(call: Call<LearnStopTimeResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
