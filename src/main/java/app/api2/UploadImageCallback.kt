/*
 * Reads the upload-image response and returns a single image URL as a String. Code 14001 is
 * reported first, with its own message. Next, a missing, empty or blank first URL is reported as a
 * failure. Otherwise the first element of data is passed to callback.onSuccess. When
 * parseErrorBody is set, a decoded non-2xx body is handled the same way. Undecodable errors and
 * network failures reach errorCallback with a fixed upload-failed message.
 */
package app.api2

import android.text.TextUtils
import android.util.Log
import com.sy.westudy.live.bean.UploadImgResponse
import com.google.gson.Gson
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 功能描述: 上传图片接口Response回调输出
 */
class UploadImageCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<String>,
    private val errorCallback: WsHttpApi.Callback<String>
) : Callback<UploadImgResponse> {

    override fun onResponse(call: Call<UploadImgResponse>, response: Response<UploadImgResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            val code = body.code
            val data = body.data
            // Code 14001 is checked before data, so it wins even when a URL is present. Any other
            // code, including non-zero ones, is judged only by data.
            if (code == 14001){
                callback.onError(Throwable("检测到违规图片，请重新上传!"))
            }else if (data == null || data.isEmpty() || TextUtils.isEmpty(data.get(0))) {
                callback.onError(Throwable("图片上传失败 未找到url。"))
            } else {
                // Any further URLs in data are ignored.
                callback.onSuccess(data.get(0))
            }
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                // 尝试把 errorBody 按正常响应解析
                val parsedError: UploadImgResponse? = try {
                    val reader: Reader? = errorBody.charStream()
                    if (reader != null) Gson().fromJson(reader, UploadImgResponse::class.java) else null
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                    null
                }
                if (parsedError != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedError")
                    val code = parsedError.code
                    val data = parsedError.data
                    // The checks run in the same order as for a 2xx body, so both paths report
                    // identical results.
                    if (code == 14001) {
                        callback.onError(Throwable("检测到违规图片，请重新上传!"))
                    } else if (data == null || data.isEmpty() || TextUtils.isEmpty(data.get(0))) {
                        callback.onError(Throwable("图片上传失败 未找到url。"))
                    } else {
                        callback.onSuccess(data.get(0))
                    }
                    return
                }
            }

            val errorMsg = WsHttpApi.parseApiError(response)
            Log.e("WsHttpApi-object", "onResponse: " + errorMsg + " \n errorBody:" + errorBody)
            Throwable(errorMsg)
            // Unlike the other callbacks, this one gives errorCallback a fixed message instead of
            // the throwable from createThrowable.
            errorCallback.onError(Throwable("图片上传失败。"))
        }
    }

    override fun onFailure(call: Call<UploadImgResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        // The network exception is only logged; the caller sees the same fixed message as for an
        // HTTP error.
        errorCallback.onError(Throwable("图片上传失败。"))
    }
}
