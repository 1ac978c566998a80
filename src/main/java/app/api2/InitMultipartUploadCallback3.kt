/*
 * Turns the Retrofit result of the multipart-upload init request into one listener call. An
 * envelope is accepted from a 2xx body or, when parseErrorBody is set, from an error body that
 * Gson reads as InitMultipartUploadResponse. It is judged by code 0 and non-null data: passing
 * sends data to callback.onSuccess, and failing sends callback.onError with a fixed message.
 * Network failures and error replies that yield no envelope go to errorCallback instead, so
 * business refusals and transport or HTTP errors reach different listeners.
 */
package app.api2

import android.util.Log
import com.sy.westudy.live.bean.InitMultipartUploadResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * parseErrorBody decides whether a non-2xx reply may still produce a success from its JSON error
 * body; callback receives the data typed only as Any.
 */
class InitMultipartUploadCallback3(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<Any>,
    private val errorCallback: WsHttpApi.Callback<*>,
): Callback<InitMultipartUploadResponse?>{

    override fun onFailure(
        call: Call<InitMultipartUploadResponse?>,
        t: Throwable
    ) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        // The Throwable from Retrofit is passed on unchanged, so its message is whatever the
        // transport reported.
        errorCallback.onError(t)
    }

    override fun onResponse(
        call: Call<InitMultipartUploadResponse?>,
        response: Response<InitMultipartUploadResponse?>
    ) {
        val body = response.body()

        if (response.isSuccessful && body != null) {
            val initMultipartUploadResponse = body as InitMultipartUploadResponse
            if (initMultipartUploadResponse.code == 0 && initMultipartUploadResponse.data != null) {
                callback.onSuccess(initMultipartUploadResponse.data)
            } else {
                callback.onError(Throwable( "无法获取视频链接"))
            }
        } else {
            val errorBody = response.errorBody()

            // Example: an HTTP 400 whose body parses as code 0 with data present, and
            // parseErrorBody true, still ends in callback.onSuccess.
            if (errorBody != null && parseErrorBody) {
                var initMultipartUploadResponse: InitMultipartUploadResponse? = null

                try {
                    initMultipartUploadResponse = errorBody.charStream()?.let {
                        Gson().fromJson(it, InitMultipartUploadResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }

                if (initMultipartUploadResponse != null) {
                    // 在这里处理 errorBody
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $initMultipartUploadResponse")
                    if (initMultipartUploadResponse.code == 0 && initMultipartUploadResponse.data != null) {
                        callback.onSuccess(initMultipartUploadResponse.data)
                    } else {
                        callback.onError(Throwable( "无法获取视频链接"))
                    }
                    return
                }
            }

            val msg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            errorCallback.onError(Throwable(msg))
        }
    }


}
