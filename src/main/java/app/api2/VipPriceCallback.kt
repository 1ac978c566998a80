/*
 * Handles the Retrofit reply that carries the VIP price list and passes the List<VipPriceItemData>
 * on to callback.onSuccess. The list is accepted when code is 0 and data is non-null. It is read
 * from a 2xx body or, with parseErrorBody set, from a Gson-parsed error body; otherwise
 * callback.onError gets a fixed message. Failures that yield no parsed body go to errorCallback.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.VipPriceItemData
import com.sy.westudy.user.bean.VipPriceResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "WsHttpApi-object"

class VipPriceCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<List<VipPriceItemData>>,
    private val errorCallback: WsHttpApi.Callback<List<VipPriceItemData>>
) : Callback<VipPriceResponse> {
    override fun onResponse(
        call: Call<VipPriceResponse>,
        response: Response<VipPriceResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Only a null list is rejected; an empty list with code 0 is still delivered as a
            // success.
            if (body.code == 0 && body.data != null) {
                callback.onSuccess(body.data!!)
            } else {
                callback.onError(Throwable("恢复视频失败，请稍后重试"))
            }
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val errorBodyParsed: VipPriceResponse? = try {
                    // Reading from this reader consumes the error body, so its text can be read
                    // only once. A parse exception is logged and treated as having no parsed body.
                    errorBody.charStream()?.let { reader ->
                        Gson().fromJson(
                            reader,
                            VipPriceResponse::class.java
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
                        callback.onError(Throwable("恢复视频失败，请稍后重试"))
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
            // The error is only logged; errorCallback always gets WsHttpApi.createThrowable().
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    override fun onFailure(call: Call<VipPriceResponse>, t: Throwable) {
        Log.e(TAG, "Network onFailure: ${t.message}")
        // Network failures, like unparsed HTTP errors, reach errorCallback with
        // WsHttpApi.createThrowable() rather than t. The message of t appears only in the log.
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
