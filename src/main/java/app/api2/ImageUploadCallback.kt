/*
 * Reports the outcome of an image upload whose reply is typed as PersonalInfoResponse, always as a
 * message string passed to onSuccess and never through onError. Code 0 in the body gives callback
 * the success text, and any other code gives it the submit-failure text. When parseErrorBody is
 * set, an HTTP error body that Gson can read is judged the same way. Unreadable HTTP errors and
 * network failures give errorCallback the upload-failure text.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.PersonalInfoResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

class ImageUploadCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<Any?>,
    private val errorCallback: WsHttpApi.Callback<Any?>

) : retrofit2.Callback<PersonalInfoResponse> {
    override fun onResponse(
        call: Call<PersonalInfoResponse>,
        response: Response<PersonalInfoResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Only the code picks the message and the returned data is never used, so a caller can
            // tell outcomes apart only by the string.
            if (body.code == 0) {
                callback.onSuccess("修改成功")
            } else {
                callback.onSuccess("图片提交失败")
            }
        } else {
            // 尝试从errorBody中推断错误信息
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                var errorResponse: PersonalInfoResponse? = null
                try {
                    errorResponse = errorBody.charStream()?.let {
                        Gson().fromJson(it, PersonalInfoResponse::class.java)
                    }

                } catch (e: java.lang.Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }
                if (errorResponse != null) {
                    // 成功解析 errorBody，按 errorResponse 处理
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    if (errorResponse.code == 0) {
                        callback.onSuccess( "修改成功")
                    } else {
                        callback.onSuccess( "图片提交失败")
                    }
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $error \n errorBody:$errorBody" )
            Throwable(error)
            errorCallback.onSuccess( "图片上传失败")
        }

    }

    override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onSuccess("图片上传失败")
    }
}
