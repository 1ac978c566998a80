/*
 * Converts a Retrofit response holding a GroupInfoResponse into calls on WsHttpApi callbacks. A
 * body counts as success only with code 0 and non-null data, and callback.onSuccess receives that
 * data; otherwise callback.onError gets a fixed message. When parseErrorBody is true, a non-2xx
 * body is decoded with Gson and judged by the same rule. Only responses that can't be decoded, and
 * network failures, reach errorCallback.
 */
package app.api2

import app.api2.WsHttpApi.Callback
import android.util.Log
import com.sy.westudy.group.bean.GroupInfoResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

class GroupInfoCallback(
    private val parseErrorBody: Boolean,

    private val callback: Callback<Any?>,
    private val errorCallback: Callback<Any?>
) : retrofit2.Callback<GroupInfoResponse?> {
    override fun onResponse(

        call: Call<GroupInfoResponse?>,
        response: Response<GroupInfoResponse?>
    ) {
        val body = response.body()
        // A 2xx with a null body has no errorBody in Retrofit, so it ends in WsHttpApi.createThrowable().
        if (response.isSuccessful && body != null) {
            val  getspnumresponse = body

            // 检查 code 是否为 0 且 data 不为 null
            if ( getspnumresponse.code == 0 &&  getspnumresponse.data != null) {


                val data =  getspnumresponse.data

                callback.onSuccess(data)
            } else {
                // Both a non-zero code and code 0 without data end here with the same message.
                callback.onError(Throwable("无法获取"))
            }

        } else {
            val errorBody = response.errorBody()
            // 尝试按正常响应解析 errorBody
            if (errorBody != null && parseErrorBody) {
                var errorResp: GroupInfoResponse? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        // Gson returns null for an empty body and throws on malformed JSON; both
                        // leave errorResp null.
                        errorResp = Gson().fromJson<GroupInfoResponse?>(
                            reader,
                            GroupInfoResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorResp != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: " + errorResp)

                    // A non-2xx response can still succeed here, e.g. a 404 whose body is
                    // {"code":0,"data":{...}}.
                    if (errorResp?.code == 0 && errorResp?.data != null) {

                        val data = errorResp.data

                        callback.onSuccess(data)
                    } else {
                        callback.onError(Throwable("无法获取"))
                    }

                    // Without this return the decoded response would also be reported to
                    // errorCallback.
                    return
                }
            }

            // Logged only; errorCallback always receives WsHttpApi.createThrowable().
            val errorMsg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: " + errorMsg + " \n errorBody:" + errorBody)

            val throwable = Throwable(errorMsg)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    override fun onFailure(call: Call<GroupInfoResponse?>, t: Throwable) {
        // t is logged only.
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
