/*
 * Handles the reply to an image upload and, on success, chains a second request that saves the
 * returned URL to the profile of userId. Every outcome is reported as a String through onSuccess.
 * Rejected images, missing URLs and failures get fixed messages. For the chained request, whatever
 * ImageUploadCallback passes to callback is reported, and callback serves as both its success and
 * failure target. The same logic runs on a 2xx body and, when parseErrorBody is set, on a non-2xx
 * error body that Gson parses.
 */
package app.api2

import android.text.TextUtils
import android.util.Log
import app.api.WestudyApi
import com.sy.westudy.user.bean.UploadAvatarResponse
import com.google.gson.Gson
import java.io.Reader
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType

/**
 * quotations and userId are used only for the follow-up profile update, where quotations is sent
 * alongside the URL.
 */
class UploadAvatarCallback(private val parseErrorBody: Boolean,
                           private val callback: WsHttpApi.Callback<String>,
                           private val quotations: String?,
                           private val userId: Long,
                           private val failureCallback: WsHttpApi.Callback<String>
): Callback<UploadAvatarResponse> {
    /**
     * A transport failure yields a fixed failure text through failureCallback.onSuccess. The
     * throwable is only logged.
     */
    override fun onFailure(call: Call<UploadAvatarResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        failureCallback.onSuccess("图片上传失败")
    }

    override fun onResponse(call: Call<UploadAvatarResponse>, response: Response<UploadAvatarResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            val data = body.data
            // Code 14001 is checked first, so it wins even if a URL came back. Its fixed message
            // goes to callback.onSuccess, not onError.
            if (body.code == 14001) {
                callback.onSuccess("检测到违规图片，请重新上传!")
            } else {
                // Any other code, including a non-zero one, counts as success as long as data
                // holds a non-empty string.
                if (data != null && !TextUtils.isEmpty(data)) {
                    // org.json drops a key that is put with a null value, so a null quotations
                    // leaves only backgroundUrl in the body.
                    val json = JSONObject()
                        .put("backgroundUrl", data)
                        .put("quotations", quotations)
                    val requestBody =
                        json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                    // The profile update runs asynchronously, and this onResponse returns before
                    // it finishes. Its result reaches callback through ImageUploadCallback,
                    // created with parseErrorBody false.
                    WsHttpApi.httpUtil.createService<WestudyApi>(WestudyApi::class.java)
                        .updatePersonalInfo(userId, requestBody).enqueue(
                            ImageUploadCallback(false, callback, callback)
                        )
                } else {
                    callback.onSuccess("图片上传失败,未找到url")
                }
            }
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                var errorResponse: UploadAvatarResponse? = null
                try {
                    val reader: Reader = errorBody.charStream()
                    if (reader != null) {
                        errorResponse = Gson().fromJson(reader, UploadAvatarResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    val data = errorResponse.data
                    // Mirrors the 2xx branch, so a parsed error body can still start the profile
                    // update.
                    if (errorResponse.code == 14001) {
                        callback.onSuccess("检测到违规图片，请重新上传!")
                    } else {
                        if (data != null && !TextUtils.isEmpty(data)) {
                            val json = JSONObject()
                                .put("backgroundUrl", data)
                                .put("quotations", quotations)
                            val requestBody =
                                json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                            WsHttpApi.httpUtil.createService<WestudyApi>(WestudyApi::class.java)
                                .updatePersonalInfo(userId, requestBody).enqueue(
                                    ImageUploadCallback(false, callback, callback)
                                )
                        } else {
                            callback.onSuccess("图片上传失败,未找到url")
                        }
                    }
                    // Returning here keeps failureCallback from also being called.
                    return
                }
            }
            val errorMessage = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            val t = Throwable(errorMessage)
            // The parsed error message is only logged. failureCallback gets the same fixed failure
            // text as onFailure.
            failureCallback.onSuccess("图片上传失败")
        }
    }
}
