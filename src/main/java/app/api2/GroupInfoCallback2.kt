/*
 * Routes a Retrofit reply for the group-info request to the onSuccess or onError lambda. Two kinds
 * of reply count as success: a 2xx reply with a body, or, when parseErrorBody is set, an error
 * body that Gson can turn into a GroupInfoResponse. A parsed error body is passed on as it is,
 * with no check of its fields.
 */
package app.api2

import android.util.Log
import com.sy.westudy.group.bean.GroupInfoResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "WsHttpApi-object"

class GroupInfoCallback2(
    private val parseErrorBody: Boolean,
    private val onError: (Throwable) -> Unit,
    private val onSuccess: (GroupInfoResponse) -> Unit
) : Callback<GroupInfoResponse> {
    override fun onResponse(
        call: Call<GroupInfoResponse>,
        response: Response<GroupInfoResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            onSuccess(body)
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val errorBodyParsed: GroupInfoResponse? = try {
                    errorBody.charStream()?.let { reader ->
                        Gson().fromJson(
                            reader,
                            GroupInfoResponse::class.java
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

    // 网络请求失败时触发的回调函数
    override fun onFailure(call: Call<GroupInfoResponse>, t: Throwable) {
        Log.e(TAG, "Network onFailure: ${t.message}")
        onError(t)
    }
}
