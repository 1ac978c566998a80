/*
 * Decides whether a coupon check reply grants a coupon and reports the answer as a Boolean through
 * onSuccess. The reply body is read as raw text and parsed with org.json. HTTP failures that can't
 * be read from the error body, and network failures, reach errorCallback as onSuccess(false), so
 * both callbacks only ever receive Booleans.
 */
package app.api2

import android.util.Log
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response
import okhttp3.ResponseBody

class CouponCheckCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<Any?>,
    private val errorCallback: WsHttpApi.Callback<Any?>

) : retrofit2.Callback<ResponseBody> {

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            try {
                // The body stream can be read only once, so its text is taken a single time and
                // kept in jsonStr.
                val jsonStr = body.string()
                val json = org.json.JSONObject(jsonStr)
                val code = json.optInt("code", -1)
                val data = json.optJSONObject("data")
                // True needs code 200, unlike the code 0 used by the other callbacks here, plus a
                // data object that holds couponId. So {"code":200,"data":{"couponId":7}} gives
                // true, while a missing code becomes -1 and gives false.
                val isApply = if (code == 200 && data != null && data.has("couponId")) true else false
                callback.onSuccess(isApply)
            } catch (e: Exception) {
                // Text that isn't a JSON object makes JSONObject throw, and that is reported as no
                // coupon.
                callback.onSuccess(false)
            }
        } else {
            // 尝试从errorBody中推断错误信息
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                var errorResponse: ResponseBody? = null
                try {
                    errorResponse = errorBody.charStream()?.let {
                        Gson().fromJson(it, ResponseBody::class.java)
                    }

                } catch (e: java.lang.Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }
                if (errorResponse != null) {
                    // 成功解析 errorBody，按 errorResponse 处理
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    try {
                        val jsonStr = errorResponse.string()
                        val json = org.json.JSONObject(jsonStr)
                        val code = json.optInt("code", -1)
                        val data = json.optJSONObject("data")
                        val isApply = if (code == 200 && data != null && data.has("couponId")) true else false
                        callback.onSuccess( isApply)
                    } catch (e: Exception) {
                        callback.onSuccess( false)
                    }
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $error \n errorBody:$errorBody" )
            Throwable(error)
            errorCallback.onSuccess( false)
        }

    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onSuccess(false)
    }
}
