package app.api2

import android.util.Log

// 将数据序列化后按 url 和 id 保存响应
fun saveResponse(url: String, id: String, data: Any) {
    // Stored under url plus id, with data kept in its JSON form.
    WsHttpApi.databaseManager.saveData(url, id, WsHttpApi.cache.toJson(data))
    Log.d("WsHttpApi-object", "saveResponse: $url id: $id data: $data")
}
