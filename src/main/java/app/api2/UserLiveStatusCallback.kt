/*
 * Hands the outcome of a Retrofit call for a UserLiveStatusResponse to two WsHttpApi callbacks. A
 * body with code 0 and non-null data sends that data to callback.onSuccess; anything else decoded
 * sends a fixed message to callback.onError. When parseErrorBody is true, a non-2xx response's
 * error body is first decoded with Gson and judged by the same test. When decoding yields nothing,
 * or the network fails, errorCallback gets WsHttpApi.createThrowable().
 */
package app.api2

import app.api2.WsHttpApi.Callback
import android.util.Log
import com.sy.westudy.live.bean.UserLiveStatusResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

class UserLiveStatusCallback(
    private val parseErrorBody: Boolean,

    private val callback: Callback<Any?>,
    private val errorCallback: Callback<Any?>
) : retrofit2.Callback<UserLiveStatusResponse?> {
    override fun onResponse(

        call: Call<UserLiveStatusResponse?>,
        response: Response<UserLiveStatusResponse?>
    ) {
        val body = response.body()
        // errorBody is null for a 2xx, so a 2xx without a body goes to WsHttpApi.createThrowable().
        if (response.isSuccessful && body != null) {
            val  getspnumresponse = body

            // 检查 code 是否为 0 且 data 不为 null
            if ( getspnumresponse.code == 0 &&  getspnumresponse.data != null) {


                val data =  getspnumresponse.data

                callback.onSuccess(data)
            } else {
                // Reached both for a non-zero code and for code 0 with null data.
                callback.onError(Throwable("获取失败"))
            }

        } else {
            val errorBody = response.errorBody()
            // 尝试按正常响应解析 errorBody
            if (errorBody != null && parseErrorBody) {
                var errorResp: UserLiveStatusResponse? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        // Malformed JSON throws and is logged, and an empty body decodes to null;
                        // either leaves errorResp null.
                        errorResp = Gson().fromJson<UserLiveStatusResponse?>(
                            reader,
                            UserLiveStatusResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResp != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: " + errorResp)

                    // Lets a non-2xx status succeed if its body carries code 0 and non-null data.
                    if (errorResp?.code == 0 && errorResp?.data != null) {

                        val data = errorResp.data

                        callback.onSuccess(data)
                    } else {
                        callback.onError(Throwable("获取失败"))
                    }

                    // Returns so only one callback fires per response.
                    return
                }
            }

            val errorMsg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: " + errorMsg + " \n errorBody:" + errorBody)

            val throwable = Throwable(errorMsg)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    override fun onFailure(call: Call<UserLiveStatusResponse?>, t: Throwable) {
        // t is logged only.
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
