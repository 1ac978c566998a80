/*
 * Passes the result of an upload call returning an UploadAvatarResponse to WsHttpApi callbacks,
 * with data as the string given to callback.onSuccess. Code 14001 is checked first and sends the
 * server's message to callback.onError. Otherwise, non-empty data succeeds whatever the code, and
 * null or empty data gives a fixed failure message. A Gson-decoded error body follows the same
 * rule when parseErrorBody is true. Undecodable errors and network failures send errorCallback a
 * fixed-message Throwable.
 */
package app.api2

import app.api2.WsHttpApi.Callback
import android.util.Log
import com.sy.westudy.user.bean.UploadAvatarResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

class UploadAvatarCallback4(
    private val parseErrorBody: Boolean,

    private val callback: Callback<String?>,
    private val errorCallback: Callback<Any?>
) : retrofit2.Callback<UploadAvatarResponse?> {

    override fun onResponse(

        call: Call<UploadAvatarResponse?>,
        response: Response<UploadAvatarResponse?>
    ) {
        val body = response.body()

        // A 2xx with a null body falls to the else branch, where errorBody is null, so it reaches
        // errorCallback.
        if (response.isSuccessful && body != null) {

            val uploadfileurl = body

            // 获取 code 并处理
            val code = uploadfileurl.code

            val data = uploadfileurl.data

            val msg = uploadfileurl.message

            // Checked before data, so code 14001 fails even when data is non-empty; msg may be
            // null, giving a Throwable with no message.
            if(code == 14001)
            {
                callback.onError(Throwable(msg))
            }
            else if(data != null && data.isNotEmpty())
            {
                // data 不为空时返回图片地址
                callback.onSuccess(data)

            }
            else {
                // Example: code 0 with data "" lands here.
                callback.onError(Throwable("图片上传失败"))
            }


        } else {
            val errorBody = response.errorBody()
            // 尝试按正常响应解析 errorBody
            if (errorBody != null && parseErrorBody) {
                var errorResp: UploadAvatarResponse? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        // Malformed JSON throws and is logged, and an empty body decodes to null;
                        // either way errorResp stays null.
                        errorResp = Gson().fromJson<UploadAvatarResponse?>(
                            reader,
                            UploadAvatarResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResp != null) {

                    Log.e("WsHttpApi-object", "解析 errorBody 成功: " + errorResp)

                    val data = errorResp.data



                    val msg = errorResp.message
                    // Same order as the 2xx branch: 14001 first, then non-empty data regardless of
                    // code.
                    if(errorResp.code == 14001)
                    {
                        callback.onError(Throwable(msg))
                    }
                    else if(data != null && data.isNotEmpty())
                    {
                        // data 不为空时返回图片地址
                        callback.onSuccess(data)

                    }
                    else {
                        callback.onError(Throwable("图片上传失败"))
                    }

                    // Prevents the decoded body from also triggering errorCallback.
                    return
                }
            }

            val errorMsg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: " + errorMsg + " \n errorBody:" + errorBody)

            val throwable = Throwable(errorMsg)
            errorCallback.onError(Throwable("网络连接失败"))
        }
    }

    override fun onFailure(call: Call<UploadAvatarResponse?>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)

        // t is logged but not forwarded.
        errorCallback.onError(Throwable("网络连接失败"))
    }
}
