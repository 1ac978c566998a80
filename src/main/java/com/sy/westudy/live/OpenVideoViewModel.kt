/*
 * Holds the state of one live study-room screen: the user's identity and role, the room's details,
 * and the lists of publishers, audiences and chat messages, plus UI flags. The caller calls init
 * with a context, then initExtra with the launching intent, then joinRoomRequest, which creates or
 * joins the room. Room data passed to onSuccessSetData fills the room fields and turns the
 * server's userRole into userStatus. getRoomInfoRequest refreshes that data and hands it to the
 * callback registered through updateRoomUIFunction. userStatus and isDataInitialized act as
 * guards, so repeated calls keep the state already loaded, and clearResources resets them.
 */
package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.LiveApi
import app.api2.ApiClient
import app.api2.WsHttpApi
import com.sy.westudy.MainApplication
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.LiveListResponse
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.RequestMic
import com.sy.westudy.live.model.OpenViduClient
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.VideoFloatingService
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

@SuppressLint("StaticFieldLeak")
class OpenVideoViewModel : ViewModel() {
    private val TAG = "OpenVideo_VM"
    var createTime = 0L
    var privateRoom = false  //单人房
    var privateTime = 0L
    /**
     * Clearing the guard makes the next init rebuild the lists and set UNINITIALIZED again. Until
     * then, status CLOSED makes initExtra return early.
     */
    fun clearResources() {
        isDataInitialized = false
        userStatus.value = UserStatus.CLOSED
    }
    /**
     * Copied from roomMicState in onSuccessSetData.
     */
    var backRoomMIcState = 0  // 房间麦位状态
    /**
     * The only receiver of getRoomInfoRequest results. While it is null, a successful refresh is
     * dropped because of the safe call.
     */
    private var updateRoomUI: ((Data, UserVideoOperation) -> Unit)? = null

    fun updateRoomUIFunction(updateRoomUI: (Data, UserVideoOperation) -> Unit) {
        Log.d(TAG, "set updateRoomUIFunction")
        this.updateRoomUI = updateRoomUI
    }




    var videoPublishers:MutableList<Publishers> = ArrayList()
    var videoSurface: HashMap<Long, View> = HashMap()
    var audiences: MutableList<Audiences> = ArrayList()
    var chatMessageList: MutableList<ChatMessage> = ArrayList()
    var historyPublisherIdList: MutableList<Long> = ArrayList() // 全局变量init里初始化


    /**
     * Stores the context and reads the saved user id, which is -1 when none is stored. The lists
     * are replaced only while isDataInitialized is false, so a second call on the same ViewModel
     * keeps the existing lists, messages and status.
     */
    fun init(con: Context) {
        Log.d(TAG, "init")
        context = con
        userId =
            SharedPreUtil.getInstance().prefs.getLong("pOCXx_uid", -1L)

        Log.d(TAG, "isDataInitialized: $isDataInitialized")
        if (!isDataInitialized) {
            videoPublishers = ArrayList()
            videoSurface = HashMap()
            audiences = ArrayList()
            chatMessageList = ArrayList()
            historyPublisherIdList = ArrayList()
            // The tip is added first, so it is always the first chat entry after a fresh init.
            chatMessageList.add(geChatTipMessage())
            openMic.value = false
            isDataInitialized = true
            // UNINITIALIZED is the state that initExtra and joinRoomRequest need before they do
            // their first-time work.
            userStatus.value = UserStatus.UNINITIALIZED
            Log.d(TAG, "isDataInitialized: end")
        }
    }

    var userId: Long = -1;
    var isBroadcaster = false
    var roomId: Int = -1
    var phone = ""
    var studyContent: String = ""
    var roomName: String = ""
    var roomState: Int = -1
    var roomAvatarUrl = ""
    var inviteCode = ""
    var roomOwnerId: Long = -1;
    /**
     * Default until onSuccessSetData copies roomPublisherMax from the room data.
     */
    var roomPublisherMax = 4 //房间可上麦人数
    var inputPwd = "" //私密房密码
    var autoAccept = false //用户上麦是否需要同意
    /**
     * initExtra copies this into openViduClient.
     */
    var rtcConnectionVersion = 0 //openViduClient版本号

    private var context: Context? = null


    var pauseVideo = false //是否暂停视频流

    /**
     * Appends two more messages on every call, so calling it twice duplicates them.
     */
    fun addStudyContent() {
        val m1 = ChatMessage()
        m1.message = "学习内容: ${studyContent}"
        chatMessageList.add(m1)
        val m2 = ChatMessage()
        m2.message = "点击用户头像，可以为正在努力的同学送「加油」啦 ，就能给 TA 一份温暖的鼓励哦～"
        m2.msgType = 1
        chatMessageList.add(m2)
    }

    // 直播状态
    enum class UserStatus {
        UNINITIALIZED, // 未初始化
        ROOM_OWNER, // 房主

        BROADCAST, // 观众换身份
        AUDIENCE, // 观众
        CLOSED, // 关闭
    }

    var userStatus: MutableLiveData<UserStatus> = MutableLiveData()



    var isFpsInitialized = false //是否初始化了帧率信息
    /**
     * Flipped to true by the delayed task posted in initExtra.
     */
    var isVideoInitialized = false  // 默认为false
    fun initExtra(intent: Intent) {
        Log.d(TAG, "initExtra")

        // Once a role status is set, a later intent, such as after recreation, cannot overwrite
        // the room fields.
        if (userStatus.value != UserStatus.UNINITIALIZED) {
            return
        }
        Log.d(TAG, "initExtra:UNINITIALIZED!")


        // 传入基本信息
        roomState = intent.getIntExtra("roomState", -1)
        roomId = intent.getIntExtra("roomId", -1)
        // A stored preference id wins. The intent id is read as an Int and widened only when init
        // found no stored id.
        userId = if (userId == -1L) intent.getIntExtra("userId", -1).toLong() else userId
        studyContent = intent.getStringExtra("studyContent") ?:""
        // A missing extra defaults to 2, so only an explicit 1 makes the user a broadcaster. This
        // flag picks create versus join in joinRoomRequest.
        isBroadcaster = intent.getIntExtra("C_Role", 2) == 1
        privateRoom = intent.getBooleanExtra("privateRoom", false)
        Log.d(
            TAG,
            "initExtra: 传入参数 roomState:$roomState roomId:$roomId userId:$userId privateRoom:$privateRoom isBroadcaster:$isBroadcaster"
        )
        // 初始化房间信息
        inputPwd =
            intent.getStringExtra("inputPwd")
                .toString()
        autoAccept = intent.getBooleanExtra("autoAccept", false)
        rtcConnectionVersion =  intent.getIntExtra("rtcConnectionVersion", 0)
        openViduClient.rtcConnectionVersion = rtcConnectionVersion

        // 1s 后标记视频初始化完成
        val delay: Long = 1000
        // Posted to the main looper and runs 1000 ms later whatever state the ViewModel is in by
        // then.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            isVideoInitialized = true
        }, delay)


        // Asynchronous: snapshot stays 0 and phone stays empty until this succeeds. A null phone
        // is stored as an empty string.
        WsHttpApi.getTaUserInfo(userId,
            object : WsHttpApi.Callback<PersonalInfo>() {
                override fun onSuccess(result: PersonalInfo) {
                    Log.d(TAG, "onSuccess: snapshot:${result.snapshot}")
                    snapshot = result.snapshot
                    phone = result.phone ?: ""
                }
            })
    }

    /**
     * When status is already past UNINITIALIZED, it does not join again; it refreshes through
     * getRoomInfoRequest, and callBack is not invoked. On a first entry, callBack gets the server
     * response on success.
     */
    fun joinRoomRequest(callBack: (LiveResponse) -> Unit) {
        if (userStatus.value != UserStatus.UNINITIALIZED) {
            Log.d(TAG,"UserStatus != UNINITIALIZED")
            getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
            return
        }


        var callbackAll = object : WsHttpApi.Callback<LiveResponse>() {

            override fun onSuccess(result: LiveResponse) {

                callBack.invoke(result)
            }

            override fun onError(t: Throwable) {
                // An error message containing 17500 also triggers userGetLiveList before the
                // failure response is sent.
                if (t.message?.contains("17500") == true) {
                    Log.e(TAG, "joinRoomRequest onError: 17500",)
                    userGetLiveList(userId)

                }
                // On any error, callers receive code -1 and a network-error message instead of an
                // exception.
                var response =LiveResponse()
                response.code = -1
                response.message = "网络异常"
                callBack.invoke(response)
            }
        }
        // Broadcasters create the room with their study content and the privateRoom flag. Everyone
        // else joins the existing roomId.
        if (isBroadcaster) {
            WsHttpApi.getCreateRoomCallback(
                roomId, userId, studyContent,privateRoom,callbackAll)
        } else {
            WsHttpApi.joinRoom(
                roomId, userId,callbackAll )
        }
    }

    internal fun userGetLiveList(userId: Long) {
        val h4api = ApiClient.getInstance().createService(LiveApi::class.java)
        h4api.getRoomList(1, 1, userId, null, false, false)
            .enqueue(object :
                retrofit2.Callback<LiveListResponse> {
                override fun onFailure(
                    call: Call<LiveListResponse>,
                    t: Throwable
                ) {

                }
                override fun onResponse(
                    call: Call<LiveListResponse>,
                    response: Response<LiveListResponse>
                ) {
                }
            })
    }



    var openViduClient: OpenViduClient = OpenViduClient()
    val NFS = VideoFloatingService()

    /**
     * A null LiveData value counts as CLOSED.
     */
    fun getUserStatusValue(): UserStatus {
        return userStatus.value ?: UserStatus.CLOSED
    }

    fun setUserStatus(type: UserStatus) {
        userStatus.value = type
    }


    /**
     * Fills the room fields from server data and derives the user's status from result.userRole.
     */
    fun onSuccessSetData(result: Data) {
        Log.d(TAG, "onSuccessSetData: result")
        liveRoomsBean = result
        roomId = result.id
        roomName = result.roomName
        roomOwnerId = result.ownerUserId
        roomAvatarUrl = result.roomAvatar
        backRoomMIcState = result.roomMicState
        roomPublisherMax = result.roomPublisherMax
        audienceNumber = result.audienceNumber
        val currentTimeMillis = System.currentTimeMillis()
        // Elapsed seconds since creation, treating createTime as epoch milliseconds. Example: now
        // 1,000,000 and createTime "940000" give (1,000,000 − 940,000) / 1000 = 60. An unparseable
        // string falls back to now and gives 0.
        createTime = (currentTimeMillis - (result.createTime.toLongOrNull()
            ?: currentTimeMillis)) / 1000

        setUserStatusToUserRole(result.userRole)
        Log.d(
            TAG,
            "onSuccessSetData: roomId:$roomId roomOwnerId:$roomOwnerId backUserRole:${result.userRole} result.createTime:${result.createTime} createTime:$createTime"
        )
    }

    // 获取房间信息
    fun getRoomInfoRequest(
        refreshStrategy: RefreshStrategy,
        videoOperation: VideoOperation = VideoOperation.NOTHING,
        mUserId: Long = -1
    ) {
        // refreshStrategy, videoOperation and mUserId are not used in the request. They are packed
        // into a UserVideoOperation and passed with the result to updateRoomUI. A failure shows
        // only a long toast.
        Log.d(TAG, "getRoomInfoRequest")

        WsHttpApi.getRoomInfo(
            roomId, userId,
            object : WsHttpApi.Callback<Data>() {
                override fun onSuccess(result: Data) {
                    val userVideoOperation: UserVideoOperation =
                        UserVideoOperation(refreshStrategy, videoOperation, mUserId)
                    updateRoomUI?.invoke(result, userVideoOperation)
                    Log.d(TAG, "getRoomInfoRequest: result:${Gson().toJson(result)}")
                }

                override fun onError(t: Throwable) {
                    Toast.makeText(
                        MainApplication.getInstance(),
                        "获取房间信息失败，请稍后重试！",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Maps status back to a role number, but not as the exact inverse of setUserStatusToUserRole:
     * BROADCAST returns 2, not 1. Example: role 1 becomes BROADCAST, which reads back as 2.
     */
    fun getBackUserRole(): Int {
        return when (userStatus.value ?: UserStatus.CLOSED) {
            UserStatus.ROOM_OWNER -> 0
            UserStatus.BROADCAST -> 2
            UserStatus.AUDIENCE -> 2
            else -> 3  // 包含 CLOSED 和 UNINITIALIZED
        }
    }

    private fun setUserStatusToUserRole(userRole: Int) {

        // Roles 2 and 3 both become AUDIENCE, and any unknown role becomes CLOSED.
        when (userRole) {
            0 -> {
                setUserStatus(UserStatus.ROOM_OWNER)
            }
            1 -> {
                setUserStatus(UserStatus.BROADCAST)
            }
            2 -> {

                setUserStatus(UserStatus.AUDIENCE)
            }

            3 -> {
                setUserStatus(UserStatus.AUDIENCE)
            }
            else -> {
                setUserStatus(UserStatus.CLOSED)
            }
        }


    }


    var openMic = MutableLiveData<Boolean>()


    /*直播间聊天信息*/
    private fun geChatTipMessage(): ChatMessage {
        // The text depends on privateRoom as it stands when this is called.
        val m1 = ChatMessage()
        var text = if (privateRoom)
            "温馨提示：你正处于单人房，此时房主的画面不可见，也不能申请上麦，但可以发消息~"
        else
            "温馨提示：倡导绿色健康的学习环境，请大家严格遵守，若有传播违法、低俗等违规行为将会被封禁处理，并根据预留的联系方式上报公安机关！"
        m1.message = text; m1.msgType = 1
        return m1
    }

    /**
     * Overwritten from the room data in onSuccessSetData.
     */
    var audienceNumber = 0

    // 申麦弹窗
    var requestMicList: MutableList<RequestMic> = ArrayList()

    // 是否可见
    var isAdCountdownTimeVisible = false

    var timeLapseRecorder: TimeLapseRecorder? = null
    var isFrontCamera = true // 是否是前置 默认是前置
    var isCountdownTime = false //标千是否倒计时
    var noVipLiveTimer: CountDownTimer? = null
    var snapshot =
        0
    var isVip = false //是否vip

    val  fpsUpdateTimeMap: MutableMap<Long,Long> = mutableMapOf<Long,Long>()

    var isAutoHideEnabled = true //控制界面自动消失
    var selectedPosition = -1 // 被回复的聊天消息位置
    var chatReplyContent: String? = null // 被回复的聊天消息内容
    var closeReason = "" // 离开房间的原因，销毁页面时随下麦一起上报
    var locationPlay = false // 播放模式（location_play 设置）
    /**
     * Set by onSuccessSetData.
     */
    var liveRoomsBean: Data? = null // 最近一次的房间数据
    /**
     * roomOwnerId comes from onSuccessSetData, and userId comes from preferences or the intent.
     */
    val isYourRoom: Boolean // 自己是房主
        get() = roomOwnerId == userId
    var hasHandledRoomOwner = false
    /**
     * The guard checked in init and cleared in clearResources.
     */
    private var isDataInitialized = false
}
