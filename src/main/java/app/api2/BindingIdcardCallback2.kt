/*
 * Passes a BindingIdcardData reply to successCallback whole, without checking any code or data
 * field inside it. When parseErrorBody is true, a non-2xx reply is also handed to successCallback
 * if its error body decodes as BindingIdcardData, so callers must judge the payload themselves.
 * Unlike the other callbacks here, failures reach errorCallback as a Throwable with a fixed
 * message rather than WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.BindingIdcardData
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BindingIdcardCallback2(
    private val parseErrorBody: Boolean,
    private val successCallback: WsHttpApi.Callback<BindingIdcardData>,
    private val errorCallback: WsHttpApi.Callback<BindingIdcardData>,
) : Callback<BindingIdcardData> {
    override fun onFailure(call: Call<BindingIdcardData>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        // The final error path below uses the same fixed message, so callers see one text for
        // network and HTTP failures alike.
        errorCallback.onError(Throwable("身份证绑定信息查询失败，请稍后重试！"))
    }

    override fun onResponse(
        call: Call<BindingIdcardData>,
        response: Response<BindingIdcardData>
    ) {
        val result = response.body()
        if (response.isSuccessful && result != null) {
            successCallback.onSuccess(result)
        } else {
            // 尝试解析 errorBody
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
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
                    successCallback.onSuccess(parsedResult)
                    return
                }
            }
            // 如果 errorBody 也无法解析，调用 onError
            val apiError = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $apiError \n errorBody:$errorBody")
            Throwable(apiError)
            errorCallback.onError(Throwable("身份证绑定信息查询失败，请稍后重试！"))
        }
    }
}
