/*
 * Delivers the list of MessageBean carried in a MessageResponse through WsHttpApi callbacks. A
 * body, or an error body decoded with Gson when parseErrorBody is set, succeeds when its code is 0
 * and its data is non-null. Otherwise callback.onError gets a fixed message built with
 * createThrowable. An undecodable error reply reaches errorCallback with a Throwable holding the
 * text from WsHttpApi.parseApiErrorOf. A network failure passes the original Throwable on
 * unchanged.
 */
package app.api2

import android.util.Log
import com.google.gson.Gson
import com.sy.westudy.message.bean.MessageBean
import com.sy.westudy.message.bean.MessageResponse
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessageBeanListCallback(private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<List<MessageBean>>,
    private val errorCallback: WsHttpApi.Callback<List<MessageBean>>
) : Callback<MessageResponse?> {
    override fun onResponse(call: Call<MessageResponse?>, response: Response<MessageResponse?>) {
        val result = response.body()

        if (!response.isSuccessful || result == null) {
            val errorBody = response.errorBody()
            // The error body is only tried when the caller asked for it and Retrofit supplied one;
            // a 2xx reply with a null body skips straight to errorCallback.
            if (parseErrorBody && errorBody != null) {
                var errorResult: MessageResponse? = null
                try {
                    val reader: Reader? = errorBody.charStream()
                    if (reader != null) {
                        errorResult = Gson().fromJson(
                            reader,
                            MessageResponse::class.java
                        )
                    }
                } catch (e: Exception) {
                    // 忽略解析异常
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                }
                // A non-null errorResult means the JSON was decoded, so the code and data check
                // decides which callback method runs.
                if (errorResult != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResult")
                    if (errorResult.code == 0 && errorResult.data != null) {
                        callback.onSuccess(errorResult.data!!)
                    } else {
                        callback.onError(WsHttpApi.createThrowable("无法获取数据"))
                    }
                    return
                }
            }
            val errorMessage = WsHttpApi.parseApiErrorOf(response)
            Log.e(
                "WsHttpApi-object",
                "onResponse: $errorMessage \n errorBody:$errorBody"
            )

            // Unlike the rejected-reply branches, this message comes from parseApiErrorOf on the
            // response rather than a fixed string.
            val e: Throwable = Throwable(errorMessage)
            errorCallback.onError(e)
            return
        }

        // An empty list is still non-null and counts as success; only a missing data field or a
        // nonzero code fails.
        if (result.code == 0 && result.data != null) {
            callback.onSuccess(result.data!!)
        } else {
            callback.onError(WsHttpApi.createThrowable("无法获取数据"))
        }
    }

    override fun onFailure(call: Call<MessageResponse?>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        // t is forwarded as is, so the caller can inspect the actual network exception.
        errorCallback.onError(t)
    }

}
