/*
 * Implements ToolsApi.ApiProvider by turning each provider call into one request on the
 * ToolsInterface that ToolsApi.createApi returns. Each request is wrapped in a response callback
 * class whose success lambda forwards the data to the caller's Callback or reshapes it first. Rank
 * and content pages are flattened into List<Any> so that one callback type can serve several
 * screens. Cached responses are read from cacheDatabase on the IO dispatcher and handed to
 * onCache. parseApiError turns an error response into readable text and prefers the server's own
 * message field.
 */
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
            // errorBody().string() consumes the body, so this is the only read of it.
            response.errorBody()?.string()
        } catch (e: IOException) {
            null
        }

        // Both null and "" skip the JSON parse and go straight to the status-line text.
        if (!errorBodyString.isNullOrEmpty()) {
            try {
                // A body that is not a JSON object makes fromJson throw. The catch below logs the
                // failure, and the status-line text is returned.
                val errorResponse = Gson().fromJson(errorBodyString, SimpleErrorResponse::class.java)
                // A message that is null or empty from the server falls through to the status-line
                // text.
                if (!errorResponse.message.isNullOrEmpty()) {
                    return errorResponse.message
                }
            } catch (e: Exception) {
                // The parse failure is only logged, and the method still returns the status-line
                // text.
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
                // Every success builds a new list, so the caller may keep or change it without
                // touching the response bean.
                callbackAll.onSuccess(resList)

            }, { exception ->
                callbackAll.onError(exception)
            }))

    }

    /**
     * type may be null and is passed through unchanged. Errors from the call reach
     * callbackAll.onError unchanged.
     */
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
            // The lookup result is nullable JSON text, and only a non-null value goes on to
            // parsing.
            cacheDatabase.lookup(urlApi, ID)
        }
        // The full cached text is written to the debug log on every lookup, whether it hits or
        // misses.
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
            // Throwable also covers a failing as cast. After any failure no callback fires, so a
            // caller must not wait for onCache.
            return
        }
    }

    /**
     * The CheckInResponse reaches callback.onSuccess unchanged, and both lambdas only forward.
     */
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

        // The LiveResponse is passed on unchanged, with none of the list flattening that the page
        // methods do.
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

        // The prepared URL is the only value sent, and no paging values are added.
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
        // uid is an Int here, unlike the String uid of getLive. The typed list is delivered as is
        // and is not copied into List<Any>.
        api.getGroupJoinRequests(uid).enqueue(GroupJoinRequestsCallback(
            true, { requestList ->
                callback.onSuccess(requestList)
            }, { exception ->
                callback.onError(exception)
            }
        ))
    }
}
