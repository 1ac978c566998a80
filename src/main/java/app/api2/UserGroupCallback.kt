/*
 * Delivers a user's joined-group list to the app's Callback pair and, on success, caches it.
 * Success needs code 0 and non-null data. The data is passed to callback.onSuccess and then stored
 * by saveCache under "getUserJoinedGroup" and the group id as a string. Decoded replies go to
 * callback, and with parseErrorBody set an error body is decoded the same way. Network failures
 * and undecodable error responses go to fallbackCallback.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import app.api2.WsHttpApi.createThrowable
import app.api2.WsHttpApi.parseApiErrorOf
import app.api2.WsHttpApi.saveCache
import com.sy.westudy.user.bean.UserGroupBean
import com.sy.westudy.user.bean.UserGroupResponse
import retrofit2.Call
import retrofit2.Response

/**
 * groupId is used only to form the cache key; for example, 42 becomes "42".
 */
class UserGroupCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<List<UserGroupBean>>,
    private val groupId: Long,
    private val fallbackCallback: Callback<List<UserGroupBean>>
) :
    retrofit2.Callback<UserGroupResponse> {
    /**
     * A network failure writes nothing to the cache and notifies only the fallback.
     */
    override fun onFailure(call: Call<UserGroupResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        fallbackCallback.onError(createThrowable())
    }

    override fun onResponse(
        call: Call<UserGroupResponse>,
        response: Response<UserGroupResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            if (body.code == 0 && body.data != null) {
                // callback runs before saveCache, so the caller has the data even if storing it
                // later fails.
                callback.onSuccess(body.data)
                saveCache("getUserJoinedGroup", groupId.toString(), body.data)
            } else {
                callback.onError(Throwable("获取失败"))
            }
        } else {
            val errorBody = response.errorBody()
            // Error responses may still carry a regular response body
            if (errorBody != null && parseErrorBody) {
                // Remains null on a read or parse failure, which sends the flow to the fallback
                // below.
                var errorBodyResponse: UserGroupResponse? = null
                try {
                    val reader = errorBody.charStream()
                    if (reader != null) {
                        errorBodyResponse =
                            com.google.gson.Gson().fromJson(reader, UserGroupResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }

                if (errorBodyResponse != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorBodyResponse")
                    // A decoded error body is handled like a normal reply, including the cache
                    // write when it succeeds.
                    if (errorBodyResponse.code == 0 && errorBodyResponse.data != null) {
                        callback.onSuccess(errorBodyResponse.data)
                        saveCache("getUserJoinedGroup", groupId.toString(), errorBodyResponse.data)
                    } else {
                        callback.onError(Throwable("获取失败"))
                    }
                    // Returning prevents the fallback from also firing once callback has been
                    // notified.
                    return
                }
            }

            // Reached only for error responses with no decodable body; nothing is cached on this
            // path.
            val errorMessage = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $errorMessage \n errorBody:$errorBody")
            val t = Throwable(errorMessage)
            fallbackCallback.onError(createThrowable())
        }
    }
}
