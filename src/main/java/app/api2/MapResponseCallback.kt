/*
 * Handles responses deserialized without a model class, so each body arrives as a Gson
 * LinkedTreeMap. Success is decided from the map's "code" entry alone. The whole map goes to
 * callback.onSuccess, and any other code produces a messageless callback.onError. When
 * parseErrorBody is set, non-2xx bodies are read with Gson as Any and checked the same way.
 * Remaining failures go to errorCallback.
 */
package app.api2

import android.util.Log
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import java.io.Reader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 功能描述: 用于处理返回Map数据的Callback
 */
class MapResponseCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<LinkedTreeMap<*, *>?>,
    private val errorCallback: WsHttpApi.Callback<LinkedTreeMap<*, *>?>
) : Callback<Any> {

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // The body is declared as Any, so it must be cast to a map before its entries can be
            // read.
            val map = body as LinkedTreeMap<*, *>
            val code = map.get("code")
            // Gson reads untyped JSON numbers as Double. {"code":0} becomes 0.0, whose string is
            // "0.0", and passes. {"code":"0"} gives "0" and a missing code gives "null"; both
            // fail.
            if (code.toString() == "0.0") {
                callback.onSuccess(map)
            } else {
                // The Throwable carries no message, so callers cannot tell why the request failed.
                callback.onError(Throwable())
            }
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                // 尝试把 errorBody 按正常响应解析
                val parsedError: Any? = try {
                    val reader: Reader? = errorBody.charStream()
                    // Reading as Any gives a LinkedTreeMap for a JSON object, but a Double,
                    // String, List or null for other JSON.
                    if (reader != null) Gson().fromJson(reader, Any::class.java) else null
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: " + e.message)
                    null
                }
                if (parsedError is LinkedTreeMap<*, *>) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $parsedError")
                    // Only an h_2 error body is used here; any other shape falls back to the
                    // error path below.
                    val x = parsedError as LinkedTreeMap<*, *>
                    val code = x.get("code")
                    // The same "0.0" string test is applied as for a 2xx body.
                    if (code.toString() == "0.0") {
                        callback.onSuccess(x)
                    } else {
                        callback.onError(Throwable())
                    }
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
     * Network failures go only to errorCallback.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
