package app.api2

import android.util.Log
import com.google.gson.Gson
import com.sy.westudy.follow.bean.SearchData
import com.sy.westudy.follow.bean.SearchResponse
import com.sy.westudy.follow.bean.searchInviteCode
import com.sy.westudy.group.bean.BaseStringResponse
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.user.bean.LoginResponse
import java.io.IOException
import java.io.Reader
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

object WsHttpApi {
    /**
     * All nested callback classes log under this one tag.
     */
    private const val TAG = "WsHttpApi-object"

    /**
     * The generic error handed to callers in place of the real cause. Every call without an
     * argument gets the same fixed message.
     */
    fun defaultThrowable(message : String = "Unexpected error") : Throwable =
        IllegalStateException(message)

    /**
     * Builds a readable message for a non-successful response. A 401 always maps to a fixed
     * re-login prompt without reading the body. Otherwise the body's "msg" field is used. The HTTP
     * reason phrase from message() is the fallback when the body is missing, unreadable, not JSON,
     * or has no "msg".
     */
    private fun parseApiErrorOf(response : Response<*>) : String {
        val defaultError = response.message()
        return when (response.code()) {
            401 -> "请重新登录！"
            else -> {
                val error = try {
                    response.errorBody()?.string()
                } catch (e : IOException) {
                    e.printStackTrace()
                    // This returns from the whole function, not just from the try expression.
                    return defaultError
                }

                try {
                    // A null error body returns the fallback early. A body of {"msg":"x"} yields
                    // "x".
                    JSONObject(error ?: return defaultError).optString("msg", defaultError)
                } catch (e : JSONException) {
                    e.printStackTrace()
                    defaultError
                }
            }
        }
    }

    /**
     * Maps a blacklist reply to a fixed confirmation text. The success callback receives both the
     * confirmation and business errors. The failure callback receives only the generic error.
     */
    class BlacklistCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<String>,
        private val failure: Callback<String>,
    ) : app.api2.Callback<LoginResponse> {
        override fun onFailure(call : Call<LoginResponse>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(defaultThrowable())
        }

        override fun onResponse(call : Call<LoginResponse>, response : Response<LoginResponse>) {
            val responseBody = response.body()
            // A 2xx response whose body decoded to null is handled like an HTTP error below.
            if(response.isSuccessful && responseBody != null) {
                if (responseBody.code == 0) {
                    success.onSuccess("已被你拉入黑名单")
                } else {
                    // A non-zero business code goes to success.onError, not failure. Failure is
                    // kept for network errors and HTTP errors whose body could not be used.
                    success.onError(Throwable(responseBody.message))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: LoginResponse? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            // Gson returns null for an empty body, which then falls through to the
                            // generic failure path.
                            errorResponse = gson.fromJson(reader, LoginResponse::class.java)
                        }
                    } catch (e: Exception) {
                        // Decode errors are only logged, and the response then falls through to
                        // the generic failure.
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }

                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        if (errorResponse.code == 0) {
                            success.onSuccess("已被你拉入黑名单")
                        } else {
                            success.onError(Throwable(errorResponse.message))
                        }
                        // Return here so a decoded error body is never reported a second time
                        // through failure.
                        return
                    }
                }

                // The message is only logged. Failure receives the generic throwable, so its
                // callers never see the server text.
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onError(defaultThrowable())
            }
        }
    }
    
    /**
     * This callback only ever reports true; it never reports false. A non-zero code arrives as
     * success.onError with a fixed message.
     */
    class LiveStatusCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<Boolean>,
        private val failure: Callback<Boolean>
    ) : app.api2.Callback<LiveResponse> {
        override fun onFailure(call : Call<LiveResponse>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            // Network errors are reduced to the generic error, and the real cause is only logged.
            failure.onError(defaultThrowable())
        }
    
        override fun onResponse(call : Call<LiveResponse>, response : Response<LiveResponse>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                if (responseBody.code == 0) {
                    success.onSuccess(true)
                } else {
                    success.onError(Throwable("获取失败"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: LiveResponse? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, LiveResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
                    
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        if (errorResponse.code == 0) {
                            success.onSuccess(true)
                        } else {
                            success.onError(Throwable("获取失败"))
                        }
                        return
                    }
                }
                
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onError(defaultThrowable())
            }
        }
    }
    
    /**
     * Unlike the other callbacks, the body is passed on whatever its code, so the receiver must
     * check code itself. Failures carry either the original throwable or the server message.
     */
    class LiveResponseCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<LiveResponse>,
        private val failure: Callback<LiveResponse>
    ) : app.api2.Callback<LiveResponse> {
        /**
         * The original network throwable is passed through unchanged, unlike in the other
         * callbacks.
         */
        override fun onFailure(call : Call<LiveResponse>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(t)
        }
    
        override fun onResponse(call : Call<LiveResponse>, response : Response<LiveResponse>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                success.onSuccess(responseBody)
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: LiveResponse? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, LiveResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
    
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        // A decoded error body is also delivered through success, again without
                        // checking its code.
                        success.onSuccess(errorResponse)
                        return
                    }
                }
    
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                // This is the only place the parsed server message reaches a failure callback.
                failure.onError(Throwable(msg))
            }
        }
    }

    /**
     * Delivers only the data part of a search reply, never the wrapper.
     */
    class SearchResponseCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<SearchData>,
        private val failure: Callback<SearchData>
    ) : app.api2.Callback<SearchResponse> {
        override fun onFailure(call : Call<SearchResponse>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(defaultThrowable())
        }
        
        override fun onResponse(call : Call<SearchResponse>, response : Response<SearchResponse>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                // Both a zero code and non-null data are required. A zero code with no data is
                // reported as an error through success.
                if (responseBody.code == 0 && responseBody.data != null) {
                    success.onSuccess(responseBody.data)
                } else {
                    success.onError(defaultThrowable())
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: SearchResponse? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, SearchResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
                    
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        if (errorResponse.code == 0 && errorResponse.data != null) {
                            success.onSuccess(errorResponse.data)
                        } else {
                            success.onError(defaultThrowable())
                        }
                        return
                    }
                }
    
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onError(defaultThrowable())
            }
        }
    }

    class SearchInviteCodeCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<SearchData>,
        private val failure: Callback<SearchData>
    ) : app.api2.Callback<searchInviteCode> {
        override fun onFailure(call : Call<searchInviteCode>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(defaultThrowable())
        }
        
        override fun onResponse(call : Call<searchInviteCode>, response : Response<searchInviteCode>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                if (responseBody.code == 0 && responseBody.data != null) {
                    // The list in data is wrapped into the same SearchData shape that
                    // SearchResponseCallback delivers. With 3 rows, total is 3, because total is
                    // always the list size.
                    val searchData = SearchData().apply {
                        this.rows = responseBody.data
                        this.total = responseBody.data.size
                    }
                    success.onSuccess(searchData)
                } else {
                    success.onError(defaultThrowable())
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: searchInviteCode? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, searchInviteCode::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
        
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        if (errorResponse.code == 0 && errorResponse.data != null) {
                            val searchData = SearchData().apply {
                                this.rows = errorResponse.data
                                this.total = errorResponse.data.size
                            }
                            success.onSuccess(searchData)
                        } else {
                            success.onError(defaultThrowable())
                        }
                        return
                    }
                }
    
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onError(defaultThrowable())
            }
        }
    }
    
    /**
     * Delivers the data string of a chat-record reply. It follows the same split as the other
     * callbacks: business errors go to success, transport errors go to failure.
     */
    class ChatRecordsCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<String>,
        private val failure: Callback<String>
    ) : app.api2.Callback<BaseStringResponse> {
        override fun onFailure(call : Call<BaseStringResponse>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(defaultThrowable())
        }
    
        override fun onResponse(call : Call<BaseStringResponse>, response : Response<BaseStringResponse>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                // A zero code with null data is treated like a failed fetch of chat records.
                if (responseBody.code == 0 && responseBody.data != null) {
                    success.onSuccess(responseBody.data)
                } else {
                    success.onError(Throwable("无法获取聊天记录"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: BaseStringResponse? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, BaseStringResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
        
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        if (errorResponse.code == 0 && errorResponse.data != null) {
                            success.onSuccess(errorResponse.data)
                        } else {
                            success.onError(Throwable("无法获取聊天记录"))
                        }
                        return
                    }
                }
    
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onError(defaultThrowable())
            }
        }
    }
    
    /**
     * Extracts a single count from a raw JSON body. Neither callback ever receives an error; every
     * problem becomes 0.
     */
    class CountCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<Long>,
        private val failure: Callback<Long>
    ) : app.api2.Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            // Failure is signalled with onSuccess(0L), never onError, so a network error reaches
            // the caller as a count of zero.
            failure.onSuccess(0L)
        }
        
        override fun onResponse(call : Call<ResponseBody>, response : Response<ResponseBody>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                try {
                    // The body is read whole as text, so it can be consumed only once, here.
                    val json = JSONObject(responseBody.string())
                    // A missing "data" object or a missing "count" both yield 0. For
                    // {"data":{"count":5}} the result is 5. Any parse error below also reports 0
                    // rather than an error.
                    success.onSuccess(json.optJSONObject("data")?.optLong("count") ?: 0L)
                } catch (
                    e: Exception,
                ) {
                    success.onSuccess(0L)
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: ResponseBody? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, ResponseBody::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
    
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        try {
                            val json = JSONObject(errorResponse.string())
                            success.onSuccess(json.optJSONObject("data")?.optLong("count") ?: 0L)
                        } catch (
                            e: Exception,
                        ) {
                            success.onSuccess(0L)
                        }
                        return
                    }
                }
    
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                // As in onFailure, an HTTP error with no usable body ends as a zero count on the
                // failure callback.
                failure.onSuccess(0L)
            }
        }
    }

    /**
     * Delivers the data string of a batch delete reply, with the same success and failure split as
     * ChatRecordsCallback.
     */
    class BatchDeleteMessagesCallback(
        private val parseErrorBody: Boolean,
        private val success: Callback<String>,
        private val failure: Callback<String>
    ) : app.api2.Callback<BaseStringResponse> {
        override fun onFailure(call : Call<BaseStringResponse>, t : Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            failure.onError(defaultThrowable())
        }
    
        override fun onResponse(call : Call<BaseStringResponse>, response : Response<BaseStringResponse>) {
            val responseBody = response.body()
            if(response.isSuccessful && responseBody != null) {
                // Deletion counts as done only with a zero code and non-null data. Anything else
                // reports the fixed failure text through success.
                if (responseBody.code == 0 && responseBody.data != null) {
                    success.onSuccess(responseBody.data)
                } else {
                    success.onError(Throwable("批量删除消息失败"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果parseErrorBody参数为true，解析errorBody
                if (errorBody != null && parseErrorBody) {
                    var errorResponse: BaseStringResponse? = null
                    try {
                        val reader: Reader? = errorBody.charStream()
                        if (reader != null) {
                            val gson = Gson()
                            errorResponse = gson.fromJson(reader, BaseStringResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                    }
        
                    if (errorResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $errorResponse")
                        if (errorResponse.code == 0 && errorResponse.data != null) {
                            success.onSuccess(errorResponse.data)
                        } else {
                            success.onError(Throwable("批量删除消息失败"))
                        }
                        return
                    }
                }
    
                val msg = parseApiErrorOf(response)
                Log.e(TAG, "onResponse: $msg" + " \n errorBody:$errorBody")
                failure.onError(defaultThrowable())
            }
        }
    }

}
