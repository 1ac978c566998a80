/*
 * Extracts the LearnInfo payload from a Retrofit LearnInfoResponse reply for two caller callbacks.
 * The payload reaches successCallback.onSuccess only when code is 0 and data is non-null. This
 * applies whether the response arrived as a 2xx body or, with parseErrorBody set, as a decodable
 * non-2xx error body. Other decoded responses go to successCallback.onError, and network failures
 * or unreadable replies go to errorCallback.
 */
package app.api2

import android.util.Log
import com.sy.westudy.learntime.bean.LearnInfo
import com.sy.westudy.learntime.bean.LearnInfoResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LearnInfoCallback(
    private val parseErrorBody: Boolean,
    private val successCallback: WsHttpApi.Callback<LearnInfo>,
    private val errorCallback: WsHttpApi.Callback<LearnInfo>,
) : Callback<LearnInfoResponse> {

    override fun onFailure(call: Call<LearnInfoResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: Call<LearnInfoResponse>,
        response: Response<LearnInfoResponse>
    ) {
        val result = response.body()
        if (response.isSuccessful && result != null) {
            val data = result.data
            // For example, a 200 reply decoding to code 0 with data set reaches onSuccess(data),
            // while code 0 with null data reaches onError.
            if (result.code == 0 && data != null) {
                successCallback.onSuccess(data)
            } else {
                successCallback.onError(Throwable("获取失败"))
            }
        } else {
            val errorBody = response.errorBody()
            // When parseErrorBody is false the error body is never read, and every non-2xx reply
            // goes straight to errorCallback.
            if (errorBody != null && parseErrorBody) {
                val parsedResult = try {
                    errorBody.charStream()?.let {
                        Gson().fromJson(it, LearnInfoResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (parsedResult != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedResult")
                    val data = parsedResult.data
                    if (parsedResult.code == 0 && data != null) {
                        successCallback.onSuccess(data)
                    } else {
                        successCallback.onError(Throwable("获取失败"))
                    }
                    return
                }
            }
            val apiError = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $apiError \n errorBody:$errorBody")
            Throwable(apiError)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }
}
