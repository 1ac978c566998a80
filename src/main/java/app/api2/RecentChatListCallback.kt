/*
 * Fetches the recent chat list and caches it under the request time. When code is 0 and the list
 * is present, it is handed to callback.onSuccess and then stored through WsHttpApi.saveCache,
 * keyed by "getRecentChatList" and requestTime. The same happens for a non-2xx error body that
 * Gson decodes, when parseErrorBody is set. Other outcomes reach callback.onError with a fixed
 * message, or errorCallback.
 */
package app.api2

import android.util.Log
import com.sy.westudy.live.bean.RecentChat
import com.sy.westudy.live.bean.RecentChatResponse
import com.google.gson.Gson
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 功能描述: 用于处理获取最近聊天列表的请求。
 */
class RecentChatListCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<List<RecentChat>>,
    private val requestTime: Long,
    private val errorCallback: WsHttpApi.Callback<List<RecentChat>>
) : Callback<RecentChatResponse> {

    override fun onResponse(
        call: Call<RecentChatResponse>,
        response: Response<RecentChatResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            val code = body.code
            val dataList = body.data

            // An empty but non-null list still counts as success and is cached.
            if (code == 0 && dataList != null) {
                callback.onSuccess(dataList)
                // The cache is written after callback.onSuccess returns, so code in the callback
                // cannot yet see this list in the cache.
                WsHttpApi.saveCache("getRecentChatList", requestTime.toString(), dataList)
            } else {
                // Nothing is cached on failure, so any earlier cache entry stays as it was.
                callback.onError(Throwable("获取失败"))
            }
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                // 尝试把 errorBody 按正常响应解析
                val parsedError: RecentChatResponse? = try {
                    val reader: Reader? = errorBody.charStream()
                    // The error body is decoded as RecentChatResponse so that it can take the same
                    // success path as a normal body.
                    if (reader != null) Gson().fromJson(reader, RecentChatResponse::class.java) else null
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                    null
                }
                if (parsedError != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedError")
                    val code = parsedError.code
                    val dataList = parsedError.data

                    if (code == 0 && dataList != null) {
                        callback.onSuccess(dataList)
                        // A decoded error body that succeeds is cached just like a 2xx result.
                        WsHttpApi.saveCache(
                            "getRecentChatList",
                            requestTime.toString(),
                            dataList
                        )
                    } else {
                        callback.onError(Throwable("获取失败"))
                    }
                    // Returning here means a decoded error body never reaches errorCallback.
                    return
                }
            }

            val errorMsg = WsHttpApi.parseApiError(response)
            Log.e("WsHttpApi-object", "onResponse: " + errorMsg + " \n errorBody:" + errorBody)
            Throwable(errorMsg)
            errorCallback.onError(WsHttpApi.createThrowable())
        }
    }

    /**
     * Network failures skip the cache and go only to errorCallback.
     */
    override fun onFailure(call: Call<RecentChatResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
