/*
 * Reads a Retrofit reply for the apply list and hands its data or an error on. The same test on
 * code and data runs first on the body of a successful reply. When parseErrorBody is true, it then
 * runs on an HTTP error body that Gson can map to ApplyListResponse. Only if neither gives a
 * response does the reply count as an HTTP failure.
 */
package app.api2

import android.util.Log
import com.sy.westudy.live.bean.ApplyListResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

/**
 * Delivers the apply list's data. A business failure goes to callback.onError, while HTTP and
 * network failures go to errorCallback.onError with WsHttpApi.createThrowable().
 */
class ApplyListCallback(
    private val parseErrorBody: Boolean,
    private val callback: WsHttpApi.Callback<Any?>,
    private val errorCallback: WsHttpApi.Callback<Any?>

) : retrofit2.Callback<ApplyListResponse> {

    override fun onResponse(
        call: Call<ApplyListResponse>,
        response: Response<ApplyListResponse>
    ) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Code 0 alone is not enough, because null data also counts as a failure, so
            // callback.onSuccess never receives null from this class.
            if (body.code == 0 && body.data != null) {
                callback.onSuccess(body.data)
            } else {
                callback.onError(Throwable("获取失败"))
            }
        } else {
            // 尝试从errorBody中推断错误信息
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                var errorResponse: ApplyListResponse? = null
                try {
                    errorResponse = errorBody.charStream()?.let {
                        Gson().fromJson(it, ApplyListResponse::class.java)
                    }

                } catch (e: java.lang.Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                }
                // An error status with a readable body is treated like a success reply. For
                // example, a 500 whose body maps to code 0 with data still ends in
                // callback.onSuccess(data).
                if (errorResponse != null) {
                    // 成功解析 errorBody，按 errorResponse 处理
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $errorResponse")
                    if (errorResponse.code == 0 && errorResponse.data != null) {
                        callback.onSuccess(errorResponse.data)
                    } else {
                        callback.onError(Throwable("获取失败"))
                    }
                    // Returning here stops the HTTP-failure report below from firing after
                    // callback has already been called.
                    return
                }
            }
            val error = WsHttpApi.parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $error \n errorBody:$errorBody" )
            Throwable(error)
            errorCallback.onError(WsHttpApi.createThrowable())
        }

    }

    override fun onFailure(call: Call<ApplyListResponse>, t: Throwable) {
        Log.e("WsHttpApi-object", "Network onFailure: ${t.message}")
        errorCallback.onError(WsHttpApi.createThrowable())
    }
}
