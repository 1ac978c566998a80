/*
 * Delivers the target list from a TargetResponse to the app's Callback pair. Unlike the other list
 * callbacks, success here also requires a non-empty list. Decoded replies, whether from a
 * successful body or from an error body parsed when parseErrorBody is set, go to callback. Network
 * failures and undecodable error responses go to fallbackCallback.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import app.api2.WsHttpApi.createThrowable
import app.api2.WsHttpApi.parseApiErrorOf
import com.sy.westudy.user.bean.TargetData
import com.sy.westudy.user.bean.TargetResponse
import retrofit2.Call
import retrofit2.Response

class TargetListCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<List<TargetData>>,
    private val fallbackCallback: Callback<List<TargetData>>
) :
    retrofit2.Callback<TargetResponse> {
    /**
     * With no response to inspect, only the fallback is told, using createThrowable() rather than
     * t.
     */
    override fun onFailure(call: Call<TargetResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        fallbackCallback.onError(createThrowable())
    }

    override fun onResponse(call: Call<TargetResponse>, response: Response<TargetResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // For example, code 0 with data = [] fails the isNotEmpty check and reaches onError
            // with the fixed message, just like code 1 or null data.
            if (body.code == 0 && body.data != null && body.data.isNotEmpty()) {
                callback.onSuccess(body.data)
            } else {
                callback.onError(Throwable("获取目标列表失败"))
            }
        } else {
            // Reached for non-2xx statuses and for 2xx replies whose body decoded to null.
            val errorBody = response.errorBody()
            // Error responses may still carry a regular response body
            if (errorBody != null && parseErrorBody) {
                // Stays null when reading, parsing or fromJson yields nothing, which routes
                // control to the fallback below.
                var errorBodyResponse: TargetResponse? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        errorBodyResponse =
                            com.google.gson.Gson().fromJson(reader, TargetResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorBodyResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorBodyResponse")
                    // The same three checks apply to the decoded error body, so an HTTP 500
                    // carrying code 0 and one target still succeeds.
                    if (errorBodyResponse.code == 0 && errorBodyResponse.data != null && errorBodyResponse.data.isNotEmpty()) {
                        callback.onSuccess(errorBodyResponse.data)
                    } else {
                        callback.onError(Throwable("获取目标列表失败"))
                    }
                    // The early return keeps the fallback from firing after callback has already
                    // been notified.
                    return
                }
            }

            // Only undecodable error responses reach here, ending with fallbackCallback.onError.
            val errorMessage = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            val t = Throwable(errorMessage)
            fallbackCallback.onError(createThrowable())
        }
    }

}
