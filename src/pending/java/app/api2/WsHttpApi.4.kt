package app.api2

import android.util.Log
import com.sy.westudy.live.bean.InitMultipartUploadResponse
import com.sy.westudy.live.bean.LearnTime
import com.sy.westudy.live.bean.LearnTimeResponse
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.RecentVideo
import com.sy.westudy.live.bean.RecentVideoResponse
import com.sy.westudy.live.bean.UploadVideoResponse
import com.sy.westudy.user.bean.DailyTaskData
import com.sy.westudy.user.bean.DailyTaskResponse
import com.sy.westudy.user.bean.EventListData
import com.sy.westudy.user.bean.EventListResponse
import com.sy.westudy.user.bean.ScoreSignInRecordData
import com.sy.westudy.user.bean.ScoreSignInRecordResponse
import h4.f_2
import retrofit2.Call
import retrofit2.Response

/**
 * Thin wrappers that each enqueue one request and route its outcome into a pair of Callback
 * instances. No callback fires inside these methods; each fires later, when the enqueued call
 * completes.
 */
object WsHttpApi {

    /**
     * Server answers that fail the business check go to onError of the success-side callback.
     * Network failures and unparsed HTTP errors go to onError of errorCallback. A caller must
     * watch both instances to see every failure.
     */
    interface Callback<T> {
        fun onSuccess(value: T)
        fun onError(error: Throwable)
    }

    // ─── 直播 ───────────────────────────────────────────────────────

    fun getLiveDetail(
        roomId: String?, token: String,
        callback: Callback<LiveResponse>
    ) {
        // Both roles get the same instance here, so every outcome, including a network failure,
        // arrives on this one callback.
        val apiService = RetrofitClient.getApiService()
        apiService.getLiveDetail(roomId, "$token").enqueue(
            LiveCallback5(false, callback, callback)
        )
    }

    /**
     * This overload passes no token argument. The caller supplies separate success and error
     * callbacks.
     */
    fun getLiveDetail(
        roomId: String?,
        callback: Callback<LiveResponse>, errorCallback: Callback<LiveResponse>,
    ) {
        val apiService2 = RetrofitClient.getApiService()
        apiService2.getLiveDetail(roomId).enqueue(LiveCallback5(false, callback, errorCallback))
    }


    // ─── 视频 ───────────────────────────────────────────────────────

    fun getRecentVideoList(
        groupId: Long?, scene: Int ,
        callback: Callback<List<RecentVideo>>,
        errorCallback: Callback<List<RecentVideo>>
    ) {
        // This is the only request here sent through getWsApiService. It and getLearnTime are the
        // only ones that pass parseErrorBody as true.
        val apiService = RetrofitClient.getWsApiService()
        apiService.getRecentVideoList(groupId, scene)
            .enqueue(RecentVideoListCallback(true, callback, errorCallback))
    }

    /** 初始化分片上传 */
    fun initMultipartUpload(
        md5: String?,
        finalName: String?,
        fileSize: Int,
        totalCount: Int,
        callback: Callback<InitMultipartUploadResponse>,
        errorCallback: Callback<InitMultipartUploadResponse>
    ) {
        val apiService = RetrofitClient.getApiService()
        apiService.initMultipartUpload(
            md5,
            finalName,
            fileSize,
            totalCount
        ).enqueue(InitMultipartUploadCallback4(false, callback, errorCallback))
    }

    /** 更新视频信息 */
    fun updateVideoInfo(
        md5: String? ,
        finalName: String? ,
        groupId: Long? ,
        videoName: String? ,
        videoCover: String? ,
        isPublic: Int ,
        commit: Int ,
        callback: Callback<RecentVideo>,
        errorCallback: Callback<RecentVideo>
    ) {
        val apiService = RetrofitClient.getApiService()
        apiService.updateVideoInfo(
            md5,
            finalName,
            groupId,
            videoName,
            videoCover,
            isPublic,
            commit
        ).enqueue(UploadVideoCallback2(false, callback, errorCallback))
    }

    // ─── 个人中心 ───────────────────────────────────────────────────

    fun getScoreSignInRecord(
        day: Int ,
        callback: Callback<ScoreSignInRecordData>,
        errorCallback: Callback<ScoreSignInRecordData>
    ) {
        val apiService = RetrofitClient.getApiService()
        apiService.getScoreSignInRecord(day)
            .enqueue(ScoreSignInRecordCallback(false, callback, errorCallback))
    }

    fun getDailyTask(
        callback: Callback<DailyTaskData>,
        errorCallback: Callback<DailyTaskData>
    ) {
        val apiService = RetrofitClient.getApiService()
        apiService.getDailyTask().enqueue(DailyTaskCallback(false, callback, errorCallback))
    }

    fun getEventList(
        callback: Callback<List<EventListData>>,
        errorCallback: Callback<List<EventListData>>
    ) {
        val apiService = RetrofitClient.getApiService()
        apiService.getEventList().enqueue(EventListCallback(false, callback, errorCallback))
    }

    // ─── 学习时间 ────────────────────────────────────────────────────

    fun getLearnTime(
        groupId: Long? ,
        token: String?,
        callback: Callback<LearnTime>,
        errorCallback: Callback<LearnTime>
    ) {
        // parseErrorBody is true, so a non-2xx reply with a readable LearnTimeResponse error body
        // is judged by its code and data, not reported as a network error.
        val apiService = RetrofitClient.getApiService()
        apiService.getLearnTime(groupId, "$token")
            .enqueue(
                LearnTimeCallback(true, callback, errorCallback)
            )
    }



    // ─── 内部工具 ───────────────────────────────────────────────────

    fun networkError(message: String? = null) = Throwable(message ?: "网络连接失败")

    /**
     * Returns only the response's own string form. It is used for logging and never reaches a
     * caller.
     */
    private fun parseApiErrorOf(response: Response<*>): String {
        return "$response"
    }

    // ─── 回调实现类 ──────────────────────────────────────────────────

    class LearnTimeCallback(
        val parseErrorBody: Boolean,
        val callback: Callback<LearnTime>,
        val errorCallback: Callback<LearnTime>
    ) : app.api2.Callback<LearnTimeResponse> {
        /**
         * Turns the LearnTimeResponse envelope into Callback<LearnTime> by passing on only data.
         * This app.api2.Callback is the package-level type, not the nested WsHttpApi.Callback.
         */
        override fun onFailure(call: Call<LearnTimeResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        override fun onResponse(call: Call<LearnTimeResponse>, response: Response<LearnTimeResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // A 2xx body counts as success only when code is 0 and data is present. Anything
                // else goes to callback.onError with "获取失败", never to errorCallback.
                if (body.code == 0 && body.data != null) callback.onSuccess(body.data)
                else callback.onError(Throwable("获取失败"))
                return
            }
            val errorBody = response.errorBody()
            // With parseErrorBody set, a non-2xx reply whose error body parses is treated exactly
            // like a 2xx body. For example, a 500 carrying code 0 and data still reaches
            // onSuccess.
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    // charStream consumes the error body, so it cannot be read a second time later
                    // in this method. A parse exception is logged and treated like an empty error
                    // body.
                    errorBody.charStream()?.let { f_2().g(it, LearnTimeResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj")
                    if (obj.code == 0 && obj.data != null) callback.onSuccess(obj.data)
                    else callback.onError(Throwable("获取失败"))
                    return
                }
            }
            // Reached when the status is non-2xx and the error body is absent, unparsed or not
            // requested.
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            // The caller always gets the fixed "网络连接失败" text, whatever the HTTP status. Status
            // details reach only the log.
            errorCallback.onError(networkError())
        }
    }

    /**
     * Same flow as LearnTimeCallback, but it passes on RecentVideo from UploadVideoResponse.
     * Business failures report "修改失败".
     */
    class UploadVideoCallback2(
        val parseErrorBody: Boolean,
        val callback: Callback<RecentVideo>,
        val errorCallback: Callback<RecentVideo>
    ) : app.api2.Callback<UploadVideoResponse> {
        override fun onFailure(call: Call<UploadVideoResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        override fun onResponse(call: Call<UploadVideoResponse>, response: Response<UploadVideoResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0 && body.data != null) callback.onSuccess(body.data)
                else callback.onError(Throwable("修改失败"))
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { f_2().g(it, UploadVideoResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj")
                    if (obj.code == 0 && obj.data != null) callback.onSuccess(obj.data)
                    else callback.onError(Throwable("修改失败"))
                    return
                }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    /**
     * Passes the whole LiveResponse to onSuccess without checking any code field. A server-side
     * failure carried in a 2xx body therefore still arrives as success, and callers must inspect
     * it themselves.
     */
    class LiveCallback5(
        val parseErrorBody: Boolean,
        val callback: Callback<LiveResponse>,
        val errorCallback: Callback<LiveResponse>
    ) : app.api2.Callback<LiveResponse> {
        override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                callback.onSuccess(body)
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { f_2().g(it, LiveResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                // Any error body that parses is also handed to onSuccess, with no code check. Both
                // getLiveDetail overloads pass parseErrorBody as false, so this path is not taken
                // from them.
                if (obj != null) { Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj"); callback.onSuccess(obj); return }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    /**
     * Same flow as LearnTimeCallback, but it passes on the list from RecentVideoResponse. A
     * missing list is a failure, while an empty list counts as success.
     */
    class RecentVideoListCallback(
        val parseErrorBody: Boolean,
        val callback: Callback<List<RecentVideo>>,
        val errorCallback: Callback<List<RecentVideo>>
    ) : app.api2.Callback<RecentVideoResponse> {
        override fun onFailure(call: Call<RecentVideoResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        override fun onResponse(call: Call<RecentVideoResponse>, response: Response<RecentVideoResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0 && body.data != null) callback.onSuccess(body.data)
                else callback.onError(Throwable("获取失败"))
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { f_2().g(it, RecentVideoResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj")
                    if (obj.code == 0 && obj.data != null) callback.onSuccess(obj.data)
                    else callback.onError(Throwable("获取失败"))
                    return
                }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    /**
     * Same flow as LearnTimeCallback, but it passes on ScoreSignInRecordData.
     */
    class ScoreSignInRecordCallback(
        val parseErrorBody: Boolean,
        val callback: Callback<ScoreSignInRecordData>,
        val errorCallback: Callback<ScoreSignInRecordData>
    ) : app.api2.Callback<ScoreSignInRecordResponse> {
        override fun onFailure(call: Call<ScoreSignInRecordResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        override fun onResponse(call: Call<ScoreSignInRecordResponse>, response: Response<ScoreSignInRecordResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0 && body.data != null) callback.onSuccess(body.data)
                else callback.onError(Throwable("获取失败"))
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { f_2().g(it, ScoreSignInRecordResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj")
                    if (obj.code == 0 && obj.data != null) callback.onSuccess(obj.data)
                    else callback.onError(Throwable("获取失败"))
                    return
                }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    /**
     * Same flow as LearnTimeCallback, but it passes on DailyTaskData.
     */
    class DailyTaskCallback(
        val parseErrorBody: Boolean,
        val callback: Callback<DailyTaskData>,
        val errorCallback: Callback<DailyTaskData>
    ) : app.api2.Callback<DailyTaskResponse> {
        override fun onFailure(call: Call<DailyTaskResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        override fun onResponse(call: Call<DailyTaskResponse>, response: Response<DailyTaskResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0 && body.data != null) callback.onSuccess(body.data)
                else callback.onError(Throwable("获取失败"))
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { f_2().g(it, DailyTaskResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj")
                    if (obj.code == 0 && obj.data != null) callback.onSuccess(obj.data)
                    else callback.onError(Throwable("获取失败"))
                    return
                }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    /**
     * Same flow as LearnTimeCallback, but it passes on the list from EventListResponse. An empty
     * list counts as success.
     */
    class EventListCallback(
        val parseErrorBody: Boolean,
        val callback: Callback<List<EventListData>>,
        val errorCallback: Callback<List<EventListData>>
    ) : app.api2.Callback<EventListResponse> {
        override fun onFailure(call: Call<EventListResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            errorCallback.onError(networkError())
        }
        override fun onResponse(call: Call<EventListResponse>, response: Response<EventListResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.code == 0 && body.data != null) callback.onSuccess(body.data)
                else callback.onError(Throwable("获取失败"))
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { f_2().g(it, EventListResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) {
                    Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj")
                    if (obj.code == 0 && obj.data != null) callback.onSuccess(obj.data)
                    else callback.onError(Throwable("获取失败"))
                    return
                }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(networkError())
        }
    }

    /**
     * Like LiveCallback5, it passes the whole response to onSuccess with no code check.
     */
    class InitMultipartUploadCallback4(
        val parseErrorBody: Boolean,
        val callback: Callback<InitMultipartUploadResponse>,
        val errorCallback: Callback<InitMultipartUploadResponse>
    ) : app.api2.Callback<InitMultipartUploadResponse> {
        override fun onFailure(call: Call<InitMultipartUploadResponse>, t: Throwable) {
            Log.e("WsHttpApi-object", "Network onFailure: " + t.message)
            // This text matches the networkError() default but is written out here. Changing one
            // message does not change the other.
            errorCallback.onError(Throwable("网络连接失败"))
        }
        override fun onResponse(call: Call<InitMultipartUploadResponse>, response: Response<InitMultipartUploadResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                callback.onSuccess(body)
                return
            }
            val errorBody = response.errorBody()
            if (errorBody != null && parseErrorBody) {
                val obj = try {
                    errorBody.charStream()?.let { f_2().g(it, InitMultipartUploadResponse::class.java) }
                } catch (e: Exception) {
                    Log.e("WsHttpApi-object", "Error parsing errorBody: ${e.message}")
                    null
                }
                if (obj != null) { Log.e("WsHttpApi-object", "解析 errorBody 成功: $obj"); callback.onSuccess(obj); return }
            }
            val msg = parseApiErrorOf(response)
            Log.e("WsHttpApi-object", "onResponse: $msg \n errorBody:$errorBody")
            Throwable(msg)
            errorCallback.onError(Throwable("网络连接失败"))
        }
    }
}
