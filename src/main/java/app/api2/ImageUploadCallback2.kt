/*
 * Handles the Retrofit reply to an image upload and reports through two WsHttpApi.Callback
 * objects. A reply counts only when its code is 0 and its data is non-null, whether it came as a
 * 2xx body or, with parseErrorBody set, as a parsed error body. Such a reply goes to
 * callback.onSuccess, and any other parsed reply goes to callback.onError. Unparsed HTTP errors
 * and network failures go to errorCallback.onError with a fixed message, so the two callbacks
 * separate server-reported failures from transport ones.
 */
package app.api2

import android.util.Log
import com.sy.westudy.live.bean.UploadImgResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "WsHttpApi-object"

class ImageUploadCallback2(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<UploadImgResponse>,
    private val errorCallback: WsHttpApi.Callback<UploadImgResponse>
) : Callback<UploadImgResponse> {
    override fun onResponse(
        call: Call<UploadImgResponse>,
        response: Response<UploadImgResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Example: HTTP 200 with code 0 and data present reaches onSuccess. The same reply
            // with code 1 goes to callback.onError, even though the HTTP status was fine.
            if (body.code == 0 && body.data != null) {
                callback.onSuccess(body)
            } else {
                callback.onError(Throwable("图片上传失败"))
            }
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val errorBodyParsed: UploadImgResponse? = try {
                    errorBody.charStream()?.let { reader ->
                        Gson().fromJson(
                            reader,
                            UploadImgResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    null
                }
                if (errorBodyParsed != null) {
                    Log.e(TAG, "解析 errorBody 成功: $errorBodyParsed")
                    if (errorBodyParsed.code == 0 && errorBodyParsed.data != null) {
                        callback.onSuccess(errorBodyParsed)
                    } else {
                        callback.onError(Throwable("图片上传失败"))
                    }
                    // Returning here keeps a parsed error body from also reaching errorCallback
                    // below.
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e(TAG, "onResponse: $error \n errorBody:$errorBody")
            val throwable =
                when (error) {
                    else -> Throwable(error)
                }
            errorCallback.onError(Throwable("图片上传失败。"))
        }
    }

    override fun onFailure(call: Call<UploadImgResponse>, t: Throwable) {
        Log.e(TAG, "Network onFailure: ${t.message}")
        errorCallback.onError(Throwable("图片上传失败。"))
    }
}
