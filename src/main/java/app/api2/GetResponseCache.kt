package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import com.sy.westudy.follow.bean.FriendData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取指定响应缓存，解析成功时通过 [callbackAll] 的 onCache 回调。
 *
 * @param url 请求的唯一标识，例如接口路径或自定义标识。
 * @param id 要获取的目标 ID。
 */
internal suspend fun getResponseCache(url: String, id: String, callbackAll: Callback<FriendData>) {
    // The lookup runs on the IO dispatcher, and the rest resumes in the caller's context.
    val rawData = withContext(Dispatchers.IO) {
        WsHttpApi.databaseManager.queryData(url, id) // 数据库查询
    }

    Log.d("WsHttpApi-object", "getResponseCache: get:$url id:$id data: $rawData")

    // 缓存未找到
    if (rawData == null) return

    // 尝试 JSON 解析并回调，出错时忽略
    runCatching {
        // runCatching swallows both parse failures and exceptions thrown inside onCache, so
        // nothing else is reported.
        callbackAll.onCache(WsHttpApi.cache.fromJson(rawData, FriendData::class.java)) // 统一 JSON 解析
    }
}
