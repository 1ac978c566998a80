/*
 * Unwraps a MessageListResponse into a MessagePageData page of messages for WsHttpApi callbacks.
 * The normal body, or the error body decoded with Gson when parseErrorBody is set, succeeds only
 * with code 0 and non-null data. A decoded reply that fails this check goes to callback.onError as
 * a plain Throwable with a fixed message. Error replies that cannot be decoded, and network
 * failures, go to errorCallback with a WsHttpApi.createThrowable() result.
 */
package app.api2

import android.util.Log
import com.google.gson.Gson
import com.sy.westudy.message.bean.MessageListResponse
import com.sy.westudy.message.bean.MessagePageData
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * parseErrorBody decides whether a failed reply's body is decoded before giving up.
 */
class MessageListCallback2(private val parseErrorBody: Boolean,
    private val   callback: WsHttpApi.Callback<MessagePageData>,
    private val errorCallback: WsHttpApi.Callback<MessagePageData>
):
    Callback<MessageListResponse?> {
    override fun onResponse(call: Call<MessageListResponse?>, response: Response<MessageListResponse?>) {
        val result = response.body()

        if (!response.isSuccessful || result == null) {
            val errorBody = response.errorBody()
            // When this check fails, no body is read and control drops to the errorCallback
            // branch.
            if (parseErrorBody && errorBody != null) {
                var errorResult: MessageListResponse? = null
                try {
                    val reader: Reader? = errorBody.charStream()
                    if (reader != null) {
                        errorResult = Gson().fromJson(
                            reader,
                            MessageListResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    // 忽略解析异常
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }
                if (errorResult != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResult")
                    // An HTTP error carrying code 0 and a page in its body is still delivered as a
                    // success.
                    if (errorResult.code == 0 && errorResult.data != null) {
                        callback.onSuccess(errorResult.data!!)
                    } else {
                        // This path uses a direct Throwable, not createThrowable, so its message
                        // is exactly the fixed text.
                        callback.onError(Throwable("无法获取聊天记录"))
                    }
                    return
                }
            }
            val errorMessage = WsHttpApi.parseApiErrorOf(response)
            Log.e(
                "WsHttpApi-object",
                "onResponse: $errorMessage \n errorBody:$errorBody"
            )

            val e: Throwable =
                Throwable(errorMessage)
            errorCallback.onError(WsHttpApi.createThrowable())
            return
        }

        // For example, code 0 with data present succeeds; code 0 with null data, or any nonzero
        // code, goes to callback.onError.
        if (result.code == 0 && result.data != null) {
            callback.onSuccess(result.data!!)
        } else {
            callback.onError(Throwable("无法获取聊天记录"))
        }
    }

    override fun onFailure(call: Call<MessageListResponse?>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }

}
