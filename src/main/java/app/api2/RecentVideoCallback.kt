/*
 * Takes the RecentVideo payload out of a Retrofit UploadVideoResponse reply for two caller
 * callbacks. The payload reaches successCallback.onSuccess only when code is 0 and data is
 * non-null. This holds for a 2xx body and, with parseErrorBody set, for a decodable non-2xx error
 * body. Other decoded responses reach successCallback.onError with a fixed message, and network
 * failures or unreadable replies go to errorCallback through WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import com.sy.westudy.live.bean.RecentVideo
import com.sy.westudy.live.bean.UploadVideoResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecentVideoCallback(
    private val parseErrorBody: Boolean,
    private val successCallback: WsHttpApi.Callback<RecentVideo>,
    private val errorCallback: WsHttpApi.Callback<RecentVideo>,
) : Callback<UploadVideoResponse> {

    override fun onFailure(call: Call<UploadVideoResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: Call<UploadVideoResponse>,
        response: Response<UploadVideoResponse>
    ) {
        val result = response.body()
        if (response.isSuccessful && result != null) {
            val data = result.data
            if (result.code == 0 && data != null) {
                successCallback.onSuccess(data)
            } else {
                successCallback.onError(Throwable("删除失败"))
            }
        } else {
            val errorBody = response.errorBody()
            // A fresh Gson() with default settings decodes the body here; a decoding exception is
            // logged and becomes null.
            if (errorBody != null && parseErrorBody) {
                val parsedResult = try {
                    errorBody.charStream()?.let {
                        Gson().fromJson(it, UploadVideoResponse::class.java)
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
                        successCallback.onError(Throwable("删除失败"))
                    }
                    // Returning here keeps the generic error path below from also firing, so
                    // exactly one callback runs per reply.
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
