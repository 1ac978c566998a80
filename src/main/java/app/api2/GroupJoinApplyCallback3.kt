/*
 * Turns a Retrofit reply to a group join application into GroupJoinApplyData delivered through
 * WsHttpApi callbacks. A decoded body succeeds only if its code is 0 and its data is present. That
 * body is either the normal one or, when parseErrorBody is set, the error body read with Gson. Any
 * other decoded body goes to callback.onError. Replies that cannot be decoded, and network
 * failures, go to errorCallback instead. So callback sees rejections carried in the JSON, while
 * errorCallback sees transport and parse failures.
 */
package app.api2

import android.util.Log
import com.google.gson.Gson
import com.sy.westudy.group.bean.GroupJoinApplyData
import com.sy.westudy.group.bean.GroupJoinApplyResponse
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * callback receives both data and rejections of decoded replies; errorCallback receives only
 * failures where nothing could be decoded.
 */
class GroupJoinApplyCallback3(private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<GroupJoinApplyData>,
    private val errorCallback: WsHttpApi.Callback<GroupJoinApplyData>
) : Callback<GroupJoinApplyResponse?> {
    override fun onResponse(call: Call<GroupJoinApplyResponse?>, response: Response<GroupJoinApplyResponse?>) {
        val result = response.body()

        if (!response.isSuccessful || result == null) {
            val errorBody = response.errorBody()
            // Without parseErrorBody, or with no error body (as for a 2xx reply with a null body),
            // nothing is read and the errorCallback path below runs.
            if (parseErrorBody && errorBody != null) {
                var errorResult: GroupJoinApplyResponse? = null
                // A parse exception is logged and leaves errorResult null, so the reply is treated
                // as undecodable.
                try {
                    val reader: Reader? = errorBody.charStream()
                    if (reader != null) {
                        errorResult = Gson().fromJson(
                            reader,
                            GroupJoinApplyResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    // 忽略解析异常
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }
                if (errorResult != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResult")
                    // Same rule as the normal path, so an HTTP error whose body reads code 0 with
                    // data still reaches onSuccess.
                    if (errorResult.code == 0 && errorResult.data != null) {
                        callback.onSuccess(errorResult.data!!)
                    } else {
                        callback.onError(WsHttpApi.createThrowable())
                    }
                    return
                }
            }
            val errorMessage: String = WsHttpApi.parseApiErrorOf(response)
            Log.e(
                "WsHttpApi-object",
                "onResponse: $errorMessage \n errorBody:$errorBody"
            )

            val e: Throwable = Throwable(errorMessage)
            errorCallback.onError(WsHttpApi.createThrowable())
            return
        }

        // For example, code 0 with null data, or code 3 with data, both end in callback.onError.
        if (result.code == 0 && result.data != null) {
            callback.onSuccess(result.data!!)
        } else {
            callback.onError(WsHttpApi.createThrowable())
        }
    }

    override fun onFailure(call: Call<GroupJoinApplyResponse?>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }

}
