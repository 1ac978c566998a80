/*
 * Maps a Retrofit reply for a minors-mode guardian bind request onto MinorsModeGuardianBindData
 * for WsHttpApi callbacks. A body, or an error body decoded with Gson when parseErrorBody is set,
 * reaches callback.onSuccess only with code 0 and non-null data. Any other decoded reply yields
 * callback.onError with a fixed-message Throwable. Replies that cannot be decoded, and network
 * failures, reach errorCallback with WsHttpApi.createThrowable(). So callback handles replies
 * whose JSON was read, and errorCallback handles the rest.
 */
package app.api2

import android.util.Log
import com.google.gson.Gson
import com.sy.westudy.user.bean.MinorsModeGuardianBindData
import com.sy.westudy.user.bean.MinorsModeGuardianBindResponse
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each reply triggers exactly one method call on one of the two callbacks.
 */
class MinorsModeGuardianBindCallback(private val parseErrorBody: Boolean,
    private val  callback: WsHttpApi.Callback<MinorsModeGuardianBindData>,
    private val errorCallback: WsHttpApi.Callback<MinorsModeGuardianBindData>
) : Callback<MinorsModeGuardianBindResponse?> {
    override fun onResponse(call: Call<MinorsModeGuardianBindResponse?>, response: Response<MinorsModeGuardianBindResponse?>) {
        val result = response.body()

        if (!response.isSuccessful || result == null) {
            val errorBody = response.errorBody()
            // A 2xx reply with a null body has no error body, so it skips decoding and reaches
            // errorCallback.
            if (parseErrorBody && errorBody != null) {
                var errorResult: MinorsModeGuardianBindResponse? = null
                try {
                    val reader: Reader? = errorBody.charStream()
                    if (reader != null) {
                        errorResult = Gson().fromJson(
                            reader,
                            MinorsModeGuardianBindResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    // 忽略解析异常
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }
                // Once the error body decodes, the same code and data test as for a normal body
                // decides the outcome, and the method returns without touching errorCallback.
                if (errorResult != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResult")
                    if (errorResult.code == 0 && errorResult.data != null) {
                        callback.onSuccess(errorResult.data!!)
                    } else {
                        callback.onError(Throwable("暂时无法找回,请稍后再试"))
                    }
                    return
                }
            }
            // Reached when decoding was off, impossible or unsuccessful.
            val errorMessage = WsHttpApi.parseApiErrorOf(response)
            Log.e(
                "WsHttpApi-object",
                "onResponse: $errorMessage \n errorBody:$errorBody"
            )

            val e: Throwable =
                Throwable(errorMessage)
            errorCallback.onError( WsHttpApi.createThrowable())
            return
        }
        // For example, code 0 with null data gives the same onError as a nonzero code.
        if (result.code == 0 && result.data != null) {
            callback.onSuccess(result.data!!)
        } else {
            callback.onError(Throwable("暂时无法找回,请稍后再试"))
        }
    }

    override fun onFailure(call: Call<MinorsModeGuardianBindResponse?>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError( WsHttpApi.createThrowable())
    }

}
