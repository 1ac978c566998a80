/*
 * Delivers the FriendData from a Retrofit FriendResponse call to a WsHttpApi.Callback. When type
 * is 1, it also stores the data through WsHttpApi.saveCache under the key "getMyStudyFriends",
 * with timestamp as the id. A 2xx body, or an error body that Gson can read when parseErrorBody is
 * set, goes to callback.onSuccess only if code is 0 and data is non-null; otherwise it goes to
 * callback.onError. Transport failures and unreadable responses go to errorCallback and are never
 * cached.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.follow.bean.FriendData
import com.sy.westudy.follow.bean.FriendResponse
import retrofit2.Call
import retrofit2.Response

/**
 * 用于解析 [FriendResponse] 响应的回调。
 *
 * @param parseErrorBody 是否尝试解析错误体。
 * @param callback 请求成功时的回调，传递 [FriendData] 结果对象。
 * @param type 类型，为 1 时会缓存结果。
 * @param timestamp 作为缓存 ID 使用。
 * @param errorCallback 请求失败时的错误回调。
 */
class FriendResponseCallback(
    private val parseErrorBody: Boolean,
    private val callback: Callback<FriendData>,
    private val type :Int,
    private val timestamp:Long,
    private val errorCallback:Callback<FriendData>
    ) : retrofit2.Callback<FriendResponse> {

    /**
     * 当请求失败时调用，回调错误结果。
     */
    override fun onFailure(call: Call<FriendResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        // A transport failure is reported as WsHttpApi.createThrowable(), not t. Nothing is cached.
        errorCallback.onError(WsHttpApi.createThrowable())
    }

    /**
     * 当请求响应时调用，解析成功或错误体，执行回调。
     */
    override fun onResponse(call: Call<FriendResponse>, response: Response<FriendResponse>) {
        // 先拿响应体
        val body = response.body()

        // 成功且有数据
        if (response.isSuccessful && body != null) {
            // saveCache runs after callback.onSuccess returns. If the callback throws an
            // exception, the cache write is skipped.
            if (body.code == 0 && body.data!= null) {
                callback.onSuccess(body.data)
                if (type == 1) WsHttpApi.saveCache("getMyStudyFriends", timestamp.toString(), body.data )
            } else {
                callback.onError(Throwable("获取失败"))
            }
        } else {
            // 尝试解析 errorBody
            val errorBody = response.errorBody()
            // A Gson exception while reading the error body becomes null. That null sends the
            // response to errorCallback.
            val parsedError: FriendResponse? = if (errorBody != null && parseErrorBody) {
                try {
                    errorBody.charStream()?.let { reader ->
                        com.google.gson.Gson().fromJson(reader, FriendResponse::class.java)
                    }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
            } else null

            // Example: an HTTP 500 whose error body parses to code 0 with data, with type 1, still
            // calls onSuccess and caches the data under timestamp.toString().
            if (parsedError != null) {
                Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedError")
                // 成功
                if (parsedError.code == 0 && parsedError.data != null) {
                    callback.onSuccess(parsedError.data)
                    if (type == 1) WsHttpApi.saveCache("getMyStudyFriends", timestamp.toString(), parsedError.data )
                } else {
                    callback.onError(Throwable("获取失败"))
                }

            } else {
                // With no parsed body, nothing is cached, the parseApiErrorOf message is only
                // logged, and errorCallback gets WsHttpApi.createThrowable().
                val msg =
                    WsHttpApi.parseApiErrorOf(response)
                Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:${errorBody}")
                val error = Throwable(msg)
                errorCallback.onError(WsHttpApi.createThrowable())
            }

        }
    }
}
