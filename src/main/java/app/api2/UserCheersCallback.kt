/*
 * Unwraps a UserCheersResponse and passes its data, typed as Any, to callback. A 2xx body or, when
 * parseErrorBody is set, a Gson-parsed error body is accepted only with code 0 and non-null data;
 * otherwise callback.onError receives a fixed message. Network failures and error replies that
 * yield no envelope are sent to errorCallback with WsHttpApi.createThrowable(), which keeps
 * transport errors apart from the server's refusals.
 */
package app.api2

import android.util.Log
import com.sy.westudy.live.bean.UserCheersResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserCheersCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<Any>,
    private val errorCallback: WsHttpApi.Callback<*>,
): Callback<UserCheersResponse?>{

    override fun onFailure(
        call: Call<UserCheersResponse?>,
        t: Throwable
    ) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: Call<UserCheersResponse?>,
        response: Response<UserCheersResponse?>
    ) {
        val body = response.body()

        if (response.isSuccessful && body != null) {
            val userCheersResponse = body as UserCheersResponse
            // Example: a body with code 3 and data present still fails here, because both
            // conditions must hold.
            if (userCheersResponse.code == 0 && userCheersResponse.data != null) {
                callback.onSuccess(userCheersResponse.data)
            } else {
                callback.onError(Throwable( "无法获取"))
            }
        } else {
            val errorBody = response.errorBody()

            // With parseErrorBody false, every non-2xx reply skips to the generic report, even one
            // carrying code 0.
            if (errorBody != null && parseErrorBody) {

                var userCheersResponse: UserCheersResponse? = null
                try {
                    userCheersResponse = errorBody.charStream()?.let {
                        Gson().fromJson(it, UserCheersResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }

                if (userCheersResponse != null) {
                    // 在这里处理 errorBody
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $userCheersResponse")
                    if (userCheersResponse.code == 0 && userCheersResponse.data != null) {
                        callback.onSuccess(userCheersResponse.data)
                    } else {
                        callback.onError(Throwable( "无法获取"))
                    }
                    return
                }
            }

            // Reached only when no envelope was parsed: no error body, the flag off, a parse
            // exception, or a null parse result.
            val msg = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }


}
