/*
 * Reads a cached JSON string for a url and id pair on the IO dispatcher, then, back in the
 * caller's context, parses it as PersonalInfo and passes it to callbackAll.onCache.
 */
package app.api2

import android.util.Log
import com.sy.westudy.user.bean.PersonalInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getResponseCache(
    url: String,
    id: String,
    callbackAll: WsHttpApi.Callback<Any?>,
) {

    var queryData =  withContext(Dispatchers.IO) {
        WsHttpApi.databaseManager.queryData(url, id)
    }
    Log.d("WsHttpApi-object", "getResponseCache: get:$url id:$id data: $queryData" )
    if (queryData != null) {
        // A missing entry, or any throwable from parsing or from onCache, ends the call without
        // any report.
        try {
            var bean = WsHttpApi.cache.fromJson(queryData,PersonalInfo::class.java)
            callbackAll.onCache(bean)
        }catch (e:Throwable){
            return
        }
    }
}
