/*
 * Reads a cached response string for url and id on the IO dispatcher, then parses it as a list and
 * hands it to callbackAll.onCache. Nothing is delivered when no entry exists or parsing fails.
 */
package app.api2

import android.util.Log
import app.api2.WsHttpApi.Callback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadCache(url: String, id: String, callbackAll: Callback<List<*>>) {
    // withContext keeps the database query off the caller's thread and resumes on the caller's
    // context afterwards.
    val responseStr = withContext(Dispatchers.IO) {
        WsHttpApi.databaseManager.queryData(url, id)
    }

    Log.d("WsHttpApi-object", "getResponseCache: get:$url id:$id data: $responseStr")
    if (null == responseStr) {
        return
    }

    // Parse errors are swallowed, so a malformed cache entry silently skips onCache.
    try {
        val data = WsHttpApi.cache.fromJson(responseStr, MutableList::class.java)
        callbackAll.onCache(data)
    } catch (e: Throwable) {
        //ignore
    }
}
