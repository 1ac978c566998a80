/*
 * Unwraps the PersonalInfo data from a Retrofit PersonalInfoResponse call and passes it to a
 * WsHttpApi.Callback. Two sources are treated alike: a 2xx body, and an error body that Gson can
 * read when parseErrorBody is set. If code is 0 and data is non-null, the data goes to
 * callback.onSuccess; otherwise callback.onError receives "修改失败". Transport failures and responses
 * with nothing readable go to errorCallback as WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.PersonalInfoResponse
import retrofit2.Call
import retrofit2.Response

/**
 * 用于处理个人信息请求的回调。
 *
 * 此类负责解析网络请求的响应，并根据响应内容分发成功或错误结果。
 *
 * @property parseErrorBody 是否需要解析错误体。
 * @property callback 请求成功时的回调，传递 [PersonalInfo] 数据。
 * @property errorCallback 请求失败时的回调。
 */
class PersonalInfoCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<PersonalInfo>,
    private val errorCallback: Callback<PersonalInfo>
) : retrofit2.Callback<PersonalInfoResponse> {
    /**
     * 当请求失败时调用。
     */
    override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
        // A transport failure is reported as WsHttpApi.createThrowable(), not t, and always goes to
        // errorCallback.
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }
    /**
     * 当请求有响应时调用。
     */
    override fun onResponse(call: Call<PersonalInfoResponse>, response: Response<PersonalInfoResponse>) {
        // 先拿响应体
        val body: PersonalInfoResponse? = response.body()

        // 成功且有数据
        if (response.isSuccessful && body != null) {
            // Both checks are needed. For example, code 0 with null data, or code 1 with data,
            // both end in callback.onError rather than errorCallback.
            if (body.code == 0 && body.data != null) {
                callback.onSuccess(body.data)
            } else {
                callback.onError(Throwable("修改失败"))
            }
        } else {
            // 尝试解析 errorBody
            val errorBody = response.errorBody()
            // The error body is parsed only when parseErrorBody is true and one exists. A Gson
            // exception is logged and turned into null, which routes the response to
            // errorCallback.
            val parsedError: PersonalInfoResponse? = if (errorBody != null && parseErrorBody) {
                try {
                    errorBody.charStream()?.let { reader ->
                        com.google.gson.Gson().fromJson(reader, PersonalInfoResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
            } else null

            // Example: an HTTP 500 whose error body parses to code 0 with data still calls
            // callback.onSuccess with that PersonalInfo.
            if (parsedError != null) {
                Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedError")
                // 成功
                if (parsedError.code == 0 && parsedError.data != null) {
                    callback.onSuccess(parsedError.data)
                } else {
                    callback.onError(Throwable("修改失败"))
                }

            } else {
                // With no parsed body, the parseApiErrorOf message is logged only, and
                // errorCallback receives WsHttpApi.createThrowable().
                val msg = WsHttpApi.parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:${errorBody}")
                val error = Throwable(msg)
                errorCallback.onError(WsHttpApi.createThrowable())
            }

        }
    }
}
