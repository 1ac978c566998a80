/*
 * Hands the video upload response object to callback.onSuccess as is. It may come from a 2xx body
 * or, with parseErrorBody set, from a non-2xx error body that Gson could read as
 * UploadVideoResponse. No status field is examined, so the caller must tell success from failure
 * inside the envelope. The remaining cases, a network failure or an error reply that is missing or
 * unreadable, go to errorCallback with WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import com.sy.westudy.live.bean.UploadVideoResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadVideoCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<UploadVideoResponse>,
    private val errorCallback: WsHttpApi.Callback<*>,
): Callback<UploadVideoResponse?>{
    override fun onFailure(
        call: Call<UploadVideoResponse?>,
        t: Throwable
    ) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: Call<UploadVideoResponse?>,
        response: Response<UploadVideoResponse?>
    ) {
        val body = response.body()

        if (response.isSuccessful && body != null) {
            callback.onSuccess(body as UploadVideoResponse)
        } else {
            val errorBody = response.errorBody()

            if (errorBody != null && parseErrorBody) {
                var liveResponse: UploadVideoResponse? = null

                try {
                    // A parse exception is only logged; the variable stays null and the generic
                    // error path below runs.
                    liveResponse = errorBody.charStream()?.let {
                        Gson().fromJson(it, UploadVideoResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }

                if (liveResponse != null) {
                    // 在这里处理 errorBody
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $liveResponse")
                    callback.onSuccess(liveResponse)
                    return
                }
            }

            val msg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }
}
