/*
 * Converts a diary-list response into calls on the app's Callback pair, unwrapping the data field
 * on success. Decoded replies go to callback: onSuccess when code is 0 and data is present,
 * otherwise onError with createThrowable(). With parseErrorBody set, an error body is decoded the
 * same way. Network failures and error responses that cannot be decoded go only to
 * fallbackCallback.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import app.api2.WsHttpApi.createThrowable
import app.api2.WsHttpApi.parseApiErrorOf
import com.sy.westudy.diary.bean.DiaryListData
import com.sy.westudy.diary.bean.DiaryListResponse
import retrofit2.Call
import retrofit2.Response

class DiaryListCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<DiaryListData>,
    private val fallbackCallback: Callback<DiaryListData>
) :
    retrofit2.Callback<DiaryListResponse> {
    /**
     * Without a response there is nothing to decode, so t is only logged before the fallback is
     * told.
     */
    override fun onFailure(call: Call<DiaryListResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)

        fallbackCallback.onError(createThrowable())
    }

    override fun onResponse(call: Call<DiaryListResponse>, response: Response<DiaryListResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // A list wrapper with code 0 but null data counts as a failure, so callback.onError
            // fires rather than onSuccess(null).
            if (body.code == 0 && body.data != null) {
                callback.onSuccess(body.data)
            } else {
                callback.onError(createThrowable())
            }
        } else {
            val errorBody = response.errorBody()
            // Error responses may still carry a regular response body
            if (errorBody != null && parseErrorBody) {
                var errorBodyResponse: DiaryListResponse? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        // A body that is not valid JSON for DiaryListResponse throws and is caught
                        // below, leaving errorBodyResponse null.
                        errorBodyResponse = com.google.gson.Gson().fromJson(reader, DiaryListResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorBodyResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorBodyResponse")
                    if (errorBodyResponse.code == 0 && errorBodyResponse.data != null) {
                        callback.onSuccess(errorBodyResponse.data)
                    } else {
                        callback.onError(createThrowable())
                    }
                    // Returning here ensures a decoded error body notifies callback and never also
                    // the fallback.
                    return
                }
            }

            // Reached when the error body is absent, parsing was disabled, or decoding failed.
            val errorMessage = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            val t = Throwable(errorMessage)
            fallbackCallback.onError(createThrowable())
        }
    }
}
