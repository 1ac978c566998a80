/*
 * Routes the result of a Retrofit call returning an InitMultipartUploadResponse to two WsHttpApi
 * callbacks. Code 0 with non-null data yields callback.onSuccess(data), and any other decoded
 * envelope yields callback.onError with a fixed message. The same rule covers a Gson-decoded error
 * body when parseErrorBody is true. Undecodable error responses and network failures both give
 * errorCallback a new Throwable carrying one fixed message.
 */
package app.api2

import app.api2.WsHttpApi.Callback
import android.util.Log
import com.sy.westudy.live.bean.InitMultipartUploadResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

class InitMultipartUploadCallback2(
    private val parseErrorBody: Boolean,

    private val callback: Callback<Any?>,
    private val errorCallback: Callback<Any?>
) : retrofit2.Callback<InitMultipartUploadResponse?> {
    override fun onResponse(
        call: Call<InitMultipartUploadResponse?>,
        response: Response<InitMultipartUploadResponse?>
    ) {
        val body = response.body()
        // A 2xx with a null body skips this branch; Retrofit gives a 2xx no errorBody, so it ends
        // at errorCallback.
        if (response.isSuccessful && body != null) {
            val initUploadResponse = body

            // 检查 code 是否为 0 且 data 不为 null
            if (initUploadResponse?.code == 0 && initUploadResponse?.data != null) {

                val data = initUploadResponse.data

                callback.onSuccess(data)
            } else {
                // Covers any non-zero code and also code 0 with null data.
                callback.onError(Throwable("无法上传分块"))
            }

        } else {
            val errorBody = response.errorBody()
            // 尝试按正常响应解析 errorBody
            if (errorBody != null && parseErrorBody) {
                var errorResp: InitMultipartUploadResponse? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        // Malformed JSON throws and is logged, and an empty body yields null; in
                        // both cases errorResp stays null.
                        errorResp = Gson().fromJson<InitMultipartUploadResponse?>(
                            reader,
                            InitMultipartUploadResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResp != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: " + errorResp)

                    if (errorResp?.code == 0 && errorResp?.data != null) {

                        val data = errorResp.data

                        callback.onSuccess(data)
                    } else {
                        callback.onError(Throwable("无法上传分块"))
                    }

                    // Stops here so a decoded error body is reported once, through callback, and
                    // not also through errorCallback.
                    return
                }
            }

            val errorMsg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: " + errorMsg + " \n errorBody:" + errorBody)

            val throwable = Throwable(errorMsg)
            errorCallback.onError(Throwable("网络连接失败"))
        }
    }

    override fun onFailure(call: Call<InitMultipartUploadResponse?>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(Throwable("网络连接失败"))
    }
}
