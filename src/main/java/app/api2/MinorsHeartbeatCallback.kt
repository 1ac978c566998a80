/*
 * Handles the Retrofit reply to a minors-mode heartbeat and hands callback.onSuccess the unwrapped
 * MinorsModeHeartbeatData, not the whole response. The response is accepted when code is 0 and
 * data is non-null. It is taken from a 2xx body or, if parseErrorBody is set, from an error body
 * that Gson can parse, and any other parsed response goes to callback.onError. HTTP errors that
 * yield no parsed body, and network failures, go to errorCallback instead.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.MinorsModeHeartbeatData
import com.sy.westudy.user.bean.MinorsModeHeartbeatResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "WsHttpApi-object"

class MinorsHeartbeatCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<MinorsModeHeartbeatData>,
    private val errorCallback: WsHttpApi.Callback<MinorsModeHeartbeatData>
) : Callback<MinorsModeHeartbeatResponse> {
    override fun onResponse(
        call: Call<MinorsModeHeartbeatResponse>,
        response: Response<MinorsModeHeartbeatResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            if (body.code == 0 && null != body.data) {
                callback.onSuccess(body.data!!)
            } else {
                callback.onError(Throwable("心跳异常"))
            }
        } else {
            val errorBody = response.errorBody()
            // With parseErrorBody false, a reply such as HTTP 500 goes directly to parseApiErrorOf
            // and errorCallback, whatever its body holds.
            if (errorBody != null && parseErrorBody) {
                val errorBodyParsed: MinorsModeHeartbeatResponse? = try {
                    // Reading charStream() consumes the error body, so this is the only chance to
                    // read its text.
                    errorBody.charStream()?.let { reader ->
                        Gson().fromJson(
                            reader,
                            MinorsModeHeartbeatResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    null
                }
                if (errorBodyParsed != null) {
                    Log.e(TAG, "解析 errorBody 成功: $errorBodyParsed")
                    if (errorBodyParsed.code == 0 && null != errorBodyParsed.data) {
                        callback.onSuccess(errorBodyParsed.data!!)
                    } else {
                        callback.onError(Throwable("心跳异常"))
                    }
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e(TAG, "onResponse: $error \n errorBody:$errorBody")
            val throwable =
                when (error) {
                    else -> Throwable(error)
                }
            // The error text is only logged; errorCallback gets WsHttpApi.createThrowable().
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    override fun onFailure(call: Call<MinorsModeHeartbeatResponse>, t: Throwable) {
        Log.e(TAG, "Network onFailure: ${t.message}")
        // A network failure is reported through errorCallback, not callback, so callers must watch
        // both objects to learn of every outcome.
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
