/*
 * Groups request helpers for live rooms, videos, personal data and learning time. Each helper gets
 * a service from RetrofitClient, builds one call from its arguments and enqueues it. The call is
 * enqueued with a result callback class that receives a Boolean flag plus the success and error
 * Callback. Every helper returns before any response arrives. No service or result is cached in
 * this object, so each call fetches its service again.
 */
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
        /**
         * value is the payload type the helper names, such as ScoreSignInRecordData for
         * getScoreSignInRecord, and not the response wrapper class.
         */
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
        // Because token is non-null here, the template only restates it. LiveCallback5 receives
        // false as its flag.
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
        // groupId may be null and is passed through. scene is sent as given.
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
        // The service is fetched again for this call and is not kept afterwards.
        val apiService = RetrofitClient.getApiService()
        // fileSize is an Int, so a size above 2147483647 bytes cannot be expressed. All four
        // values go to the service unchanged.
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
        // The updated video comes back as a RecentVideo, the same type that getRecentVideoList
        // lists. isPublic and commit are plain Int values sent unchanged.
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
        // day is sent unchanged, and the helper does no range check.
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
        // A null token is sent as the text "null", because the string template turns null into
        // that word.
        apiService.getLearnTime(groupId, "$token")
            .enqueue(
                LearnTimeCallback(true, callback, errorCallback)
            )
    }

    /**
     * Returns only the response's own string form. It is used for logging and never reaches a
     * caller.
     */
    private fun parseApiErrorOf(response: Response<*>): String {
        // No error body is read here, so the response body is left unconsumed.
        return "$response"
    }
}
