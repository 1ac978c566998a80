/*
 * Turns a Retrofit reply for the group-detail request into a call to one of two lambdas. A 2xx
 * reply with a body goes to onSuccess. Otherwise, if parseErrorBody is set, the error body is
 * parsed with Gson, and any object it yields also goes to onSuccess with no check of its content.
 * onError fires only when neither path yields an object, with a Throwable built from
 * WsHttpApi.parseApiErrorOf or with the network failure.
 */
package app.api2

import android.util.Log
import com.sy.westudy.group.bean.DakaGroupDetailResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "WsHttpApi-object"

class GroupDetailCallback(
    private val parseErrorBody: Boolean,
    private val onError: (Throwable) -> Unit,
    private val onSuccess: (DakaGroupDetailResponse) -> Unit
) : Callback<DakaGroupDetailResponse> {
    override fun onResponse(
        call: Call<DakaGroupDetailResponse>,
        response: Response<DakaGroupDetailResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            onSuccess(body)
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                // Gson returns null for an empty body and throws on malformed JSON. Either way
                // errorBodyParsed stays null, so control falls through to onError.
                val errorBodyParsed: DakaGroupDetailResponse? = try {
                    errorBody.charStream()?.let { reader ->
                        Gson().fromJson(
                            reader,
                            DakaGroupDetailResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    null
                }
                if (errorBodyParsed != null) {
                    Log.e(TAG, "解析 errorBody 成功: $errorBodyParsed")
                    onSuccess(errorBodyParsed)
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e(TAG, "onResponse: $error \n errorBody:$errorBody")
            onError(Throwable(error))
        }
    }

    override fun onFailure(call: Call<DakaGroupDetailResponse>, t: Throwable) {
        Log.e(TAG, "Network onFailure: ${t.message}")
        onError(t)
    }
}
