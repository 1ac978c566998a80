/*
 * Adapts a Retrofit BindingIdcardData reply into the BindingIdcardBean carried in its data, for
 * two caller callbacks. A reply is usable only when code is 0 and data is non-null;
 * successCallback.onSuccess then gets data, and any other decoded reply goes to
 * successCallback.onError. For a non-2xx status with parseErrorBody true, the error body is
 * decoded as BindingIdcardData and put through the same check. Network failures reach
 * errorCallback, as do non-2xx replies whose error body is absent, not requested or undecodable.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.BindingIdcardBean
import com.sy.westudy.user.bean.BindingIdcardData
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BindingIdcardBeanCallback(
    private val parseErrorBody: Boolean,
    private val successCallback: WsHttpApi.Callback<BindingIdcardBean>,
    private val errorCallback: WsHttpApi.Callback<BindingIdcardBean>,
) : Callback<BindingIdcardData> {
    override fun onFailure(call: Call<BindingIdcardData>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: Call<BindingIdcardData>,
        response: Response<BindingIdcardData>
    ) {
        val result = response.body()
        if (response.isSuccessful && result != null) {
            val data = result.data
            // Both conditions are needed: code 0 with null data, or data present with code 1, both
            // go to onError.
            if (result.code == 0 && data != null) {
                successCallback.onSuccess(data)
            } else {
                successCallback.onError(Throwable("无法获取身份信息"))
            }
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                // A decoding exception is logged and becomes null, so it falls through to the
                // generic error path instead of escaping.
                val parsedResult = try {
                    errorBody.charStream()?.let {
                        Gson().fromJson(it, BindingIdcardData::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (parsedResult != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedResult")
                    val data = parsedResult.data
                    if (parsedResult.code == 0 && data != null) {
                        successCallback.onSuccess(data)
                    } else {
                        successCallback.onError(Throwable("无法获取身份信息"))
                    }
                    return
                }
            }
            // apiError only reaches the log; errorCallback always gets WsHttpApi.createThrowable().
            val apiError = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $apiError \n errorBody:$errorBody")
            Throwable(apiError)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }
}
