/*
 * Maps a Retrofit callback carrying a CheckInResponse onto the two WsHttpApi callbacks. The
 * envelope passes only when code is 0 and data is non-null. The same test is applied to a 2xx body
 * and, when parseErrorBody is true, to an error body decoded with Gson, so the HTTP status alone
 * does not decide the result. Any other decoded envelope becomes callback.onError with a fixed
 * message.
 */
package app.api2

import app.api2.WsHttpApi.Callback
import android.util.Log
import com.sy.westudy.user.bean.CheckInResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

/**
 * Outcomes the server reports go to callback; network failures and unreadable error bodies go to
 * errorCallback with WsHttpApi.createThrowable().
 */
class CheckInCallback2(
    private val parseErrorBody: Boolean,

    private val callback: Callback<Any?>,
    private val errorCallback: Callback<Any?>
) : retrofit2.Callback<CheckInResponse?> {
    override fun onResponse(

        call: Call<CheckInResponse?>,
        response: Response<CheckInResponse?>
    ) {
        val body = response.body()
        // On 2xx errorBody is null in Retrofit, so a 2xx with an empty body reaches WsHttpApi.createThrowable()
        // below.
        if (response.isSuccessful && body != null) {
            val  getspnumresponse = body

            // 检查 code 是否为 0 且 data 不为 null
            if ( getspnumresponse.code == 0 &&  getspnumresponse.data != null) {


                val data =  getspnumresponse.data

                callback.onSuccess(data)
            } else {
                // Reached for any non-zero code and also for code 0 with null data, e.g.
                // {"code":0,"data":null}.
                callback.onError(Throwable("获取失败"))
            }

        } else {
            val errorBody = response.errorBody()
            // 尝试按正常响应解析 errorBody
            if (errorBody != null && parseErrorBody) {
                var errorResp: CheckInResponse? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        // A fresh Gson is built for each error; JSON it can't read throws, is
                        // logged, and leaves errorResp null, so the flow drops to errorCallback
                        // below.
                        errorResp = Gson().fromJson<CheckInResponse?>(
                            reader,
                            CheckInResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResp != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: " + errorResp)

                    if (errorResp?.code == 0 && errorResp?.data != null) {

                        val data = errorResp.data

                        callback.onSuccess(data)
                    } else {
                        callback.onError(Throwable("获取失败"))
                    }

                    // Returning keeps a decoded error body from also reaching errorCallback, so
                    // each onResponse ends in exactly one callback call.
                    return
                }
            }

            val errorMsg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: " + errorMsg + " \n errorBody:" + errorBody)

            val throwable = Throwable(errorMsg)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    override fun onFailure(call: Call<CheckInResponse?>, t: Throwable) {
        // t itself is only logged and never forwarded.
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
