/*
 * Reads the string data from an avatar upload reply and hands it to WsHttpApi callbacks. For a
 * normal body, or an error body decoded with Gson when parseErrorBody is set, code 14001 is
 * checked first and reported through callback.onError. An empty or missing data string is also an
 * error, and any other reply succeeds. Undecodable error replies and network failures reach
 * errorCallback with a fixed message.
 */
package app.api2

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.sy.westudy.user.bean.UploadAvatarResponse
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each reply results in exactly one call, on either callback or errorCallback.
 */
class UploadAvatarCallback2(private val parseErrorBody: Boolean,
    private val  callback: WsHttpApi.Callback<String>,
    private val errorCallback: WsHttpApi.Callback<String>
) : Callback<UploadAvatarResponse?> {
    override fun onResponse(call: Call<UploadAvatarResponse?>, response: Response<UploadAvatarResponse?>) {

        val result = response.body()

        if (!response.isSuccessful || result == null) {
            val errorBody = response.errorBody()
            // Skipped when decoding is off or Retrofit gave no error body, such as for a 2xx reply
            // with a null body.
            if (parseErrorBody && errorBody != null) {
                var errorResult: UploadAvatarResponse? = null
                try {
                    val reader: Reader? = errorBody.charStream()
                    if (reader != null) {
                        errorResult = Gson().fromJson(
                            reader,
                            UploadAvatarResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    // 忽略解析异常
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }
                if (errorResult != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResult")
                    val data = errorResult.data
                    // Code 14001 wins even when data is present, so a reply with code 14001 and
                    // data "a.png" still fails.
                    if (errorResult.code == 14001) {
                        callback.onError(Throwable("检测到违规图片，请重新上传!"))
                    }else if ( data==null|| TextUtils.isEmpty(data)) {
                        callback.onError(Throwable("图片上传失败 未找到url。"))
                    }else {

                        // No code other than 14001 is checked. An HTTP error body with code 500
                        // and data "x" calls onSuccess("x").
                        callback.onSuccess(data)
                    }
                    return
                }
            }
            val errorMessage = WsHttpApi.parseApiErrorOf(response)
            Log.e(
                "WsHttpApi-object",
                "onResponse: $errorMessage \n errorBody:$errorBody"
            )

            val e: Throwable =
                Throwable(errorMessage)
            // The fixed message replaces any server text, so the caller cannot tell an HTTP error
            // from a network failure by message.
            errorCallback.onError(Throwable("图片上传失败。"))
            return
        }

        // The success path applies the same order: the 14001 check first, then the data check.
        val data = result.data
        if (result.code == 14001) {
            callback.onError(Throwable("检测到违规图片，请重新上传!"))
        } else  if (data != null && !TextUtils.isEmpty(data)) {
            callback.onSuccess(data)
        }else {
            callback.onError(Throwable("图片上传失败 未找到url。"))
        }
    }

    override fun onFailure(call: Call<UploadAvatarResponse?>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        // A network failure gets the same fixed message as an undecodable HTTP error.
        errorCallback.onError( Throwable("图片上传失败。"))
    }

}
