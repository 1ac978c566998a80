/*
 * Unwraps a PersonalInfoResponse into PersonalInfo for callback. The envelope is taken from a 2xx
 * body or, when parseErrorBody is set, from a Gson-parsed error body. It counts as success only
 * with code 0 and non-null data; otherwise callback.onError gets a fixed message. A transport
 * failure, or an error reply that is absent, unparsed or rejected by the flag, goes to
 * errorCallback with WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.PersonalInfoResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PersonalInfoCallback2(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<PersonalInfo>,
    private val errorCallback: WsHttpApi.Callback<*>,
): Callback<PersonalInfoResponse?>{
    override fun onFailure(call: Call<PersonalInfoResponse?>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(call: Call<PersonalInfoResponse?>, response: Response<PersonalInfoResponse?>) {
        val body = response.body()

        if (response.isSuccessful && body != null) {
            val personalInfoResponse = body as PersonalInfoResponse
            // Example: code 0 with data present calls onSuccess; code 0 with null data, or any
            // nonzero code, calls callback.onError, not errorCallback.
            if (personalInfoResponse.code == 0 && personalInfoResponse.data != null) {
                callback.onSuccess(personalInfoResponse.data)
            } else {
                callback.onError(Throwable("获取个人信息失败"))
            }
        } else {
            val errorBody = response.errorBody()

            if (errorBody != null && parseErrorBody) {
                var personalInfoResponse: PersonalInfoResponse? = null

                // A malformed body throws here. The catch only logs, leaving personalInfoResponse
                // null, so control falls through to the generic report.
                try {
                    personalInfoResponse = errorBody.charStream()?.let {
                        Gson().fromJson(it, PersonalInfoResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }

                if (personalInfoResponse != null) {
                    // 在这里处理 errorBody
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $personalInfoResponse")
                    if (personalInfoResponse.code == 0 && personalInfoResponse.data != null) {
                        callback.onSuccess(personalInfoResponse.data)
                    } else {
                        callback.onError(Throwable("获取个人信息失败"))
                    }
                    return
                }
            }

            val msg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }
}
