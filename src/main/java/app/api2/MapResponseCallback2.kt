/*
 * Handles a reply left untyped, which Gson delivers as a LinkedTreeMap for a JSON object, and
 * passes the whole map on when its code means success. A map with any other code goes to
 * callback.onError with a Throwable that has no message. An HTTP error with no readable map, or a
 * network failure, goes to errorCallback.onError with WsHttpApi.createThrowable().
 */
package app.api2

import android.util.Log
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import retrofit2.Call
import retrofit2.Response

class MapResponseCallback2(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<Any?>,
    private val errorCallback: WsHttpApi.Callback<Any?>

): retrofit2.Callback<Any> {
    override fun onResponse(
        call: Call<Any>,
        response: Response<Any>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            body as LinkedTreeMap<*, *>
            // Gson reads JSON numbers into an untyped map as Double, so code 0 prints as "0.0". A
            // string code "0" prints as "0" and a missing code prints as "null", and both count as
            // failure.
            if(body["code"].toString()=="0.0"){
                // The whole map is passed on, code included.
                callback.onSuccess(body)
            }else{
                callback.onError(Throwable())
            }
        } else {
            // 尝试从errorBody中推断错误信息
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                var errorResponse: Any? = null
                try {
                    errorResponse = errorBody.charStream()?.let {
                        Gson().fromJson(it, Any::class.java)
                    }

                } catch (e: java.lang.Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }
                if (errorResponse is LinkedTreeMap<*, *>) {
                    // 成功解析 errorBody，按 errorResponse 处理
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    // The code is checked as on the success path; a body of another
                    // type falls through to errorCallback below.
                    errorResponse as LinkedTreeMap<*, *>
                    if(errorResponse["code"].toString()=="0.0"){
                        callback.onSuccess(errorResponse)
                    }else{
                        callback.onError(Throwable())
                    }
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $error \n errorBody:$errorBody" )
            Throwable(error)
            errorCallback.onError(WsHttpApi.createThrowable())
        }

    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError( WsHttpApi.createThrowable())
    }
}
