/*
 * Delivers a user's data from a PersonalInfoResponse reply and writes it to WsHttpApi's cache
 * before handing it on. A body counts only with code 0 and non-null data, and when parseErrorBody
 * is set the same holds for an HTTP error body that Gson can read. Such data is saved under
 * "getTaUserInfo" with userId as text and then sent to callback.onSuccess. Anything else goes to
 * callback.onError.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.PersonalInfoResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

class UserInfoCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<Any?>,
    private val userId: Long,
    private val errorCallback: WsHttpApi.Callback<Any?>

): retrofit2.Callback<PersonalInfoResponse> {
    override fun onResponse(
        call: Call<PersonalInfoResponse>,
        response: Response<PersonalInfoResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            if (body.code == 0 && body.data != null) {
                // Saving comes before delivery, so the cache holds the data even if the receiver
                // throws. For example, userId 42 is stored under the id "42".
                WsHttpApi.saveCache("getTaUserInfo",userId.toString(),body.data)
                callback.onSuccess(body.data)
            } else {
                // Code 0 with null data still fails, and nothing is written to the cache.
                callback.onError(Throwable("用户详情获取失败"))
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
                    if (errorResponse.code == 0 && errorResponse.data != null) {
                        // An HTTP error body that passes the same test is cached too, exactly like
                        // a normal reply.
                        WsHttpApi.saveCache("getTaUserInfo",userId.toString(),errorResponse.data)
                        callback.onSuccess(errorResponse.data)
                    } else {
                        callback.onError(Throwable("用户详情获取失败"))
                    }
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $error \n errorBody:$errorBody" )
            Throwable(error)
            // HTTP failures and network failures reach errorCallback with WsHttpApi.createThrowable(), never
            // callback.
            errorCallback.onError(WsHttpApi.createThrowable())
        }

    }

    override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError( WsHttpApi.createThrowable())
    }
}
