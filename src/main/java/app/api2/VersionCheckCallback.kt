/*
 * Handles the Retrofit reply to a version request and unwraps its TipData for the caller. The same
 * code-0 test is applied twice: first to a 2xx body, then, only when parseErrorBody is set, to an
 * error body that Gson could parse into a VersionResponse. A parse failure is logged and treated
 * like having no error body, so it ends in errorCallback.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.TipData
import com.sy.westudy.user.bean.VersionResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "WsHttpApi-object"

/**
 * Delivers TipData only for code 0 with non-null data. Other replies go to callback.onError, while
 * HTTP or network failures go to errorCallback with WsHttpApi.createThrowable().
 */
class VersionCheckCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<TipData>,
    private val errorCallback: WsHttpApi.Callback<TipData>
) : Callback<VersionResponse> {
    override fun onResponse(
        call: Call<VersionResponse>,
        response: Response<VersionResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Example: HTTP 200 with code 0 and null data fails this test and reaches
            // callback.onError, not errorCallback.
            if (body.code == 0 && body.data != null) {
                callback.onSuccess(body.data!!)
            } else {
                callback.onError(Throwable("获取失败"))
            }
        } else {
            val errorBody = response.errorBody()
            // Example: an HTTP 400 reply whose JSON has code 0 and data set still reaches
            // callback.onSuccess when parseErrorBody is true. With parseErrorBody false, the same
            // reply ends in errorCallback.
            if (errorBody != null && parseErrorBody) {
                val errorBodyParsed: VersionResponse? = try {
                    errorBody.charStream()?.let { reader ->
                        Gson().fromJson(
                            reader,
                            VersionResponse::class.java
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
                    // Returning stops a parsed error body from also triggering errorCallback
                    // below.
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e(TAG, "onResponse: $error \n errorBody:$errorBody")
            val throwable =
                when (error) {
                    else -> Throwable(error)
                }
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    override fun onFailure(call: Call<VersionResponse>, t: Throwable) {
        Log.e(TAG, "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
