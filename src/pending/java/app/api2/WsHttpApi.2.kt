package app.api2

import android.util.Log
import com.google.gson.Gson
import com.sy.westudy.group.bean.GroupJoinApplyData
import com.sy.westudy.group.bean.PendingJoinRequests
import com.sy.westudy.learntime.bean.LearnContentBean
import com.sy.westudy.learntime.bean.LearnContentResponse
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.MyPublisherRoomResponse
import com.sy.westudy.user.bean.CheckInResponse
import com.sy.westudy.user.bean.LearnDurationRankData
import com.sy.westudy.user.bean.LearnDurationRankResponse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

/**
 * Every method creates the API, enqueues the call and returns at once. Results arrive later
 * through the supplied Callback. Server-level failures (code != 0) go through callback.onError,
 * while HTTP and transport failures go through errorCallback. At all call sites both end up in the
 * same caller onError.
 */
object WsHttpApi : ToolsApi.ApiProvider {
    private const val TAG = "WsHttpApi-object"

    /**
     * 处理 LearnContent API 响应的通用 Callback
     * @param parseErrorBody 是否解析 errorBody 中的数据
     */
    private class LearnContentCallback2(
        private val parseErrorBody: Boolean,
        private val callback: Callback<LearnContentBean>,
        private val errorCallback: Callback<LearnContentBean>
    ) : app.api2.Callback<LearnContentResponse> {

        override fun onResponse(
            call: Call<LearnContentResponse?>,
            response: Response<LearnContentResponse?>
        ) {
            val body = response.body()

            if (response.isSuccessful && body != null) {
                val learnContentResponse = body as LearnContentResponse
                if (learnContentResponse.code == 0) {
                    // When code is 0 but data is absent, an empty LearnContentBean is stored.
                    // Callers then get an empty result instead of an error.
                    if (learnContentResponse.data == null) {
                        learnContentResponse.data = LearnContentBean()
                    }
                    callback.onSuccess(learnContentResponse.data!!)
                } else {
                    callback.onError(Throwable("获取失败"))
                }
            } else {
                // Only a non-2xx status or an empty body lands here. With parseErrorBody set, the
                // error body is read as the same envelope. If it parses, it is handled exactly
                // like a success body and returns before the generic error path.
                val errorBody = response.errorBody()
                // 如果设置了解析 errorBody，尝试从 errorBody 中提取数据
                if (errorBody != null && parseErrorBody) {
                    // Any parse exception becomes null, so the code falls through to the generic
                    // network error. Gson also yields null for an empty stream.
                    val learnContentResponse = try {
                        val responseString = errorBody.charStream()
                        responseString?.let {
                            Gson().fromJson(it, LearnContentResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (learnContentResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $learnContentResponse")
                        if (learnContentResponse.code == 0) {
                            if (learnContentResponse.data == null) {
                                learnContentResponse.data = LearnContentBean()
                            }
                            callback.onSuccess(learnContentResponse.data!!)
                        } else {
                            callback.onError(Throwable("获取失败"))
                        }
                        return
                    }
                }
                // The caller always receives the generic networkError() text here. The parsed
                // server message and the raw errorBody only go to the log.
                val err = parseApiError(response)
                Log.e(TAG, "onResponse: $err \n errorBody:$errorBody")
                Throwable(err)
                errorCallback.onError(networkError())
            }
        }

        /**
         * Retrofit calls this when no HTTP response was received at all, for example on a
         * connection or timeout failure.
         */
        override fun onFailure(call: Call<LearnContentResponse?>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(networkError())
        }
    }

    private class LearnDurationRankCallback2(
        private val parseErrorBody: Boolean,
        private val callback: Callback<LearnDurationRankData>,
        private val errorCallback: Callback<LearnDurationRankData>
    ) : app.api2.Callback<LearnDurationRankResponse> {

        override fun onResponse(
            call: Call<LearnDurationRankResponse?>,
            response: Response<LearnDurationRankResponse?>
        ) {
            val body = response.body()

            if (response.isSuccessful && body != null) {
                val rankResponse = body
                // A rank result counts as successful only when code is 0 and data is non-null.
                // Otherwise the server message is preferred, with a fixed text as the fallback.
                if (rankResponse.code == 0 && rankResponse.data != null) {
                    callback.onSuccess(rankResponse.data!!)
                } else {
                    callback.onError(Throwable(rankResponse.message ?: "获取失败"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果设置了解析 errorBody，尝试从 errorBody 中提取数据
                if (errorBody != null && parseErrorBody) {
                    val rankResponse = try {
                        val responseString = errorBody.charStream()
                        responseString?.let {
                            Gson().fromJson(it, LearnDurationRankResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (rankResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $rankResponse")
                        if (rankResponse.code == 0 && rankResponse.data != null) {
                            callback.onSuccess(rankResponse.data!!)
                        } else {
                            callback.onError(Throwable(rankResponse.message ?: "获取失败"))
                        }
                        return
                    }
                }
                val err = parseApiError(response)
                Log.e(TAG, "onResponse: $err \n errorBody:$errorBody")
                Throwable(err)
                errorCallback.onError(networkError())
            }
        }

        override fun onFailure(call: Call<LearnDurationRankResponse?>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(networkError())
        }
    }

    /**
     * 处理 MyPublisherRoom API 响应的通用 Callback
     * @param parseErrorBody 是否解析 errorBody 中的数据
     */
    private class MyPublisherRoomCallback(
        private val parseErrorBody: Boolean,
        private val callback: Callback<MyPublisherRoomResponse>,
        private val errorCallback: Callback<MyPublisherRoomResponse>
    ) : app.api2.Callback<MyPublisherRoomResponse> {

        override fun onResponse(
            call: Call<MyPublisherRoomResponse?>,
            response: Response<MyPublisherRoomResponse?>
        ) {
            val body = response.body()

            if (response.isSuccessful && body != null) {
                val myPublisherRoomResponse = body as MyPublisherRoomResponse
                // A room response counts as successful only with code 0 and non-null data.
                // Anything else reports the fixed failure text.
                if (myPublisherRoomResponse.code == 0 && myPublisherRoomResponse.data != null) {
                    callback.onSuccess(myPublisherRoomResponse.data!!)
                } else {
                    callback.onError(Throwable("无法获取连麦记录"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果设置了解析 errorBody，尝试从 errorBody 中提取数据
                if (errorBody != null && parseErrorBody) {
                    val myPublisherRoomResponse = try {
                        val responseString = errorBody.charStream()
                        responseString?.let {
                            Gson().fromJson(it, MyPublisherRoomResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (myPublisherRoomResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $myPublisherRoomResponse")
                        if (myPublisherRoomResponse.code == 0 && myPublisherRoomResponse.data != null) {
                            callback.onSuccess(myPublisherRoomResponse.data!!)
                        } else {
                            callback.onError(Throwable("无法获取连麦记录"))
                        }
                        return
                    }
                }
                val err = parseApiError(response)
                Log.e(TAG, "onResponse: $err \n errorBody:$errorBody")
                Throwable(err)
                errorCallback.onError(networkError())
            }
        }

        override fun onFailure(call: Call<MyPublisherRoomResponse?>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(networkError())
        }
    }

    /**
     * 处理 GroupJoinRequests API 响应的通用 Callback
     * @param parseErrorBody 是否解析 errorBody 中的数据
     */
    private class GroupJoinRequestsCallback(
        private val parseErrorBody: Boolean,
        private val callback: Callback<List<GroupJoinApplyData>>,
        private val errorCallback: Callback<List<GroupJoinApplyData>>
    ) : app.api2.Callback<PendingJoinRequests> {

        override fun onResponse(
            call: Call<PendingJoinRequests?>,
            response: Response<PendingJoinRequests?>
        ) {
            val body = response.body()

            if (response.isSuccessful && body != null) {
                val pendingRequests = body as PendingJoinRequests
                // A pending-request list is delivered only with code 0 and non-null data. An empty
                // list is still a success.
                if (pendingRequests.code == 0 && pendingRequests.data != null) {
                    callback.onSuccess(pendingRequests.data!!)
                } else {
                    callback.onError(Throwable("获取失败"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果设置了解析 errorBody，尝试从 errorBody 中提取数据
                if (errorBody != null && parseErrorBody) {
                    val pendingRequests = try {
                        val responseString = errorBody.charStream()
                        responseString?.let {
                            Gson().fromJson(it, PendingJoinRequests::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (pendingRequests != null) {
                        Log.e(TAG, "解析 errorBody 成功: $pendingRequests")
                        if (pendingRequests.code == 0 && pendingRequests.data != null) {
                            callback.onSuccess(pendingRequests.data!!)
                        } else {
                            callback.onError(Throwable("获取失败"))
                        }
                        return
                    }
                }
                val err = parseApiError(response)
                Log.e(TAG, "onResponse: $err \n errorBody:$errorBody")
                Throwable(err)
                errorCallback.onError(networkError())
            }
        }

        override fun onFailure(call: Call<PendingJoinRequests?>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(networkError())
        }
    }

    private class LiveCallback(
        private val parseErrorBody: Boolean,
        private val callback: Callback<LiveResponse>,
        private val errorCallback: Callback<LiveResponse>
    ) : app.api2.Callback<LiveResponse> {

        override fun onResponse(
            call: Call<LiveResponse?>,
            response: Response<LiveResponse?>
        ) {
            val body = response.body()

            // LiveCallback never checks code. Any 2xx response with a body, or any error body that
            // parses, is passed whole to onSuccess.
            if (response.isSuccessful && body != null) {
                val liveResponse = body as LiveResponse
                callback.onSuccess(liveResponse)
            } else {
                val errorBody = response.errorBody()
                // 如果设置了解析 errorBody，尝试从 errorBody 中提取数据
                if (errorBody != null && parseErrorBody) {
                    val liveResponse = try {
                        val responseString = errorBody.charStream()
                        responseString?.let {
                            Gson().fromJson(it, LiveResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (liveResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $liveResponse")
                        callback.onSuccess(liveResponse)
                        return
                    }
                }
                val err = parseApiError(response)
                Log.e(TAG, "onResponse: $err \n errorBody:$errorBody")
                Throwable(err)
                errorCallback.onError(networkError())
            }
        }

        override fun onFailure(call: Call<LiveResponse?>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(networkError())
        }
    }

    private class CheckInCallback(
        private val parseErrorBody: Boolean,
        private val callback: Callback<CheckInResponse>,
        private val errorCallback: Callback<CheckInResponse>
    ) : app.api2.Callback<CheckInResponse> {

        override fun onResponse(
            call: Call<CheckInResponse?>,
            response: Response<CheckInResponse?>
        ) {
            val body = response.body()

            if (response.isSuccessful && body != null) {
                val checkInResponse = body as CheckInResponse
                // Check-in passes the whole response on code 0. A non-zero code surfaces the
                // server message, or the fixed fallback text when that message is null.
                if (checkInResponse.code == 0) {
                    callback.onSuccess(checkInResponse)
                } else {
                    callback.onError(Throwable(checkInResponse.message ?: "兑换失败"))
                }
            } else {
                val errorBody = response.errorBody()
                // 如果设置了解析 errorBody，尝试从 errorBody 中提取数据
                if (errorBody != null && parseErrorBody) {
                    val checkInResponse = try {
                        val responseString = errorBody.charStream()
                        responseString?.let {
                            Gson().fromJson(it, CheckInResponse::class.java)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing errorBody: ${e.message}")
                        null
                    }
                    if (checkInResponse != null) {
                        Log.e(TAG, "解析 errorBody 成功: $checkInResponse")
                        if (checkInResponse.code == 0) {
                            callback.onSuccess(checkInResponse)
                        } else {
                            callback.onError(Throwable(checkInResponse.message ?: "兑换失败"))
                        }
                        return
                    }
                }
                val err = parseApiError(response)
                Log.e(TAG, "onResponse: $err \n errorBody:$errorBody")
                Throwable(err)
                errorCallback.onError(networkError())
            }
        }

        override fun onFailure(call: Call<CheckInResponse?>, t: Throwable) {
            Log.e(TAG, "Network onFailure: ${t.message}")
            errorCallback.onError(networkError())
        }
    }

    /**
     * 错误响应结构
     */
    private data class SimpleErrorResponse(
        val message: String?
    )

    /**
     * 通用的错误响应解析
     * 尝试从 errorBody 里提取 message，找不到时使用默认提示
     */
    private fun parseApiError(response: Response<*>): String {
        /**
         * An IOException while reading the body is treated as "no body", and the status-line
         * fallback is used.
         */
        val errorBodyString = try {
            response.errorBody()?.string()
        } catch (e: IOException) {
            null
        }

        if (!errorBodyString.isNullOrEmpty()) {
            try {
                val errorResponse = Gson().fromJson(errorBodyString, SimpleErrorResponse::class.java)
                // A message that is null or empty from the server falls through to the status-line
                // text.
                if (!errorResponse.message.isNullOrEmpty()) {
                    return errorResponse.message
                }
            } catch (e: Exception) {
                Log.e(TAG, "解析错误响应失败: ${e.message}")
            }
        }

        /**
         * For example, a 500 response with reason "Internal Server Error" and no usable body gives
         * "code:500 msg:Internal Server Error".
         */
        return "code:${response.code()} msg:${response.message()}"
    }

    /**
     * 通用的网络错误提示
     */
    private fun networkError(): Throwable {
        // A new Throwable is built on each call, so its stack trace points here and not at the
        // failing request.
        return Throwable("网络连接失败，请稍后重试")
    }

    /**
     * 调用服务器接口获取 LearnContent 并返回1页数据
     * @param page 页码
     * @param pageSize 每页数量
     */
    override suspend fun getLearnContentPage(
        page: Int,
        pageSize: Int,
        type: String?,
        lowPriority: Boolean,
        callbackAll: Callback<List<Any>>
    ) {

        // createApi() must return a ToolsInterface, or this cast throws ClassCastException before
        // any request is sent.
        val api = ToolsApi.createApi() as ToolsInterface

        // The app version name is sent with each request along with the paging parameters and the
        // optional type.
        api.getLearnContents(
            page,
            pageSize,
            type,
            BuildConfig.VERSION_NAME
        )
            .enqueue(LearnContentCallback2(true, { data ->
                val resList = emptyList<Any>().toMutableList()
                // The bean's list is copied into a fresh List<Any> so that it fits the generic
                // callbackAll signature.
                resList.addAll(data.list)
                callbackAll.onSuccess(resList)

            }, { exception ->
                callbackAll.onError(exception)
            }))

    }

    override suspend fun getLearnDurationRank(
        type: String?,
        callbackAll: Callback<List<Any>>
    ) {
        val api = ToolsApi.createApi() as ToolsInterface
        // Rank order matters. topRanks are appended first, then myRank is inserted at index 0, so
        // the current user always comes first. For example, topRanks [A, B, C] and myRank M give
        // [M, A, B, C]. A null list still succeeds with an empty result.
        api.getLearnDurationRank(type).enqueue(LearnDurationRankCallback2(true, { data ->
            val resList = emptyList<Any>().toMutableList()
            // 将排行榜用户添加到列表
            data.list?.topRanks?.let { resList.addAll(it) }
            // 将当前用户排名也添加到列表的开头
            data.list?.myRank?.let { resList.add(0, it) }
            callbackAll.onSuccess(resList)
        }, { exception ->
            callbackAll.onError(exception)
        }))

    }

    /**
     * 从缓存中读取数据
     */
    override suspend fun ResponseCacheFetch(
        urlApi: String,
        ID: String,
        callbackAll: Callback<List<Any>>
    ) {
        // The database lookup runs on the IO dispatcher. The caller's coroutine resumes afterwards
        // on its own context.
        val data = withContext(Dispatchers.IO) {
            cacheDatabase.lookup(urlApi, ID)
        }
        Log.d(TAG, "getResponseCache: get:$urlApi id:$ID data: $data")
        // A cache miss returns without invoking any callback. A list that cannot be parsed is also
        // dropped silently.
        if (data == null) return
        try {
            // Parsing into a raw MutableList gives Gson's default element types: objects become
            // LinkedTreeMap and numbers become Double, not the original bean classes. Cached lists
            // are delivered through onCache, never onSuccess.
            callbackAll.onCache(cacheGson.fromJson(data, MutableList::class.java) as List<Any?>)
        } catch (e: Throwable) {
            return
        }
    }

    override suspend fun exchangeCash(dowUrl: String,
        mobile: String,
        amount: Int,
        signature: String,
        callback: Callback<CheckInResponse>
    ) {
        val api = ToolsApi.createApi() as ToolsInterface
        // dowUrl, mobile, amount and signature are passed through unchanged. Any signing is the
        // caller's responsibility.
        api.exchangeCash(
            dowUrl,
            mobile,
            amount,
            signature
        ).enqueue(CheckInCallback(true, { it ->
            callback.onSuccess(it)
        }, { exception ->
            callback.onError(exception)
        }))
    }

    override suspend fun getLive(
        uid: String,
        callback: Callback<LiveResponse>
    ) {
        val api = ToolsApi.createApi() as ToolsInterface

        api.getLive(uid).enqueue(LiveCallback(true, { it ->
            callback.onSuccess(it)
        }, { exception ->
            callback.onError(exception)
        }))
    }

    override suspend fun getMyPublisherRoom(
        type: String,
        callback: Callback<MyPublisherRoomResponse>
    ) {
        val api = ToolsApi.createApi() as ToolsInterface

        // The full request URL is built here, with type as the "type" query value, and handed to
        // the interface as is.
        val myPublisherRoomUrl = "https://api.example/1.0/api/app-user/room_record_list?type=$type"

        api.getMyPublisherRoom(myPublisherRoomUrl).enqueue(
            MyPublisherRoomCallback(
                true

                , { roomResponse ->
                    callback.onSuccess(roomResponse)

                }, { exception ->
                    callback.onError(exception)
                }))
    }

    override suspend fun getGroupJoinRequests(uid: Int, callback: Callback<List<GroupJoinApplyData>>) {
        val api = ToolsApi.createApi() as ToolsInterface
        api.getGroupJoinRequests(uid).enqueue(GroupJoinRequestsCallback(
            true, { requestList ->
                callback.onSuccess(requestList)
            }, { exception ->
                callback.onError(exception)
            }
        ))
    }
}
