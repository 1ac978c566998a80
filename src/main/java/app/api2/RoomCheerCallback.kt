/*
 * Passes a room-cheer response to callback.onSuccess whole, either from a 2xx body or, when
 * parseErrorBody is set, from a non-2xx error body that Gson reads as roomCheerResponse. No code
 * field is checked here, so a parsed error envelope also arrives as a success and the caller must
 * read it. Network failures and error replies that cannot be parsed are reported to errorCallback
 * using WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import com.sy.westudy.live.bean.roomCheerResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RoomCheerCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<roomCheerResponse>,
    private val errorCallback: WsHttpApi.Callback<*>,
): Callback<roomCheerResponse?>{
    override fun onFailure(
        call: Call<roomCheerResponse?>,
        t: Throwable
    ) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    override fun onResponse(
        call: Call<roomCheerResponse?>,
        response: Response<roomCheerResponse?>
    ) {
        val body = response.body()

        if (response.isSuccessful && body != null) {
            callback.onSuccess(body as roomCheerResponse)
        } else {
            val errorBody = response.errorBody()

            if (errorBody != null && parseErrorBody) {
                var liveResponse: roomCheerResponse? = null

                try {
                    liveResponse = errorBody.charStream()?.let {
                        Gson().fromJson(it, roomCheerResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }

                // Example: HTTP 500 with a parseable JSON body and parseErrorBody true reaches
                // onSuccess; the same reply with the flag false reaches errorCallback.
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
