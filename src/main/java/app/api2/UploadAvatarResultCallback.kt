/*
 * Extracts the string data from an avatar upload reply for WsHttpApi callbacks. The normal body,
 * or the error body decoded with Gson when parseErrorBody is set, goes through the same steps.
 * Code 14001 becomes callback.onError first. A null or empty data string is the next error, and
 * anything else is passed to callback.onSuccess. When no body can be decoded, or the network call
 * fails, errorCallback gets a Throwable with one fixed message.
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
 * callback receives outcomes of replies whose JSON was read; errorCallback receives only
 * undecodable replies and transport failures.
 */
class UploadAvatarResultCallback(private val parseErrorBody: Boolean,
    private val  callback: WsHttpApi.Callback<String>,
    private val errorCallback: WsHttpApi.Callback<String>
) : Callback<UploadAvatarResponse?> {
    override fun onResponse(call: Call<UploadAvatarResponse?>, response: Response<UploadAvatarResponse?>) {

        val result = response.body()

        if (!response.isSuccessful || result == null) {
            val errorBody = response.errorBody()
            // Without parseErrorBody, or with no error body, control goes straight to the
            // errorCallback branch.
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
                    // Code 14001 is tested before data, so it fails even when a non-empty string
                    // is present.
                    if (errorResult.code == 14001) {
                        callback.onError(Throwable("检测到违规图片，请重新上传!"))
                    }else if ( data==null|| TextUtils.isEmpty(data)) {
                        callback.onError(Throwable("图片上传失败 未找到url。"))
                    }else {

                        // Any code other than 14001 succeeds when data is non-empty. For example,
                        // code 200 with data "u" calls onSuccess("u").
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
            // This uses the same fixed message as onFailure, regardless of what parseApiErrorOf
            // returned.
            errorCallback.onError(Throwable("图片上传失败。"))
            return
        }

        val data = result.data
        // The order matches the error-body branch: the code check first, then the data check.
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
        // Every network failure maps to the same fixed message; t itself is only logged.
        errorCallback.onError( Throwable("图片上传失败。"))
    }
}
