/*
 * Extracts the first image link from an upload response for a String callback. The envelope comes
 * from a 2xx body or, when parseErrorBody is set, from a Gson-parsed error body, and both are
 * judged by the same rules. Code 14001 forwards the server's message to callback.onError.
 * Otherwise a non-empty data list yields data[0], and an empty or null list yields a fixed failure
 * message. Network failures and unparsed error replies go to errorCallback with one fixed message
 * built here.
 */
package app.api2

import android.util.Log
import com.sy.westudy.live.bean.UploadImgResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadImgCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<String>,
    private val errorCallback: WsHttpApi.Callback<*>,
): Callback<UploadImgResponse?>{
    override fun onFailure(
        call: Call<UploadImgResponse?>,
        t: Throwable
    ) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(Throwable("网络连接失败"))
    }

    override fun onResponse(
        call: Call<UploadImgResponse?>,
        response: Response<UploadImgResponse?>
    ) {
        val body = response.body()
        val isSuccessful = response.isSuccessful // 检查响应是否成功

        if (isSuccessful && body != null) {
            val resp = body as UploadImgResponse
            val data = resp.data
            // Code 14001 is checked before data, so even a non-empty list is ignored when that
            // code comes back.
            if (resp.code == 14001) {
                callback.onError(Throwable(resp.message))
            } else {
                // Only the first element is used: for data of [a, b], callback receives a.
                if (data != null && data.isNotEmpty()) {
                    callback.onSuccess(data[0]) // 成功，返回图片链接
                } else {
                    callback.onError(Throwable("图片上传失败"))
                }
            }

        } else { // 处理错误响应
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                var resp: UploadImgResponse? = null
                try {
                    resp = errorBody.charStream()?.let {
                        Gson().fromJson(it, UploadImgResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }

                if (resp != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $resp")

                    val data = resp.data
                    if (resp.code == 14001) {
                        callback.onError(Throwable(resp.message))
                    } else {
                        if (data != null && data.isNotEmpty()) {
                            callback.onSuccess(data[0]) // 成功，返回图片链接
                        } else {
                            callback.onError(Throwable("图片上传失败"))
                        }
                    }
                    // The return keeps a parsed error envelope from also reaching errorCallback
                    // below.
                    return
                }
            }

            // 处理其他错误
            val msg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(Throwable("网络连接失败"))
        }

    }


}
