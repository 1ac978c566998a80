/*
 * Handles the Retrofit reply for the user's VIP gather info and forwards only its
 * UserVipGatherInfo payload. Success needs code 0 and non-null data, taken from a 2xx body or,
 * when parseErrorBody is set, from an error body Gson can parse, and other parsed replies report
 * to callback.onError. HTTP errors with no parsed body, and network failures, report to
 * errorCallback. A caller that passes the same object for both callbacks therefore gets every
 * failure through one onError.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.user.bean.UserVipGatherInfoResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "WsHttpApi-object"

class VipGatherInfoCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<UserVipGatherInfo>,
    private val errorCallback: WsHttpApi.Callback<UserVipGatherInfo>
) : Callback<UserVipGatherInfoResponse> {
    override fun onResponse(
        call: Call<UserVipGatherInfoResponse>,
        response: Response<UserVipGatherInfoResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            if (body.code == 0 && body.data != null) {
                callback.onSuccess(body.data!!)
            } else {
                callback.onError(Throwable("获取失败"))
            }
        } else {
            val errorBody = response.errorBody()
            // A 2xx reply with a null body also arrives here. Retrofit gives it no error body, so
            // it skips parsing and ends in errorCallback.
            if (errorBody != null && parseErrorBody) {
                val errorBodyParsed: UserVipGatherInfoResponse? = try {
                    errorBody.charStream()?.let { reader ->
                        Gson().fromJson(
                            reader,
                            UserVipGatherInfoResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    null
                }
                if (errorBodyParsed != null) {
                    Log.e(TAG, "解析 errorBody 成功: $errorBodyParsed")
                    if (errorBodyParsed.code == 0 && errorBodyParsed.data != null) {
                        callback.onSuccess(errorBodyParsed.data!!)
                    } else {
                        callback.onError(Throwable("获取失败"))
                    }
                    // Without this return, a parsed error body would also reach errorCallback,
                    // giving the caller two results for one reply.
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e(TAG, "onResponse: $error \n errorBody:$errorBody")
            val throwable =
                when (error) {
                    else -> Throwable(error)
                }
            // errorCallback always gets WsHttpApi.createThrowable(); the actual cause appears only in
            // the log above.
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    override fun onFailure(call: Call<UserVipGatherInfoResponse>, t: Throwable) {
        Log.e(TAG, "Network onFailure: ${t.message}")
        // The network failure t is only logged, and its message is not passed to errorCallback.
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
