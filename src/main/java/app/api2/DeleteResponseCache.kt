package app.api2

import android.util.Log

/**
 * 根据 ID 删除指定响应缓存。
 *
 * @param url 请求的唯一标识，例如接口路径或自定义标识。
 * @param id 要删除的目标 ID。
 */
internal suspend fun deleteResponseCache(url: String, id: String): Unit {
    // Any exception from the delete is logged and swallowed, so callers never see a failure.
    try {
        WsHttpApi.databaseManager.deleteRow(url, id) // **执行数据库删除**
        Log.d("WsHttpApi-object", "deleteResponseCache: $url id: $id ")
    } catch (e: Exception) {
        Log.e("WsHttpApi-object", "deleteResponseCache: deleteFailed url:$url, ID: $id, Error: ${e.message}")
    }
}
