/*
 * Delivers the live request's response object. A 2xx body goes whole to callback.onSuccess with no
 * check of any code field. When parseErrorBody is set, a non-2xx error body that Gson reads as
 * LiveResponse is also passed to onSuccess, so callers must inspect the object's own fields to
 * tell success from failure. Network failures and error replies that cannot be parsed reach
 * errorCallback with the value from WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import com.sy.westudy.live.bean.LiveResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveCallback4(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<LiveResponse>,
    private val errorCallback: WsHttpApi.Callback<*>,
): Callback<LiveResponse?>{

    override fun onFailure(
        call: Call<LiveResponse?>,
        t: Throwable
    ) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: Call<LiveResponse?>,
        response: Response<LiveResponse?>
    ) {
        val body = response.body()

        if (response.isSuccessful && body != null) {
            callback.onSuccess(body as LiveResponse)
        } else {
            val errorBody = response.errorBody()

            // Both conditions are needed: a missing error body or a false flag skips straight to
            // the generic error report below.
            if (errorBody != null && parseErrorBody) {
                var liveResponse: LiveResponse? = null

                try {
                    liveResponse = errorBody.charStream()?.let {
                        Gson().fromJson(it, LiveResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }

                if (liveResponse != null) {
                    // 在这里处理 errorBody
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $liveResponse")
                    callback.onSuccess(liveResponse)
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
