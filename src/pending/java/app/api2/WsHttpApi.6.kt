package app.api2

import android.text.TextUtils
import android.util.Log
import app.api.DiaryApi
import app.api.FriendApi
import app.api.GroupApi
import app.api.LearnTimeApi
import app.api.LiveApi
import app.api.MessageApi
import app.api.WestudyApi
import com.sy.westudy.MainApplication
import com.sy.westudy.diary.bean.DiaryListData
import com.sy.westudy.follow.bean.FriendData
import com.sy.westudy.follow.bean.SearchData
import com.sy.westudy.group.bean.GroupInfo
import com.sy.westudy.group.bean.GroupJoinApplyData
import com.sy.westudy.group.bean.GroupJoinApplyResponse
import com.sy.westudy.learntime.bean.LearnAllData
import com.sy.westudy.learntime.bean.LearnContentBean
import com.sy.westudy.learntime.bean.LearnInfo
import com.sy.westudy.learntime.bean.LearnStopData
import com.sy.westudy.live.bean.CheerPageResponse
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.InitMultipartUpload
import com.sy.westudy.live.bean.InitMultipartUploadResponse
import com.sy.westudy.live.bean.LearnTime
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.MyPublisherRoomPage
import com.sy.westudy.live.bean.RecentChat
import com.sy.westudy.live.bean.RecentVideo
import com.sy.westudy.live.bean.RequestMic
import com.sy.westudy.live.bean.UploadImgResponse
import com.sy.westudy.live.bean.UploadVideoResponse
import com.sy.westudy.live.bean.UserCheersData
import com.sy.westudy.live.bean.UserLiveStatusData
import com.sy.westudy.live.bean.roomCheerResponse
import com.sy.westudy.message.bean.MessageBean
import com.sy.westudy.message.bean.MessagePageData
import com.sy.westudy.message.bean.SystemMessageData
import com.sy.westudy.user.bean.AdIsShowData
import com.sy.westudy.user.bean.AppNoticeData
import com.sy.westudy.user.bean.BindingIdcardBean
import com.sy.westudy.user.bean.BindingIdcardData
import com.sy.westudy.user.bean.CanSpeakData
import com.sy.westudy.user.bean.CheckInData
import com.sy.westudy.user.bean.CheckInResponse
import com.sy.westudy.user.bean.DailyTaskData
import com.sy.westudy.user.bean.EventListData
import com.sy.westudy.user.bean.LearnDurationRankData
import com.sy.westudy.user.bean.LoginResponse
import com.sy.westudy.user.bean.MinorsModeDisableResponse
import com.sy.westudy.user.bean.MinorsModeEnableResponse
import com.sy.westudy.user.bean.MinorsModeGuardianBindData
import com.sy.westudy.user.bean.MinorsModeGuardianFaceVerifyData
import com.sy.westudy.user.bean.MinorsModeHeartbeatData
import com.sy.westudy.user.bean.MinorsModePasswordResetCheckData
import com.sy.westudy.user.bean.MinorsModePasswordResetConfirmResponse
import com.sy.westudy.user.bean.MinorsModePasswordVerifyResponse
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.RealPersonVerifyData
import com.sy.westudy.user.bean.RegisterResponse
import com.sy.westudy.user.bean.ScoreSignInRecordData
import com.sy.westudy.user.bean.SetPasswordBean
import com.sy.westudy.user.bean.SignInRecordData
import com.sy.westudy.user.bean.TargetData
import com.sy.westudy.user.bean.TipData
import com.sy.westudy.user.bean.UserGroupBean
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.user.bean.VipPriceItemData
import com.sy.westudy.utils.WsHttpDatabaseUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

/**
 * A singleton. Every method only enqueues an asynchronous request and returns at once, and results
 * arrive through the given Callback.
 */
object WsHttpApi {
    private val httpUtil: ApiClient = ApiClient.getSingleInstance()
    /**
     * Resolved when the object is first used, so the application's database manager must already
     * exist by then.
     */
    private val databaseManager: WsHttpDatabaseUtil = MainApplication.getDatabaseManager()
    val cache = h4.f_2()

    /**
     * A fixed, valid media type, so toMediaTypeOrNull yields a non-null type for every JSON body
     * built here.
     */
    private const val JSON_TYPE = "application/json; charset=utf-8"

    /**
     * Only onSuccess must be implemented. onError logs by default. onCache does nothing by
     * default, so callers that ignore cached data need not override it.
     */
    abstract class Callback<T> {
        abstract fun onSuccess(value: T)

        open fun onError(t: Throwable) {
            Log.e("WsHttpApi-object", "this onError: $t")
        }

        open fun onCache(o: T) {}
    }


    /**
     * 通过邀请码搜索好友
     */
    fun searchUsersByInviteCode(content: String, pageNum: Int, callbackAll: Callback<SearchData>) {
        // Fixed page size of 40. Callers control only the page number.
        val pageSize = 40
        val call = httpUtil.createReq(FriendApi::class.java).e(content, pageNum, pageSize)
        call.enqueue(SearchInviteCodeCallback(false, callbackAll, callbackAll))
    }

    fun searchUsers(content: String, pageNum: Int, callbackAll: Callback<SearchData>) {
        val pageSize = 40
        val call = httpUtil.createReq(FriendApi::class.java).a(content, pageNum, pageSize)
        call.enqueue(SearchResponseCallback(false, callbackAll, callbackAll))
    }


    /**
     * 获取我的学友
     */
    fun getFriendRecommend(userId: Long, type: Int, back: Callback<FriendData>) {
        // type serves as both the page number and the cache switch. Only page 1 reads the cached
        // copy. The cache read and the network call run concurrently, and nothing here orders
        // them, so onCache may arrive before or after the live result.
        if (type == 1) {
            // 第一页先读取缓存
            GlobalScope.launch(Dispatchers.Default) {
                databaseManager.getResponseCache("getMyStudyFriends", userId.toString(),
                        null, back)
            }
        }
        // Page size is fixed at 15. The request body is, for example,
        // {"pageNumber":1,"pageSize":15,"userId":7}.
        val putNumber = JSONObject().put("pageNumber", type).put("pageSize", 15).put("userId", userId)
        val requestBody = putNumber.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(FriendApi::class.java).f(requestBody)
        call.enqueue(FriendResponseCallback(false, back, type, userId, back))
    }

    fun getBlacklistCheck(userId: Long, targetUserId: Long, callbackAll: Callback<String>) {
        val call = httpUtil.createReq(WestudyApi::class.java).j(userId, targetUserId)
        call.enqueue(BlacklistCallback(false, callbackAll, callbackAll))
    }


    /**
     * 图片聊天
     */
    fun uploadChatImage(body: RequestBody, back: Callback<String>) {
        val call = httpUtil.createReq(DiaryApi::class.java).n(body)
        call.enqueue(UploadImageCallback2(false, back, back))
    }

    /**
     * 创建自建房
     */
    fun createRoom(userId: Long, type: Int, roomName: String, roomDes: String, avatar: String, studyContent: String, max: Int,
                   pwd: String, back: Callback<LiveResponse>) {
        val obj = JSONObject()
        obj.put("ownerUserId", userId)
        obj.put("roomAvatar", avatar)
        obj.put("roomName", roomName)
        // This count is sent as a string, while the other numeric fields in these bodies are sent
        // as numbers.
        obj.put("roomPublisherMax", max.toString())
        obj.put("studyContent", studyContent)
        // type picks the visibility fields. 1 sends privateRoom "1", 2 sends isPwd and pwd, and 3
        // sends isFriend. Any other type adds none of them, and pwd is ignored unless type is 2.
        when (type) {
            1 -> obj.put("privateRoom", "1") //仅自己可见
            2 -> {
                obj.put("isPwd", 1)
                obj.put("pwd", pwd)
            }

            3 -> obj.put("isFriend", 1)
        }
        // An empty description is left out rather than sent as "".
        if (!TextUtils.isEmpty(roomDes)) {
            obj.put("roomDesc", roomDes)
        }
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LiveApi::class.java).N(body)
        call.enqueue(LiveCallback5(false, back, back))
    }


    /**
     * 添加认可(打call)
     */
    fun addCheer(roomId: Int, fromUserId: Long, toUserId: Long, back: Callback<roomCheerResponse>) {
        val call1 = httpUtil.createReq(LiveApi::class.java).r(roomId, fromUserId, toUserId)
        // This is the only request in this object whose callback is built with true as the first
        // argument. All the others pass false.
        call1.enqueue(RoomCheerCallback(true, back, back))
    }


    fun followUser(userId: Long, followUserId: Long, callbackAll: Callback<LiveResponse>) {
        val call = httpUtil.createReq(LiveApi::class.java).q(userId, followUserId)
        call.enqueue(LiveCallback4(false, callbackAll, callbackAll))
    }

    fun unfollowUser(userId: Long, followUserId: Long, callbackAll: Callback<LiveResponse>) {
        val call = httpUtil.createReq(LiveApi::class.java).K(userId, followUserId)
        call.enqueue(UnfollowCallback(false, callbackAll, callbackAll))
    }

    fun kickUser(userId: Long, friendsUserId: Long, callbackAll: Callback<i4.h_2<*, *>>) {
        val call = httpUtil.createReq(LiveApi::class.java).d(userId, friendsUserId, "",
                3)
        call.enqueue(FriendsCallback(false, callbackAll, callbackAll))
    }

    fun getFriendsLiveList(userId: Long, friendsUserId: Long, callbackAll: Callback<i4.h_2<*, *>>) {
        val call = httpUtil.createReq(LiveApi::class.java).t(userId, friendsUserId)
        call.enqueue(FriendsLiveCallback(false, callbackAll, callbackAll))
    }

    /**
     * 发送学习时间
     */
    fun saveLearnRecord(back: Callback<LearnStopData>) {
        val call = httpUtil.createReq(LearnTimeApi::class.java).j()
        call.enqueue(LearnStopTimeCallback(false, back, back))
    }

    /**
     * 开始学习计时
     */
    fun getNotSaveLearnRecord(back: Callback<LearnContentBean>) {
        val call = httpUtil.createReq(LearnTimeApi::class.java).f()
        call.enqueue(LearnContentCallback2(false, back, back))
    }

    /**
     * 手动发送自己的学习时间
     */
    fun allTiming(type: Int, studyInfoName: String, userId: Long, contentId: Int, back: Callback<LearnAllData>) {
        val obj = JSONObject()
        obj.put("type", type)
        obj.put("studyInfoName", studyInfoName)
        obj.put("userId", userId)
        obj.put("contentId", contentId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LearnTimeApi::class.java).n(body)
        call.enqueue(LearnAllTimeCallback(false, back, back))
    }

    /**
     * 手动编辑自己的学习内容
     */
    fun editLearnTimeContent(rise: String?, content: String?, studyInfoName: Boolean?, contentId: Int,
                             back: Callback<Boolean>) {
        val ob = JSONObject()
        // JSONObject.put with a null value removes the key instead of writing null. A null rise,
        // content or studyInfoName therefore leaves that field out of the body entirely. The
        // nullable Boolean goes through the put(String, Object) overload for the same reason.
        ob.put("backgroundUrl", rise) //背景
        ob.put("copy", content)
        ob.put("steep", studyInfoName)
        ob.put("id", contentId)
        val body = ob.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LearnTimeApi::class.java).d(body)
        call.enqueue(LearnContentCallback(false, back, back))
    }

    /**
     * 获取学习内容列表(计划)
     */
    fun getTargetList(back: Callback<List<TargetData>>) {
        // A fixed code of 0 is sent. The request takes no caller input.
        val codeId = 0
        val call = httpUtil.createReq(WestudyApi::class.java).i0(codeId)
        call.enqueue(TargetListCallback(false, back, back))
    }

    /**
     * 绑定邀请码
     */
    fun bindInviteCode(code: String, callbackAll: Callback<Int>) {
        val call = httpUtil.createReq(WestudyApi::class.java).A(code)
        call.enqueue(BindInviteCodeCallback(false, callbackAll, callbackAll))
    }

    /**
     * 设置学习计划
     */
    fun saveUserTarget(userId: Long, targetId: Int, back: Callback<Boolean>) {
        val obj = JSONObject().put("userId", userId).put("targetId", targetId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java).a0(body)
        call.enqueue(AddTargetCallback(false, back, back))
    }

    /**
     * 获取房间信息
     */
    fun getRoomInfo(roomId: Int, userId: Long, back: Callback<Data>) {
        val call = httpUtil.createReq(LiveApi::class.java).f(roomId, userId)
        call.enqueue(LiveCallback6(false, back, back))
    }

    /**
     * 获取用户直播状态
     */
    fun getUserLiveStatus(roomId: Int?, userId: Long, back: Callback<UserLiveStatusData>) {
        val call = httpUtil.createReq(LiveApi::class.java).Q(roomId, userId)
        call.enqueue(UserLiveStatusCallback(false, back, back))
    }


    fun phoneLogin(phone: String, password: String, back: Callback<LoginResponse>) {
        // The one value is sent twice, as "code" and as "confirmPassword". No "password" field is
        // sent.
        val requestJson = JSONObject().put("code", password).put("phone", phone)
                .put("confirmPassword", password)
        val requestBody = requestJson.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java).l0(requestBody)
        call.enqueue(LoginCallback3(false, back, back))
    }

    /**
     * 密码登录
     */
    fun passwordLogin(phone: String, password: String, back: Callback<LoginResponse>) {
        val requestJson = JSONObject().put("password", password).put("phone", phone)
        val requestBody = requestJson.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java).H0(requestBody)
        call.enqueue(PasswordLoginCallback(false, back, back))
    }

    /**
     * 注册
     */
    fun register(phone: String, password: String, confirmPassword: String, back: Callback<RegisterResponse>) {
        val jsonObject = JSONObject().put("phone", phone).put("password", password)
                .put("confirmPassword", confirmPassword)
        val requestBody = jsonObject.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java).Y(requestBody)
        call.enqueue(RegisterCallback(false, back, back))
    }

    fun getLearnTimeState(userId: Long, back: Callback<LearnTime>) {
        val call = httpUtil.createReq(LiveApi::class.java).U(userId)
        call.enqueue(LearnTimeCallback(false, back, back))
    }


    /**
     * 获取学习信息
     */
    fun getLearnInfo(userId: Long, back: Callback<LearnInfo>) {
        val call = httpUtil.createReq(LearnTimeApi::class.java).b(userId)
        call.enqueue(LearnInfoCallback(false, back, back))
    }


    /**
     * 发文件
     */
    fun uploadLogFile(userId: Long, body: RequestBody, back: Callback<String>) {
        val call = httpUtil.createReq(LiveApi::class.java).B(userId, body)
        call.enqueue(UploadAvatarCallback3(false, back, back))
    }

    /**
     * 获取最近聊天列表
     */
    fun getRecentChatList(userId: Long, back: Callback<List<RecentChat>>) {
        // The cache is read on every call, not only for a first page. Cached and live results can
        // arrive in either order.
        GlobalScope.launch(Dispatchers.Default) {
            databaseManager.getResponseCache("getRecentChatList", userId.toString(),
                    null, back)
        }
        val call = httpUtil.createReq(LiveApi::class.java).y(userId)
        call.enqueue(RecentChatListCallback(false, back, userId, back))
    }


    /**
     * 修改消息已读状态
     */
    fun markMessageAsRead(userId: Long, msgID: Long, back: Callback<String>) {
        val call = httpUtil.createReq(MessageApi::class.java).q(userId, msgID)
        call.enqueue(BaseStringCallback2(false, back, back))
    }

    /**
     * 从列表删除消息
     */
    fun deleteMessage(userId: Long, msgID: Long, back: Callback<String>) {
        val call = httpUtil.createReq(MessageApi::class.java).o(userId, msgID)
        call.enqueue(DeleteMessageCallback(false, back, back))
    }

    /**
     * 获取未同步的消息
     */
    fun getUnsyncedMessageList(userId: Long, back: Callback<List<MessageBean>>) {
        val call = httpUtil.createReq(MessageApi::class.java).f(userId)
        call.enqueue(UnsyncedMessageCallback(false, back, back))
    }


    /**
     * 获取签到信息
     */
    fun getScoreSignInRecord(userId: Long, page: Int, back: Callback<ScoreSignInRecordData>) {
        // Fixed page size of 10.
        val pageSize = 10
        val call = httpUtil.createReq(WestudyApi::class.java).b(userId, page, pageSize)
        call.enqueue(ScoreSignInRecordCallback(false, back, back))
    }

    /**
     * 获取活动列表
     */
    fun getEventList(back: Callback<List<EventListData>>) {
        val call = httpUtil.createReq(WestudyApi::class.java).W()
        call.enqueue(EventListCallback(false, back, back))
    }

    /**
     * 用户签到
     */
    fun checkIn(userId: Long, signInDate: String, back: Callback<CheckInData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).R(userId, signInDate)
        call.enqueue(CheckInCallback2(false, back, back))
    }

    fun exchangeVip(userId: Long, type: Int, back: Callback<CheckInResponse>) {
        // userId is passed in both of the first two positions.
        val call = httpUtil.createReq(WestudyApi::class.java).O(userId, userId, type)
        call.enqueue(VipExchangeCallback(false, back, back))
    }

    /**
     * 获取系统消息
     */
    fun getSystemMessage(page: Int, userId: Long, back: Callback<SystemMessageData>) {
        // Page size 10 is passed inline, between page and userId.
        val call = httpUtil.createReq(MessageApi::class.java).p(page, 10, userId)
        call.enqueue(SystemMessageCallback(false, back, back))
    }

    /**
     * 批量删除消息
     */
    fun deleteMessages(userId: Long, msgIDList: List<Int>, back: Callback<String>) {
        val call = httpUtil.createReq(MessageApi::class.java).g(userId, msgIDList)
        call.enqueue(BaseStringCallback3(false, back, back))
    }

    /**
     * 批量标记消息为已读
     */
    fun markAsReadBatch(userId: Long, msgIDList: List<Int>, back: Callback<String>) {
        val call = httpUtil.createReq(MessageApi::class.java).m(userId, msgIDList)
        call.enqueue(MarkReadBatchCallback(false, back, back))
    }

    /**
     * 获取消息列表
     */
    fun getMessagePage(userId: Long, afterId: Int, page: Int?, back: Callback<MessagePageData>) {
        // Page size is fixed at 50. A null page is passed through unchanged.
        val pageSize = 50
        val call = httpUtil.createReq(MessageApi::class.java).a(userId, afterId, page, pageSize)
        call.enqueue(MessageListCallback(false, back, back))
    }

    /**
     * 获取消息列表
     */
    fun getMessageListAfter(userId: Long, afterId: Int, page: Int?, back: Callback<MessagePageData>) {
        // Same page size of 50 as getMessagePage, sent to a different request.
        val pageSize = 50
        val call = httpUtil.createReq(MessageApi::class.java).n(userId, afterId, page,
                pageSize)
        call.enqueue(MessageListCallback2(false, back, back))
    }

    /**
     * 上传头像
     */
    fun uploadAvatar(body: RequestBody, back: Callback<String>) {
        val call = httpUtil.createReq(WestudyApi::class.java).C(body)
        call.enqueue(UploadAvatarCallback2(false, back, back))
    }

    fun uploadUserAvatar(body: RequestBody, userId: Long, avatarPath: String?, back: Callback<String>) {
        val call = httpUtil.createReq(WestudyApi::class.java).C(body)
        call.enqueue(UserAvatarUploadCallback(false, back, avatarPath, userId, back))
    }

    /**
     * 上传身份证
     */
    fun uploadIdCard(body: RequestBody, back: Callback<String>) {
        val call = httpUtil.createReq(WestudyApi::class.java).t0(body)
        call.enqueue(UploadIdCardCallback(false, back, back))
    }

    /**
     * 修改个人信息
     */
    fun updatePersonalInfo(userId: Long, content: String, back: Callback<PersonalInfo>) {
        // content is sent unchanged as the JSON body, so it must already be a serialized JSON
        // object.
        val requestBody1 = content.toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java).c(userId, requestBody1)
        call.enqueue(PersonalInfoCallback(false, back, back))
    }

    /**
     * 检查版本
     */
    fun initSystem(back: Callback<TipData>) {
        // The fixed version "0" is sent here, while checkVersion sends the caller's version to a
        // different request.
        val call = httpUtil.createReq(WestudyApi::class.java).q("android", "0")
        call.enqueue(VersionCheckCallback2(false, back, back))
    }

    fun checkVersion(version: String, back: Callback<TipData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).r("android", version)
        call.enqueue(VersionCheckCallback(false, back, back))
    }

    /**
     * 获取用户加入的小组
     */
    fun getUserJoinedGroup(userId: Long, back: Callback<List<UserGroupBean>>) {
        // The cache read runs alongside the network request. The callback receives userId along
        // with the reply.
        GlobalScope.launch(Dispatchers.Default) {
            databaseManager.getResponseCache("getUserJoinedGroup", userId.toString(),
                    null, back)
        }
        val call = httpUtil.createReq(WestudyApi::class.java).a(userId)
        call.enqueue(UserGroupCallback(false, back, userId, back))
    }

    /**
     * 获取好友学习时长
     */
    fun getFriendLiveLearning(back: Callback<LearnDurationRankData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).K()
        call.enqueue(LearnDurationRankCallback2(false, back, back))
    }

    /**
     * 获取本周学习时长
     */
    fun getAllLiveLearning(back: Callback<LearnDurationRankData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).n()
        call.enqueue(LearnDurationRankCallback6(false, back, back))
    }

    /**
     * 获取本周好友学习时长
     */
    fun getFriendLiveLearning7Days(back: Callback<LearnDurationRankData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).C0()
        call.enqueue(LearnDurationRankCallback(false, back, back))
    }

    /**
     * 获取本周学习时长
     */
    fun getAllLiveLearning7Days(back: Callback<LearnDurationRankData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).o()
        call.enqueue(LearnDurationRankCallback5(false, back, back))
    }

    /**
     * 获取本周全部时长
     */
    fun getAllTotalLearning(back: Callback<LearnDurationRankData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).D()
        call.enqueue(LearnDurationRankCallback8(false, back, back))
    }

    /**
     * 领取优惠券
     */
    fun receiveCoupon(tplId: Long, back: Callback<Boolean>) {
        // The body is built by string template rather than JSONObject. This works because tplId is
        // a Long and prints as a bare number, so 42 becomes {"tplId":42}.
        val body1 = "{\"tplId\":$tplId}".toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java).m(body1)
        call.enqueue(CouponCheckCallback(false, back, back))
    }

    /**
     * 获取本周全部时长
     */
    fun getAllTotalLearning7Days(back: Callback<LearnDurationRankData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).k0()
        call.enqueue(LearnDurationRankCallback7(false, back, back))
    }

    /**
     * 获取我发布的房间
     */
    fun getMyPublisherRooms(page: Int, pageSize: Int, userId: Long, back: Callback<MyPublisherRoomPage>) {
        val call = httpUtil.createReq(LiveApi::class.java).M(userId, page, pageSize)
        call.enqueue(MyPublisherRoomCallback(false, back, back))
    }

    /**
     * 解析接口错误信息
     */
    private fun parseApiError(response: Response<*>): String {
        // Reads and converts a failed response into a display message. errorBody().string()
        // consumes the body, so it can be read only once per response. When the body is JSON
        // without a numeric "code", optInt falls back to the HTTP status. For example, a 500 reply
        // with {"message":"x"} gives "错误码: 500, 错误信息: x". An empty or null body gives "服务器错误，错误码:
        // 500". A non-JSON body makes the JSONObject constructor throw, which ends in the catch.
        return try {
            val errorBody = response.errorBody()?.string()
            if (!errorBody.isNullOrEmpty()) {
                val errorJson = JSONObject(errorBody)
                val code = errorJson.optInt("code", response.code())
                val message = errorJson.optString("message", "服务器错误")
                "错误码: $code, 错误信息: $message"
            } else {
                "服务器错误，错误码: ${response.code()}"
            }
        } catch (e: Exception) {
            Log.e("WsHttpApi-object", "parseApiError: 解析错误信息失败", e)
            "解析错误信息失败"
        }
    }

    /**
     * 获取广告状态
     */
    fun getAdIsShow(userId: Long, back: Callback<AdIsShowData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).N(userId)
        call.enqueue(AdIsShowCallback(false, back, back))
    }

    /**
     * 获取录播列表
     */
    fun getRecentVideos(back: Callback<List<RecentVideo>>) {
        val call = httpUtil.createReq(LiveApi::class.java).p()
        call.enqueue(RecentVideoListCallback(false, back, back))
    }

    /**
     * 上报用户app状态
     */
    fun reportAppStatus(appStatus: Int, platform: Int, back: Callback<String>) {
        val call = httpUtil.createReq(WestudyApi::class.java).E0(appStatus, platform)
        call.enqueue(BaseStringCallback(false, back, back))
    }


    /**
     * 保存缓存
     */
    private fun <R> saveCache(method: String, cacheKey: String, data: R) {
        // Fire-and-forget. The caller returns before the write finishes, and nothing reports
        // success or failure back to it.
        GlobalScope.launch {
            databaseManager.saveResponseCacheCoroutine(method, cacheKey, data)
        }
    }

    /**
     * 删除缓存
     */
    fun deleteCache(method: String, cacheKey: String) {
        // Runs asynchronously, so a cache read started right after this call may still see the old
        // entry.
        GlobalScope.launch {
            databaseManager.deleteResponseCache(method, cacheKey)
        }
    }

    /**
     * The catch only covers starting the coroutine. A failure inside the deletion itself runs
     * later on another thread and is not caught here.
     */
    fun deleteTaUserInfoCache(toUserId: Long) {
        try {
            deleteCache("getTaUserInfo", toUserId.toString())
        } catch (e: Throwable) {
            Log.d("WsHttpApi-object", "deleteTaUserInfoCache: error " + e.message)
        }
    }

    /**
     * 获取他人用户信息
     */
    fun getTaUserInfo(userid: Long, callbackAll: Callback<PersonalInfo>) {
        // The key must match deleteTaUserInfoCache: method "getTaUserInfo" plus the user id as a
        // decimal string. Every call reads the cache, not only the first page.
        GlobalScope.launch(Dispatchers.Default) {
            databaseManager.getResponseCache("getTaUserInfo", userid.toString(),
                    null, callbackAll)
        }
        val call = httpUtil.createReq(WestudyApi::class.java).i(userid)
        call.enqueue(TaUserInfoCallback(false, callbackAll, userid, callbackAll))
    }

    fun getDailyTask(userId: Long, type: Int, back: Callback<DailyTaskData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).F0(userId, type)
        call.enqueue(DailyTaskCallback(false, back, back))
    }

    fun enableMinorsMode(password: String?, back: Callback<MinorsModeEnableResponse>) {
        val obj = JSONObject()
        // A null or empty password is left out, so the body can be just {}.
        if (!password.isNullOrEmpty()) {
            obj.put("password", password)
        }
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java).T(requestBody)
        call.enqueue(MinorsModeEnableCallback(false, back, back))
    }

    fun disableMinorsMode(password: String, back: Callback<MinorsModeDisableResponse>) {
        val obj = JSONObject()
        obj.put("password", password)
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java).g0(requestBody)
        call.enqueue(MinorsModeDisableCallback(false, back, back))
    }

    fun sendMinorsHeartbeat(durationSeconds: Int, back: Callback<MinorsModeHeartbeatData>) {
        val obj = JSONObject()
        obj.put("durationSeconds", durationSeconds)
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java).L(requestBody)
        call.enqueue(MinorsModeHeartbeatCallback(false, back, back))
    }

    fun bindMinorsGuardianCheck(phone: String, back: Callback<LoginResponse>) {
        // The second argument is always null here.
        val call = httpUtil.createReq(WestudyApi::class.java)
                .M(phone, null)
        call.enqueue(SendCodeCallback(false, back, back))
    }

    fun bindMinorsGuardian(guardianName: String, guardianIdCard: String, facePhotoUrl: String, back: Callback<MinorsModeGuardianBindData>) {
        val obj = JSONObject()
        obj.put("guardianName", guardianName)
        obj.put("guardianIdCard", guardianIdCard)
        obj.put("facePhotoUrl", facePhotoUrl)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java)
                .y0(body)
        call.enqueue(MinorsModeGuardianBindCallback(false, back, back))
    }

    fun guardianFaceVerify(guardianIdCard: String, facePhotoUrl: String, back: Callback<MinorsModeGuardianFaceVerifyData>) {
        val obj = JSONObject()
        obj.put("guardianIdCard", guardianIdCard)
        // The parameter facePhotoUrl is sent under the field name liveFacePhotoUrl, unlike
        // bindMinorsGuardian, which uses facePhotoUrl.
        obj.put("liveFacePhotoUrl", facePhotoUrl)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java)
                .G0(body)
        call.enqueue(MinorsModeGuardianFaceVerifyCallback(false, back, back))
    }

    fun verifyMinorsPassword(password: String, isGuardianUnlock: Boolean, back: Callback<MinorsModePasswordVerifyResponse>) {
        val obj = JSONObject()
        obj.put("password", password)
        // scene is added only for a guardian unlock. Otherwise the body holds the password alone.
        if (isGuardianUnlock) {
            obj.put("scene", "guardian_unlock")
        }
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java)
                .k(body)
        call.enqueue(MinorsModePasswordVerifyCallback(false, back, back))
    }

    fun minorsPasswordResetCheck(guardianIdCard: String, back: Callback<MinorsModePasswordResetCheckData>) {
        val obj = JSONObject()
        obj.put("guardianIdCard", guardianIdCard)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java)
                .U(body)
        call.enqueue(MinorsModePasswordResetCheckCallback(false, back, back))
    }

    fun resetMinorsPassword(resetToken: String, newPassword: String, back: Callback<MinorsModePasswordResetConfirmResponse>) {
        val obj = JSONObject()
        obj.put("resetToken", resetToken)
        obj.put("newPassword", newPassword)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java)
                .J(body)
        call.enqueue(MinorsModePasswordResetCallback(false, back, back))
    }

    /**
     * 请求服务器数据
     */
    fun getGroupBasicInfo(userId: Long, groupId: String, back: Callback<GroupInfo>) {
        // The user id is sent as a string, as in getGroupDetail.
        val call = httpUtil.createReq(GroupApi::class.java).o(groupId, userId.toString())
        call.enqueue(GroupInfoCallback(false, back, back))
    }

    /**
     * 下麦
     */
    fun xiaMic(roomId: Int, userId: Long, back: Callback<Boolean>) {
        val call = httpUtil.createReq(LiveApi::class.java).G(roomId, userId)
        call.enqueue(XiaMicCallback(false, back, back))
    }

    /**
     * 加入房间
     */
    fun joinRoom(roomId: Int, userId: Long, back: Callback<LiveResponse>) {
        val obj = JSONObject()
        obj.put("roomId", roomId)
        obj.put("userId", userId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LiveApi::class.java).Y(body)
        call.enqueue(JoinRoomCallback(false, back, back))
    }

    /**
     * 退出房间
     */
    fun exitRoom(roomId: Int, userId: Long, back: Callback<LiveResponse>) {
        val obj = JSONObject()
        obj.put("roomId", roomId)
        obj.put("userId", userId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LiveApi::class.java).C(body)
        call.enqueue(ExitRoomCallback(false, back, back))
    }

    /**
     * 申请上麦
     */
    fun requestMic(roomId: Int, userId: Long, back: Callback<LiveResponse>) {
        val obj = JSONObject()
        obj.put("roomId", roomId)
        obj.put("userId", userId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LiveApi::class.java).O(body)
        call.enqueue(RequestMicCallback(false, back, back))
    }

    /**
     * 暂停视频
     */
    fun pauseVideo(roomId: Int, userId: Long, back: Callback<Boolean>) {
        val call = httpUtil.createReq(LiveApi::class.java).i(roomId, userId)
        call.enqueue(LiveCallback3(false, back, back))
    }

    /**
     * 恢复视频
     */
    fun resumeVideo(roomId: Int, userId: Long, back: Callback<Boolean>) {
        val call = httpUtil.createReq(LiveApi::class.java).V(roomId, userId)
        call.enqueue(RestoreVideoCallback(false, back, back))
    }

    /**
     * 创建录播
     */
    fun createRoomPublish(liveId: Long, userId: Long, id: Long, liveType: Int, videoTimes: Int, videoName: String, coverUrl: String, videoUrl: String, back: Callback<UploadVideoResponse>) {
        val obj = JSONObject()
        // liveId goes out as roomId, and id goes out as localId.
        obj.put("roomId", liveId)
        obj.put("userId", userId)
        obj.put("localId", id)
        obj.put("name", videoName)
        obj.put("videoUrl", videoUrl)
        obj.put("coverUrl", coverUrl)
        // liveType is sent under the field name studyTimes.
        obj.put("studyTimes", liveType)
        obj.put("videoTimes", videoTimes)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LiveApi::class.java).c(body)
        call.enqueue(UploadVideoCallback(false, back, back))
    }

    /**
     * 上传录播封面
     */
    fun uploadVideoRecordCover(body: RequestBody, back: Callback<String>) {
        val call = httpUtil.createReq(LiveApi::class.java).s(body)
        call.enqueue(VideoRecordCoverCallback(false, back, back))
    }

    /**
     * 删除录播
     */
    fun deleteVideoRecord(id: Long, userId: Long, back: Callback<RecentVideo>) {
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("userId", userId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LiveApi::class.java).h(body)
        call.enqueue(VideoRecordDeleteCallback(false, back, back))
    }


    /**
     * 获取收到的认可记录
     */
    fun getCheerHistory(page: Int, userId: Long, back: Callback<CheerPageResponse>) {
        // All three cheer history lists use a page size of 20.
        val pageSize = 20
        val call = httpUtil.createReq(LiveApi::class.java).z(page, pageSize, userId)
        call.enqueue(CheerPageDataCallback2(false, back, back))
    }

    /**
     * 获取送出的认可记录
     */
    fun getStorySent(page: Int, userId: Long, back: Callback<CheerPageResponse>) {
        val pageSize = 20
        val call = httpUtil.createReq(LiveApi::class.java).a(page, pageSize, userId)
        call.enqueue(CheerPageDataRetryCallback(false, back, back))
    }

    /**
     * 获取房间的认可记录
     */
    fun getRoomCheerHistory(page: Int, roomId: Int, back: Callback<CheerPageResponse>) {
        val pageSize = 20
        val call = httpUtil.createReq(LiveApi::class.java).k(page, pageSize, roomId)
        call.enqueue(RoomCheerHistoryCallback(false, back, back))
    }

    /**
     * 获取个人主页信息
     */
    fun getSelfHomeInfo(back: Callback<PersonalInfo>) {
        val call = httpUtil.createReq(WestudyApi::class.java).u0()
        call.enqueue(PersonalInfoCallback2(false, back, back))
    }

    fun applyToJoinGroup(groupId: String, userId: Long, applyReason: String, callbackAll: Callback<GroupJoinApplyResponse>) {
        val obj = JSONObject()
        obj.put("groupId", groupId)
        obj.put("userId", userId)
        obj.put("applyReason", applyReason)
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(GroupApi::class.java).f(requestBody)
        call.enqueue(GroupJoinApplyCallback3(false, callbackAll, callbackAll))
    }

    fun getApplyList(roomId: Int, userId: Long, back: Callback<List<RequestMic>>) {
        val call = httpUtil.createReq(LiveApi::class.java).o(userId, roomId)
        call.enqueue(ApplyListCallback(false, back, back))
    }

    /**
     * 获取我的全部优惠券数量
     */
    fun getMyCouponCount(back: Callback<Long>) {
        val call = httpUtil.createReq(WestudyApi::class.java).h()
        call.enqueue(CountCallback(false, back, back))
    }

    /**
     * 获取我的优惠券列表
     */
    fun getMyCoupons(status: Int?, back: Callback<String>) {
        val call = httpUtil.createReq(WestudyApi::class.java).E(status)
        call.enqueue(GetMyCouponListCallback(false, back, back))
    }

    /**
     * 关闭房间
     */
    fun closeRoom(roomId: Int, userId: Long, back: Callback<LiveResponse>) {
        val obj = JSONObject()
        obj.put("roomId", roomId)
        obj.put("userId", userId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LiveApi::class.java).E(body)
        call.enqueue(LiveCallback4Stub(false, back, back))
    }


    /**
     * 中止分片上传
     */
    fun abortMultipart(objectKey: String, uploadId: String,
                       back: Callback<InitMultipartUploadResponse>) {
        val obj = JSONObject()
        obj.put("key", objectKey)
        obj.put("uploadId", uploadId)
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LiveApi::class.java).X(requestBody)
        call.enqueue(InitMultipartUploadCallback(false, back, back))
    }

    /**
     * 初始化分片上传
     */
    fun initMultipart(fileName: String, back: Callback<InitMultipartUploadResponse>) {
        val call = httpUtil.createReq(LiveApi::class.java).D(fileName)
        call.enqueue(InitMultipartCallback(false, back, back))
    }

    /**
     * 获取房间认可总数
     */
    fun getTotalCheer(roomId: Int, back: Callback<Int>) {
        val call = httpUtil.createReq(LiveApi::class.java).T(roomId)
        call.enqueue(RoomTotalCheerCallback(false, back, back))
    }

    /**
     * 房间创建回调
     */
    fun getCreateRoomCallback(roomId: Int, ownerUserId: Long, studyContent: String, privateRoom: Boolean,
                              back: Callback<LiveResponse>) {
        val obj = JSONObject()
        obj.put("id", roomId)
        obj.put("studyContent", studyContent)
        obj.put("ownerUserId", ownerUserId)
        // The flag is sent as 1 or 0, not as a JSON boolean. createRoom instead sends privateRoom
        // as the string "1".
        obj.put("privateRoom", if (privateRoom) 1 else 0)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LiveApi::class.java).x(body)
        call.enqueue(LiveResponseCallbackStub(false, back, back))
    }

    /**
     * 实名人脸核验
     */
    fun idCardFaceVerify(shouchiUrl: String, back: Callback<RealPersonVerifyData>) {
        val obj = JSONObject()
        obj.put("facePhotoUrl", shouchiUrl)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java).y(body)
        call.enqueue(RealPersonVerifyCallback(false, back, back))
    }

    /**
     * 实名认证预检
     */
    fun idCardPrecheck(back: Callback<CanSpeakData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).v0()
        call.enqueue(IdCardPrecheckCallback(false, back, back))
    }

    /**
     * 获取签到记录
     */
    fun getSignInRecord(userId: Long, back: Callback<SignInRecordData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).t(userId)
        call.enqueue(SignInRecordCallback(false, back, back))
    }

    /**
     * 申请实名认证
     */
    fun bindingIdCardV2(name: String, idNo: String, phone: String, shouchiUrl: String,
                        back: Callback<BindingIdcardBean>) {
        val obj = JSONObject()
        obj.put("name", name)
        obj.put("idNo", idNo)
        // Empty phone and shouchiUrl are left out of the body rather than sent as "". Name and
        // idNo are always sent.
        if (phone.isNotEmpty()) {
            obj.put("phone", phone)
        }
        if (shouchiUrl.isNotEmpty()) {
            obj.put("shouchiUrl", shouchiUrl)
        }
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java).m0(body)
        call.enqueue(BindingIdcardCallback(false, back, back))
    }

    /**
     * 获取实名认证信息
     */
    fun getIdcardInfo(back: Callback<BindingIdcardBean>) {
        val call = httpUtil.createReq(WestudyApi::class.java).j0()
        call.enqueue(BindingIdcardCallback3(false, back, back))
    }

    /**
     * 获取VIP价格列表
     */
    fun getVipPriceList(back: Callback<List<VipPriceItemData>>) {
        val call = httpUtil.createReq(WestudyApi::class.java).x()
        call.enqueue(VipPriceCallback(false, back, back))
    }

    /**
     * 获取实名认证状态
     */
    fun getIdcardStatus(userId: Long, back: Callback<BindingIdcardData>) {
        val call = httpUtil.createReq(WestudyApi::class.java).r0(userId)
        call.enqueue(BindingIdcardCallback2(false, back, back))
    }

    /**
     * 上传截图
     */
    fun uploadSnapshot(body: RequestBody, back: Callback<UploadImgResponse>) {
        val call = httpUtil.createReq(LiveApi::class.java).u(body)
        call.enqueue(UploadSnapshotCallback(false, back, back))
    }

    /**
     * 将成员移出小组
     */
    fun kickOutGroupUser(groupId: String, kickUserId: String, operatorId: Long, back: Callback<String>) {
        // operatorId is converted to a string to match the other two string arguments.
        val call = httpUtil.createReq(GroupApi::class.java).z(groupId, kickUserId, operatorId.toString())
        call.enqueue(KickOutCallback(false, back, back))
    }

    /**
     * 修改录播名称
     */
    fun updateVideoRecord(id: Long, videoName: String, back: Callback<RecentVideo>) {
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("name", videoName)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LiveApi::class.java).P(body)
        call.enqueue(UploadVideoCallback2(false, back, back))
    }

    /**
     * 完成分片上传
     */
    fun completeMultipart(objectKey: String, uploadId: String, partETagList: List<InitMultipartUpload>,
                          back: Callback<InitMultipartUpload>) {
        val obj = JSONObject()
        obj.put("key", objectKey)
        obj.put("uploadId", uploadId)
        val eTag = JSONArray()
        // Parts are written in list order and are never sorted. For example, two parts give
        // "partETags":[{"partNumber":1,"tag":"a"},{"partNumber":2,"tag":"b"}]. Callers must supply
        // every uploaded part with its own number and tag.
        for (i in partETagList.indices) {
            val eTagObj = JSONObject()
            eTagObj.put("partNumber", partETagList[i].partNumber)
            eTagObj.put("tag", partETagList[i].tag)
            eTag.put(eTagObj)
        }
        obj.put("partETags", eTag)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(LiveApi::class.java).S(body)
        call.enqueue(CompleteMultipartCallback(false, back, back))
    }

    /**
     * 获取公告横幅
     */
    fun getAppNoticeBanner(version: String, back: Callback<AppNoticeData>) {
        // The same 2 is passed by getAppNotice. Keep the two calls in step.
        val call = httpUtil.createReq(WestudyApi::class.java).X(2, version)
        call.enqueue(AppNoticeCallback(false, back, back))
    }

    /**
     * 关闭公告横幅
     */
    fun closeNoticeBanner(noticeId: Long) {
        // There is no caller callback, so the result and any error never reach the UI.
        val call = httpUtil.createReq(WestudyApi::class.java).p(noticeId)
        call.enqueue(LoginCallback3Blank(false))
    }

    /**
     * 上报公告点击
     */
    fun clickAppNotice(noticeId: Long) {
        // Like closeNoticeBanner, the outcome is not reported to the caller.
        val call = httpUtil.createReq(WestudyApi::class.java).A0(noticeId)
        call.enqueue(AppNoticeClickCallback(false))
    }

    /**
     * 获取公告列表
     */
    fun getAppNotice(version: String, back: Callback<List<AppNoticeData>>) {
        val call = httpUtil.createReq(WestudyApi::class.java).o0(2, version)
        call.enqueue(AppNoticeListCallback(false, back, back))
    }

    /**
     * The service call takes uploadId before objectKey, the reverse of this method's parameters.
     * Keep the order when editing.
     */
    fun uploadPart(body: RequestBody, objectKey: String, uploadId: String, partNumber: Long,
                   back: Callback<InitMultipartUpload>) {
        val call = httpUtil.createReq(LiveApi::class.java).n(body, uploadId, objectKey,
                partNumber)
        call.enqueue(InitMultipartUploadCallback2(false, back, back))
    }

    /**
     * 上传研习室封面
     */
    fun uploadStudyRoomCover(body: RequestBody, back: Callback<String>) {
        val call = httpUtil.createReq(WestudyApi::class.java).f(body)
        call.enqueue(UploadImageCallback(false, back, back))
    }


    fun getGroupDetail(userId: Long, groupId: String, isResponse: Int, back: Callback<GroupInfo>) {
        val api = httpUtil.createReq(GroupApi::class.java)
        val selectLiveCallback = GroupInfoResponseHandler(back)
        val info = GroupInfoErrorHandler(back)
        // Only isResponse == 2 uses the t request. Every other value falls back to the same o
        // request as getGroupBasicInfo. Success and failure go through separate wrappers that both
        // end in back.
        if (isResponse == 2) {
            val call = api.t(groupId, userId.toString())
            call.enqueue(GroupDetailCallback(false, selectLiveCallback, info))
        } else {
            val call = api.o(groupId, userId.toString())
            call.enqueue(GroupInfoCallback2(false, selectLiveCallback, info))
        }
    }

    fun getUserCheers(userId: Long, back: Callback<UserCheersData>) {
        val call = httpUtil.createReq(LiveApi::class.java).A(userId)
        call.enqueue(UserCheersCallback(false, back, back))
    }

    fun getApprovedJoinRequests(groupId: String, back: Callback<List<GroupJoinApplyData>>) {
        val call = httpUtil.createReq(GroupApi::class.java).y(groupId)
        call.enqueue(GroupJoinRequestsCallback(false, back, back))
    }

    /**
     * 同意用户请求
     */
    fun approveJoinRequest(approvalId: Int, callbackAll: Callback<GroupJoinApplyData>) {
        val obj = JSONObject()
        // The body carries only the approval id, for example {"approvalId":5}. rejectJoinRequest
        // builds the same body for a different request.
        obj.put("approvalId", approvalId)
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(GroupApi::class.java).c(requestBody)
        call.enqueue(GroupJoinApplyCallback4(false, callbackAll, callbackAll))
    }

    /**
     * 拒绝用户请求
     */
    fun rejectJoinRequest(approvalId: Int, callbackAll: Callback<GroupJoinApplyData>) {
        val obj = JSONObject()
        obj.put("approvalId", approvalId)
        val body = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(GroupApi::class.java).h(body)
        call.enqueue(GroupJoinApplyCallback2(false, callbackAll, callbackAll))
    }

    /**
     * 获取群组日记列表
     */
    fun getGroupDiaryList(groupId: String, pageNum: Int, callbackAll: Callback<DiaryListData>) {
        // Fixed page size of 10.
        val pageSize = 10
        val call = httpUtil.createReq(GroupApi::class.java).r(groupId, pageNum, pageSize)
        call.enqueue(DiaryListCallback(false, callbackAll, callbackAll))
    }

    /**
     * 获取待审核名单
     */
    fun getPendingJoinRequests(groupId: String, back: Callback<List<GroupJoinApplyData>>) {
        val call = httpUtil.createReq(GroupApi::class.java).s(groupId)
        call.enqueue(PendingJoinRequestsCallback(false, back, back))
    }

    fun setPassword(password: String, confirmPassword: String, back: Callback<SetPasswordBean>) {
        val obj = JSONObject()
        obj.put("password", password)
        obj.put("confirmPassword", confirmPassword)
        val requestBody = obj.toString().toRequestBody(JSON_TYPE.toMediaTypeOrNull())
        val call = httpUtil.createReq(WestudyApi::class.java).w0(requestBody)
        call.enqueue(SetPasswordCallback(false, back, back))
    }

    fun getVipGatherInfo(userId: Long, back: Callback<UserVipGatherInfo>) {
        val call = httpUtil.createReq(WestudyApi::class.java).H(userId)
        call.enqueue(VipGatherInfoCallback(false, back, back))
    }

    /**
     * Returns a plain Throwable with the network-failure text unless a message is given.
     */
    private fun createThrowable(message: String = "网络异常."): Throwable {
        return Throwable(message)
    }
}
