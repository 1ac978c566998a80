/*
 * Turns an avatar-upload response into a plain status for the app's Callback pair, which receives
 * the literal string "ok" on success. Only the response code is checked, and no payload is read.
 * The code can come from a successful body or, when parseErrorBody is set, from a decoded error
 * body; either goes to callback. Network failures and undecodable error responses go to
 * fallbackCallback.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import app.api2.WsHttpApi.createThrowable
import app.api2.WsHttpApi.parseApiErrorOf
import com.sy.westudy.user.bean.UploadAvatarResponse
import retrofit2.Call
import retrofit2.Response

class UploadAvatarCallback3(
    private val parseErrorBody: Boolean,
    private val callback: Callback<String>,
    private val fallbackCallback: Callback<String>
) :
    retrofit2.Callback<UploadAvatarResponse> {
    /**
     * The exception is logged, but the fallback receives createThrowable() rather than t.
     */
    override fun onFailure(call: Call<UploadAvatarResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        fallbackCallback.onError(createThrowable())
    }

    override fun onResponse(
        call: Call<UploadAvatarResponse>,
        response: Response<UploadAvatarResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Any other code, for example 1, reaches onError with the fixed message.
            if (body.code == 0) {
                callback.onSuccess("ok")
            } else {
                callback.onError(Throwable("恢复视频失败，请稍后重试"))
            }
        } else {
            // Reached for non-2xx statuses and for 2xx replies with a null body.
            val errorBody = response.errorBody()
            // Error responses may still carry a regular response body
            if (errorBody != null && parseErrorBody) {
                // Remains null if decoding throws or returns null, leaving the decision to the
                // fallback path.
                var errorBodyResponse: UploadAvatarResponse? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        errorBodyResponse =
                            com.google.gson.Gson().fromJson(reader, UploadAvatarResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorBodyResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorBodyResponse")
                    // A decoded error body with code 0 is treated as a successful upload, whatever
                    // the HTTP status.
                    if (errorBodyResponse.code == 0) {
                        callback.onSuccess("ok")
                    } else {
                        callback.onError(Throwable("恢复视频失败，请稍后重试"))
                    }
                    // The return ensures only callback is notified for a decoded error body.
                    return
                }
            }

            // The message from parseApiErrorOf is logged, and the fallback receives
            // createThrowable().
            val errorMessage = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            val t = Throwable(errorMessage)
            fallbackCallback.onError(createThrowable())
        }
    }
}
