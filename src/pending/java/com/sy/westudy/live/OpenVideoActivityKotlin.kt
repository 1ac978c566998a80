/*
 * Runs one live study room screen. Once camera and audio permissions are granted, workThreadInit
 * reads the launch intent into OpenVideoViewModel, starts the WorkerThread that owns the RTC
 * engine and joins the room. The room data then goes through updateRoomUI into the publisher and
 * audience lists, the per-user surface map and one engine operation. The view model's
 * videoPublishers, audiences, videoSurface and chatMessageList are shared by reference with the
 * adapters and the WorkerThread, so they are changed in place and the adapters are notified
 * afterwards. Socket messages arriving in onChatMessageUpdated are dispatched by numeric type to
 * refresh the room, move the user on or off the mic, or leave, and a view-model-held time-lapse
 * recorder is started, paused, stopped and handed to TimeLapseRecorderService for processing.
 * Leaving ends in finishApp, which settles the recording, tears down surfaces, dialogs and the
 * engine, then finishes the activity.
 */
package com.sy.westudy.live

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.Toast
import app.api.LiveApi
import app.api2.ApiClient
import app.api2.DebugLog
import app.api2.WsHttpApi
import app.binding.MainScreenBinding
import app.invite.InviteShareDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.RequestMic
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorProvider
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.AudienceAdapter
import com.sy.westudy.live.ui.ChatViewAdapter
import com.sy.westudy.live.ui.VideoViewAdapterKt
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.widgets.InfoDialog
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.LiveRoomChatDialog
import com.sy.westudy.widgets.RequestMicListDialog
import com.sy.westudy.widgets.WaitRoomConfirmDialog
import org.webrtc.SurfaceViewRenderer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor
import com.sy.westudy.widgets.LeaveRoomDialog
import android.text.TextUtils
import android.view.Window
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sy.westudy.R
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.widgets.CommonNoticeDialog
import android.app.ActivityManager
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Environment
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.user.activity.AudibleReminderActivity
import com.sy.westudy.user.activity.MyPublisherRoomHistoryActivity
import com.sy.westudy.user.activity.MyVipCenterKtActivity
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.widgets.ApplyMicDialog
import com.sy.westudy.widgets.InfoDialog
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.sy.westudy.MainActivity
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import android.content.Context
import android.os.VibrationEffect
import com.sy.westudy.live.model.FFmpegStatus
import com.sy.westudy.user.bean.BindingIdcardBean
import java.io.File
import com.kongzue.dialogx.dialogs.PopTip
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import app.api2.DensityUtil
import com.sy.westudy.live.model.EngineConfig
import com.sy.westudy.widgets.SpacingItemDecoration
import android.widget.TextView
import com.kongzue.dialogx.interfaces.OnBindView
import com.google.gson.GsonBuilder
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.sy.westudy.live.bean.UserLiveStatusData
import com.sy.westudy.live.socket.LiveMessageSocket
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen controller for one room; it keeps per-session counters and dialog references itself,
 * while the room data lives in OpenVideoViewModel so it survives recreation of the activity.
 */
@Deprecated("RISK")
class OpenVideoActivityKotlin: LiveBaseActivity<MainScreenBinding>(){
    val TAG: String = "OpenVideoActivityKotlin"
    private var videoViewAdapter: VideoViewAdapterKt? = null
    private var chatViewAdapter: ChatViewAdapter? = null  //聊天消息列表
    private var audienceAdapter: AudienceAdapter? = null
    /**
     * True only between startMyMicTiming and stopMyMicTiming; while it is true, micStartMillis
     * holds the start of the open interval.
     */
    private var isMyMicOn = false
    private var isControlVisible = false
    /**
     * Toggled by onTransformClick and pushed into the video adapter whenever that adapter is
     * created or refreshed, so the flag and the adapter stay in step.
     */
    private var isTransform = false
    lateinit var viewModel: OpenVideoViewModel
    private var alwaysShowMiniVideo = false
    /**
     * Set by onStop only when a running recording was not already paused; onResume consumes it
     * once to show the "recording paused" prompt and then clears it.
     */
    private var showResumeDialog = false
    /**
     * Sum of closed mic intervals in milliseconds; getMicDurationMs adds the still-open interval
     * on top of it.
     */
    private var totalMicMillis: Long = 0//时间旁白本次开麦总时长
    private var micStartMillis: Long = 0//本次开麦开始时间
    /**
     * Set once in initViewsAndEvents if still zero; zero means the session has not started, and
     * both getMicDurationMs and launchStudyReportIfNeeded test for that.
     */
    private var sessionStartMillis: Long = 0//时间旁白本次参会总时长
    private var timeLapseRecorderService: TimeLapseRecorderService? = null
    private var vibrator: Vibrator? = null
    private var handlerVibrator: Handler? = null
    private var verified = false  //临时验证身份
    /**
     * The same list instance is handed to RequestMicListDialog, so getApplyListRequest clears and
     * refills it in place rather than replacing it, and the dialog only needs
     * notifyAdapterChanged.
     */
    private var requestMicList = mutableListOf<RequestMic>()
    private var requestMicListDialog: RequestMicListDialog? = null

    /**
     * Main-looper handler for delayed auto-exits and UI refreshes; destroyViewAndThing removes
     * every callback on it, which also cancels any pending 5 s or 10 s exit.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var repeatCount = 1
    /**
     * Reference to the current "recording paused" prompt; onResume and the type-320 handler
     * dismiss the old one before assigning a new one.
     */
    private var msgResumeDialog: MessageDialog? = null
    private var mWorkerThread: WorkerThread? = null
    private var liveRoomChatDialog: LiveRoomChatDialog? = null
    private var shareDialog: InviteShareDialog? = null
    /**
     * A single instance reused for every open; showLiveReportShareDialog only shows it when no
     * fragment with its tag exists and it is not already added.
     */
    private val liveReportShareDialog = LiveReportShareDialog()
    private var waitRoomConfirmDialog: WaitRoomConfirmDialog? = null
    private var ownLiveBuyDialog: InfoDialog? = null
    private var danmakuContext: DanmakuContext? = null
    /**
     * Request code for EditRoomActivity; onActivityResult matches on it to pick up the edited room
     * name.
     */
    private val EDIT_ROOM_CODE = 0x45
    private val autoHideDelay: Long = 3000
    private val handler1 = Handler(Looper.getMainLooper())

    // ---------------- danmaku -------------------------------------------------
    private val parser: BaseDanmakuParser = object : BaseDanmakuParser() {
        // Parser that always yields an empty danmaku collection.
        override fun parse(): IDanmakus = Danmakus()
    }

    // ---------------- session time --------------------------------------------
    private val timeHandler = Handler()

    /**
     * Once-per-second ticker. Each run adds one to every publisher's liveTimes and reposts itself,
     * so a publisher at 59 shows 60 on the next tick. updateRoomUI removes it before posting so
     * that only one chain runs, and destroyViewAndThing removes it on teardown.
     */
    private var timeRunnable: Runnable = object : Runnable {
        override fun run() {
            val publishers = viewModel.videoPublishers
            for (publisher in publishers) {
                publisher.liveTimes = publisher.liveTimes + 1
            }
            // The "change_time" payload lets the adapter rebind just the time part of each item
            // rather than whole cards; it requires videoViewAdapter to exist before the first
            // tick.
            videoViewAdapter!!.notifyItemRangeChanged(0, viewModel.videoPublishers.size, "change_time")
            timeHandler.postDelayed(this, 1000)
        }
    }

    /*添加系统消息*/
    private fun addSystemMessage(content: String) {
        // msgType 1 marks a system line, while addMemberMessage uses 2; nothing is notified here,
        // so callers refresh the chat adapter (onChatMessageUpdated does so after every message).
        val chatMessage = ChatMessage()
        chatMessage.msgType = 1
        chatMessage.message = content
        viewModel.chatMessageList.add(chatMessage)
    }

    /*添加成员消息*/
    private fun addMemberMessage(socketMessage: SocketMessage, extra: String?) {
        // Identity comes from the message extras and the caller's extra text becomes the chat
        // line; the role falls back to the default of 2 in the full overload.
        val userId = socketMessage.extras.userId
        val userName = socketMessage.extras.userName
        val userAvatar = socketMessage.extras.userAvatar
        addMemberMessage(userId, extra, userName, userAvatar)
    }

    //同意连麦申请
    private fun agreeMicApplyRequest(applyUserId: Long) {
        // Approves one applicant. Any response, whatever its code, triggers a non-auto-show
        // refresh of the apply list so an open list dialog updates or closes when it empties;
        // failures are only logged.
        val liveApi = ApiClient.getInstance().createService(LiveApi::class.java)
        liveApi.agreeApplyPublish(viewModel.userId, viewModel.roomId, applyUserId)
            .enqueue(object : app.api2.Callback<LiveResponse> {
                override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
                    DebugLog.log("agreeMicApplyRequest", response.toString())
                    getApplyListRequest(false)
                }

                override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
                    DebugLog.log("agreeMicApplyRequest", t.message)
                }
            })
    }

    //设置房间全开麦/闭麦
    private fun allMicRequest(action: Int) {
        // Fire-and-forget; the room-wide mic state stored in the view model changes only when a
        // type-310 socket message arrives with micState.
        val liveApi = ApiClient.getInstance().createService(LiveApi::class.java)
        liveApi.setAllMic(viewModel.userId, viewModel.roomId, action).enqueue(object : Callback<LiveResponse> {
            override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
            }

            override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
            }
        })
    }

    /*申请上麦*/
    fun applyMicRequest(response: LiveResponse) {
        // Result of a mic application. Code 0 shows the waiting label and a WaitRoomConfirmDialog
        // whose cancel hides the label and withdraws the request through cancelRequestMic; three
        // specific codes each show a fixed toast; any other code shows StudyTimeRuleDialog with
        // the server's message.
        when (response.code) {
            0 -> {
                bind.countText?.visibility = View.VISIBLE
                bind.countText?.text = "上麦申请中"
                waitRoomConfirmDialog = WaitRoomConfirmDialog()
                waitRoomConfirmDialog!!.setCancelListener {
                    bind.countText?.visibility = View.GONE
                    cancelRequestMic()
                }
                waitRoomConfirmDialog!!.show(supportFragmentManager, "WaitRoomConfirmDialog")
            }

            19002 -> {
                Toast.makeText(applicationContext, "该房间只允许vip会员申请上麦", Toast.LENGTH_LONG).show()
            }

            19000 -> {
                Toast.makeText(applicationContext, "免费机会已用尽", Toast.LENGTH_LONG).show()
            }

            19003 -> {
                Toast.makeText(applicationContext, "VIP会员连麦时长已用尽", Toast.LENGTH_LONG).show()
            }

            else -> {
                StudyTimeRuleDialog.show(this@OpenVideoActivityKotlin, response.message)
            }
        }
    }

    private fun bindBcVideoSwitch(action: Int, vipType: Int? = null) {
        // Only the visibility reaches the view; vipType is accepted but not read. Callers pass 0,
        // which is View.VISIBLE.
        bind.chevronFrame?.visibility = action
    }

    private fun closeWaitRoomConfirmDialog() {
        // The countdown is cancelled before dismissing so it cannot fire after the dialog is gone,
        // and nothing is touched once the activity is finishing or destroyed.
        if (null != waitRoomConfirmDialog && waitRoomConfirmDialog?.isVisible!! && !this@OpenVideoActivityKotlin.isFinishing && !this@OpenVideoActivityKotlin.isDestroyed) {
            waitRoomConfirmDialog?.countDownTimer?.cancel()
            waitRoomConfirmDialog?.dismiss()
            bind.countText?.visibility = View.GONE
        }
    }

    //确认同意取消连麦的请求
    private fun confirmCancelMicRequest(list: List<Int>) {
        // An empty list sends nothing. list.toString() renders a Kotlin list such as [3, 7], which
        // is also a valid JSON array, so it can be posted directly as the JSON body.
        if (list.isNotEmpty()) {
            val requestBody = list.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

            val liveApi = ApiClient.getInstance().createService(LiveApi::class.java)
            liveApi.ackCancelApplyPublish(viewModel.userId, viewModel.roomId, requestBody)
                .enqueue(object : app.api2.Callback<LiveResponse> {
                    override fun onResponse(
                        call: Call<LiveResponse>,
                        response: Response<LiveResponse>
                    ) {
                        Log.d(TAG, "confirmCancelMicList: $response")
                    }

                    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {

                    }
                })
        }
    }

    //下麦后操作
    private fun cancelRequestMic() {
        // Withdraws this user's pending publish request; the outcome is ignored.
        val liveApi = ApiClient.getInstance().createService(LiveApi::class.java)
        liveApi.cancelPublish(viewModel.roomId, viewModel.userId).enqueue(object : Callback<LiveResponse> {
            override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
            }

            override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
            }
        })
    }

    // vip 检测上麦
    private fun checkUserShangMai() {
        // Gate before applying for the mic: a refused result shows a toast, while an allowed one
        // continues through getPersonInfoRequest; no UI is touched once the activity is finishing
        // or destroyed.
        WsHttpApi.getVipGatherInfo(viewModel.userId, object : WsHttpApi.Callback<UserVipGatherInfo>() {
            override fun onError(t: Throwable) {
                Toast.makeText(applicationContext, "网络异常", Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(info: UserVipGatherInfo) {
                if (this@OpenVideoActivityKotlin.isFinishing || this@OpenVideoActivityKotlin.isDestroyed) {
                    return
                }
                if (!info.isAllow) {
                    Toast.makeText(applicationContext, "免费机会已用尽", Toast.LENGTH_LONG).show()
                } else {
                    getPersonInfoRequest {
                    }
                }
            }
        })
    }

    private fun closeRoomRequest() {
        // Success and error both call finishApp, so the screen closes even if the server call
        // fails.
        WsHttpApi.closeRoom(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<LiveResponse>() {
            override fun onError(t: Throwable) {
                finishApp()
            }

            override fun onSuccess(response: LiveResponse) {
                finishApp()
            }
        })
    }

    /**
     * 创建自己的view
     */
    private fun createMySelfVideoWithOpenvidu() {
        // Local preview: mirrored like a camera selfie, drawing with the shared EGL context, and
        // placed above other surface views by setZOrderMediaOverlay.
        val surfaceView = SurfaceViewRenderer(this)
        surfaceView.init(RtcEngineOpenViduAdaptorProvider.getEglBaseContext(), null)
        surfaceView.setMirror(true)
        surfaceView.setEnableHardwareScaler(true)
        surfaceView.setZOrderMediaOverlay(true)
        // Keyed by the own user id, which lets getFirstView prefer this view and lets the
        // WorkerThread, which holds the same map, find it.
        viewModel.videoSurface.put(viewModel.userId, surfaceView)
        Log.i(TAG, "add myself surface view complete, my user id:" + viewModel.userId)
    }

    /**
     * 创建其他用户的view
     */
    private fun createRemotePublisherVideoWithOpenVidu(publishers: Publishers) {
        val userId = publishers.userId
        //创建surface
        val surfaceView = SurfaceViewRenderer(this)
        surfaceView.init(RtcEngineOpenViduAdaptorProvider.getEglBaseContext(), null)
        // Remote streams are shown unmirrored; otherwise set up like the local view and stored
        // under that publisher's id.
        surfaceView.setMirror(false)
        surfaceView.setEnableHardwareScaler(true)
        surfaceView.setZOrderMediaOverlay(true)
        viewModel.videoSurface.put(userId, surfaceView)
        Log.i(TAG, "add other publisher surface view complete, other publisher user id:$userId")
    }

    private fun dialogDismiss() {
        try {
            // Each dialog is dismissed only if it is currently visible or showing. The whole block
            // sits in a try so that teardown continues even if a dismiss throws.
            if (null != waitRoomConfirmDialog) {
                var dlg: WaitRoomConfirmDialog? = null
                if (waitRoomConfirmDialog?.isVisible!!) {
                    dlg = waitRoomConfirmDialog
                }
                if (dlg != null) {
                    waitRoomConfirmDialog?.dismiss()
                }
            }
            if (null != ownLiveBuyDialog) {
                var dlg: InfoDialog? = null
                if (ownLiveBuyDialog?.isVisible!!) {
                    dlg = ownLiveBuyDialog
                }
                if (dlg != null) {
                    ownLiveBuyDialog?.dismiss()
                }
            }

            chatViewAdapter?.let {
                it.personInfoDialog?.let {
                    var dlg:Dialog?  = null
                    if (it.isShowing){
                        dlg = it
                    }
                    if (dlg!=null){
                        it.dismiss()
                    }
                }
            }

            videoViewAdapter?.let {
                it.personInfoDialog?.let {
                    var dlg:Dialog?  = null
                    if (it.isShowing){
                        dlg = it
                    }
                    if (dlg!=null){
                        it.dismiss()
                    }
                }
            }

        } catch (e: Exception) {

        }
    }

    private fun getFirstView(): View? {

        // Returns null on an empty map so that callers such as the floating window get no
        // background rather than an exception.
        viewModel.videoSurface.apply {
            if (isEmpty()) {
                return null
            }
        }
        // Prefers the own surface; otherwise takes the first value in the map's iteration order.
        var firstView = viewModel.videoSurface[viewModel.userId]
        if (firstView == null) {
            firstView = viewModel.videoSurface.values.firstOrNull()
        }
        return firstView
    }

    private fun getMicDurationMs(): Long {
        // Example: 120000 ms of closed intervals plus a mic opened 30000 ms ago gives 150000 ms.
        // If that total is still zero for a broadcaster whose session began 600000 ms ago, the
        // whole session length is used instead.
        var duration = totalMicMillis
        if (isMyMicOn && micStartMillis > 0) {
            duration += (System.currentTimeMillis() - micStartMillis)
        }
        if (duration <= 0 && sessionStartMillis > 0 && viewModel.isBroadcaster) {
            duration = System.currentTimeMillis() - sessionStartMillis
        }
        return duration
    }

    private fun getAudiencesFromSockedMessage(userId: Long): Audiences? {
        // Linear scan returning the first match, or null when the user is not in the audience
        // list.
        for (audience: Audiences in viewModel.audiences) {
            if (audience.userId == userId) {
                return audience
            }
        }
        return null
    }

    private fun getPublishersFromSockedMessage(userId: Long): Publishers? {
        // Same lookup over the publisher list; onChatMessageUpdated tries publishers before
        // audiences.
        for (audience: Publishers in viewModel.videoPublishers) {
            if (audience.userId == userId) {
                return audience
            }
        }
        return null
    }

    private fun getRtcEngine(): RtcEngineOpenViduAdaptor? {
        // Nullable access for teardown paths; rtcEngine() is the non-null variant, which throws
        // before the worker exists.
        return mWorkerThread?.rtcEngine
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerAudience() {
        // The adapter receives the view model's lists themselves, so updateVideoSurface and
        // updateVideoPublishers change them in place and then notify.
        audienceAdapter = AudienceAdapter(
            viewModel.videoPublishers,
            viewModel.audiences,
            this,
            viewModel.roomPublisherMax
        )

        bind.mainList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        bind.mainList.adapter = audienceAdapter

        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        audienceAdapter?.notifyDataSetChanged()
    }

    private fun initRecyclerChatLambda(v: View, event: MotionEvent): Boolean {
        // Gives the touched view focus, and returning false leaves the touch to normal handling.
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus()
        return false
    }

    fun exitActivity() {
        Log.d(TAG, "exitActivity: 退出房间")
        val userStatus = viewModel.userStatus
        // An audience member or a closed-state user in a room whose video is up leaves without a
        // dialog; in landscape the first back only returns to portrait and the next one exits.
        if (viewModel.isVideoInitialized && (userStatus == OpenVideoViewModel.UserStatus.AUDIENCE || userStatus == OpenVideoViewModel.UserStatus.CLOSED)) {
            Log.d(TAG, "exitActivity: 直接退出房间")
            if (isLandscape) {
                btnSwitchOrientation()
                return
            }
            launchStudyReportIfNeeded()
            exitRoomRequest()
            return
        }

        // Everyone else confirms through LeaveRoomDialog, which is given the role, the video state
        // and the publisher count.
        val leaveRoomDialog = LeaveRoomDialog.newInstance(
            viewModel.getBackUserRole(), viewModel.isVideoInitialized, viewModel.videoPublishers.size
        )
        leaveRoomDialog.setListener(object : LeaveRoomDialog.LeaveCallback {
            override fun onExit() {
                launchStudyReportIfNeeded()
                // With other publishers present, the user gives up the mic and leaves while the
                // room stays open; alone, the room is closed first. Both room calls finish the
                // screen in their callbacks.
                if (viewModel.videoPublishers.size > 1) {
                    Log.d(TAG, "onExit: 如果有多个人连麦，则退出房间")
                    xiaMicRequest()
                    exitRoomRequest()
                } else {
                    Log.d(TAG, "onExit: 如果只有自己，则关闭房间")
                    closeRoomRequest()
                    exitRoomRequest()
                }
            }

            override fun onXiamai() {
                if (userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    launchStudyReportIfNeeded()
                }
                // For the owner with others on the mic, closeRoomRequest is used and finishes the
                // screen; other roles only call xiaMicRequest and stay in the room; when there is
                // only one publisher, the user leaves.
                if (viewModel.videoPublishers.size > 1) {
                    Log.d(TAG, "onXiamai: 点击下麦")
                    if (userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                        Log.d(TAG, "onXiamai: closeRoomRequest")
                        closeRoomRequest()
                    } else {
                        Log.d(TAG, "onXiamai: xiaMicRequest")
                        xiaMicRequest()
                    }
                } else {
                    Log.d(TAG, "onXiamai: 如果只有房主一个人，直接退出")
                    exitRoomRequest()
                }
            }
        })
        leaveRoomDialog.show(supportFragmentManager, "LiveRoomExitDialog")
    }

    private fun exitRoomRequest() {
        // Whatever the server answers, the screen is finished through finishApp.
        WsHttpApi.exitRoom(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<LiveResponse>() {
            override fun onSuccess(liveResponse: LiveResponse) {
                finishApp()
            }

            override fun onError(e: Throwable) {
                finishApp()
            }
        })
    }

    private fun exitRoomRequestNotFinishApp() {
        // Leaves the room on the server but keeps the screen open; ownerTimeUp uses it so its
        // dialog can stay on screen until the user chooses.
        WsHttpApi.exitRoom(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<LiveResponse>() {
            override fun onSuccess(liveResponse: LiveResponse) {
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    private fun getApplyListRequest(isAutoShow: Boolean) {
        WsHttpApi.getApplyList(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<List<RequestMic>>() {
            override fun onSuccess(data: List<RequestMic>) {
                // Replaced in place because the dialog holds this very list.
                requestMicList.clear()
                requestMicList.addAll(data)
                // 刷新列表
                if (requestMicListDialog?.isVisible == true) {
                    requestMicListDialog?.notifyAdapterChanged()
                    // 如果列表为空则关闭弹窗
                    if (requestMicList.isEmpty()) {
                        requestMicListDialog?.dismiss()
                    }
                } else if (requestMicList.size > 0 && isAutoShow) {
                    // 如果列表不为空，则显示弹窗
                    if (viewModel.autoAccept) {
                        // 自动同意
                        for (requestMic: RequestMic in requestMicList) {
                            // Each approval refreshes the list again when it returns; the early
                            // return below skips building a dialog and the auto-dismiss setting.
                            agreeMicApplyRequest(requestMic.userId)
                        }
                        return
                    }
                    // Removing an entry in the dialog approves that user, and its mic callback
                    // posts the removed ids to confirmCancelMicRequest.
                    requestMicListDialog = RequestMicListDialog(bind.secondaryList)
                    requestMicListDialog?.setRequestMics(requestMicList)
                    requestMicListDialog?.setRemoveListener(object : RequestMicListDialog.RemoveListener {
                        override fun onMicRemove(userId: Long) {
                            agreeMicApplyRequest(userId)
                        }
                    })

                    requestMicListDialog?.setMicListener(object : RequestMicListDialog.OnMicListener {
                        override fun onXiaMai(removeUserList: MutableList<Int>) {
                            confirmCancelMicRequest(removeUserList)
                        }
                    })

                    requestMicListDialog?.showDialog(supportFragmentManager, "RequestMicListDialog")
                } else {
                    return
                }

                // Reached from the open-dialog branch as well as after a new dialog is built; the
                // dialog auto-dismisses only in landscape.
                if (isLandscape) {
                    requestMicListDialog?.setAutoDismiss(true)
                } else {
                    requestMicListDialog?.setAutoDismiss(false)
                }
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerVideo() {

        // The adapter shares the view model's publisher list and surface map, so surfaces created
        // in updateVideoPublishers appear after a notify.
        videoViewAdapter = VideoViewAdapterKt(
            this@OpenVideoActivityKotlin,
            viewModel.getVideoPublishers(),
            viewModel.getVideoSurface()
        ).apply {

            // The invite slot does nothing useful in a private room; an audience member goes
            // through the mic eligibility check, while the owner opens the share sheet.
            setInviteMicListener {
                if (viewModel.privateRoom) {
                    Toast.makeText(this@OpenVideoActivityKotlin, "单人房无法连麦", Toast.LENGTH_SHORT)
                        .show()
                    return@setInviteMicListener
                }
                //连麦
                if (viewModel.userStatus == OpenVideoViewModel.UserStatus.AUDIENCE) {
                    checkUserShangMai()
                }
                if (viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    showShareClick()
                }
            }

        }
        videoViewAdapter?.userRole = viewModel.getBackUserRole()
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.setIsLandscape(isLandscape)
        // Two-column vertical grid of video tiles, with overscroll glow disabled.
        bind.secondaryList.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        bind.secondaryList.adapter = videoViewAdapter
        bind.secondaryList.overScrollMode = View.OVER_SCROLL_NEVER

        videoViewAdapter?.notifyDataSetChanged()

    }

    private fun initVideoRecording() {
        Log.d(TAG, "initVideoRecording: init")
        bind.footerLayout.visibility = View.GONE
        bind.sectionLayout.visibility = View.VISIBLE
        // Without the service instance the recording section is hidden and no recording listeners
        // are wired up.
        timeLapseRecorderService = TimeLapseRecorderService.getInstance()
        if (timeLapseRecorderService == null) {
            Log.e(TAG, "initVideoRecording: timeLapseRecorder2Service 未初始化")
            bind.sectionLayout.visibility = View.GONE
            return
        }
        // Created once and kept in the view model, so a recording that is running survives
        // activity recreation, and updateRecordingUI below restores its buttons.
        if (viewModel.timeLapseRecorder == null) {
            viewModel.timeLapseRecorder = TimeLapseRecorder(this)
        }
        bind.searchIcon.visibility = View.GONE
        bind.extraFrame?.visibility = View.GONE
        bind.logoImage.visibility = View.GONE
        bind.middleFrame?.visibility = View.GONE

        val timeLapseRecorder: TimeLapseRecorder =
            viewModel.timeLapseRecorder!!

        if (timeLapseRecorder.isRunning) {
            updateRecordingUI(timeLapseRecorder)
        }

        // Feeds the recorder frames from the OpenVidu client in the current orientation; the
        // landscape switch listener replaces the provider on rotation.
        updatePrivateVideoBitmapProvider(landscapeDirection)

        // A running recording has to go through the stop dialog first; the exit runs as its
        // callback once the stop flow ends.
        bind.logoImage.setOnClickListener {
            //退出直播间
            if (timeLapseRecorder.isRunning) {
                stopVideoDialog(timeLapseRecorder) {
                    exitActivity()
                }
            } else {
                exitActivity()
            }
        }

        // Pauses only while running; the button is hidden again when paused.
        bind.copyIcon.setOnClickListener {
            Log.d(TAG, "btnStartRecording: OnClick  录制")
            if (timeLapseRecorder.isRunning) {
                pauseRecordVideo(timeLapseRecorder)
            }
        }

        // Setting up the recording button click interaction
        bind.spacerView.setOnClickListener {
            // Record button state machine: idle starts a recording unless the service is still
            // processing one; paused resumes; running opens the stop dialog.
            Log.d(TAG, "btnStartRecording: OnClick 录制按钮点击")
            if (!timeLapseRecorder.isRunning) {
                if (timeLapseRecorderService?.isProcessingVideo() == true) {
                    Log.d(TAG, "btnStartRecording: 当前正在处理视频")
                    Toast.makeText(
                        this,
                        "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                Log.d(TAG, "btnStartRecording: 开始录制")
                startRecordVideo(timeLapseRecorder)
                return@setOnClickListener
            }
            if (timeLapseRecorder.isPaused) {
                Log.d(TAG, "btnStartRecording: 当前暂停中,开始录制")
                resumeRecordVideo(timeLapseRecorder)
                return@setOnClickListener
            }
            stopVideoDialog(timeLapseRecorder)
            Log.d(TAG, "btnStartRecording: 当前录制中，结束录制")
        }

        //横竖屏切换按钮
        setSwitchLandscapeListener {
            // A new bitmap provider is built for the new direction so that recorded frames match
            // the rotated layout.
            updatePrivateVideoBitmapProvider(getLandscapeDirection())
        }
    }

    /**
     * Click handlers taking the activity explicitly; with(activity) gives them access to its
     * private members.
     */
    companion object {

        private fun onTransformClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {
            // Flips the flag, swaps the icon to match, and redraws every tile with the new
            // setting.
            isTransform = !isTransform
            bind.clearIcon?.setImageResource(
                if (isTransform) R.drawable.identify_cancel_normal else R.drawable.identify_normal
            )
            videoViewAdapter?.setIsTransform(isTransform)
            videoViewAdapter?.notifyDataSetChanged()
        }

        private fun onSelfMicClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {
            // 如果进入的是管理员则不用管全员禁麦
            if (viewModel.backRoomMIcState == 0 && viewModel.userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                // A room-wide mic state of 0 blocks everyone except the owner from changing their
                // own mic.
                Toast.makeText(this, "房主已开启全员禁麦", Toast.LENGTH_SHORT).show()
                return@with
            }
            val openMic = viewModel.openMic.value
            // Example: openMic true becomes false and request value 0 is sent.
            viewModel.openMic.value = !(openMic ?: true)
            selfMicOpRequest(if (openMic == true) 0 else 1)
        }

        private fun onAllMicClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {
            // Only the icon changes here; the stored mic state waits for the server's type-310
            // broadcast. A stored 0 sends 1 and any other state sends 0.
            if (viewModel.backRoomMIcState == 0) {
                //关闭禁麦
                bind.trailingIcon.setImageResource(R.drawable.icon_ban_close)
                allMicRequest(1)
            } else {
                //开启禁麦
                bind.trailingIcon.setImageResource(R.drawable.icon_ban_open)
                allMicRequest(0)
            }

        }

        private fun onSwitchCameraClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {
            // Uses worker(), which throws if the WorkerThread was never created.
            worker().getRtcEngine().switchCamera()
        }

        private fun onSendTextClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {

            // Blank input is ignored; after sending, the field is cleared and the keyboard closed.
            val textMessage = bind.searchInput?.text.toString()
            if (!TextUtils.isEmpty(textMessage)) {
                sendTextSocketMessage(textMessage)
                bind.searchInput?.setText("")
                hideSoftInput(v)
            }
        }

        /**
         * Focus swaps the banner for the subtitle text; losing focus restores the banner and
         * throws away unsent text.
         */
        private fun onSearchFocusChange(activity: OpenVideoActivityKotlin, v: View, hasFocus: Boolean) = with(activity) {
            if (hasFocus) {
                bind.subtitleText?.visibility = View.VISIBLE;
                bind.bannerLayout?.visibility = View.GONE;
            } else {
                bind.subtitleText?.visibility = View.GONE;
                bind.bannerLayout?.visibility = View.VISIBLE;
                // Unsent text is discarded when focus leaves the field.
                bind.searchInput?.setText("")
            }
        }

        /**
         * Turning auto-accept off is immediate, while turning it on needs a confirmation; once on,
         * getApplyListRequest approves applicants without showing a dialog.
         */
        private fun onAutoAcceptClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {
            if (viewModel.autoAccept) {
                viewModel.autoAccept = false
                Glide.with(this)
                    .load(R.drawable.btn_switch_normal)
                    .into(bind.toggleSwitch as ImageView)

                Log.d(TAG, "NotIsChecked autoAccept: false")
            } else {
                val build = CommonNoticeDialog(this)
                build.setTitleText("开启默认同意自动上麦后，其他道友的上麦请求将自动批准。")
                build.setMessage("确定")
                build.setConfirmListener {
                    viewModel.autoAccept = true
                    Glide.with(this)
                        .load(R.drawable.btn_switch_select)
                        .into(bind.toggleSwitch as ImageView)

                    Log.d(TAG, "autoAccept: true")
                }
                build.setOnDismissListener { di -> onDialogDismiss(di) }
                build.show()
                val dialogWindow: Window = build.window!!
                val lp = dialogWindow.attributes
                if (lp != null) {
                    // The confirm dialog is 80 % of the display width, for example 864 px on a
                    // 1080 px display; the attributes must be set after show() because the window
                    // is used then.
                    lp.width = (windowManager.defaultDisplay.width * 0.8).toInt()
                }
                build.window!!.attributes = lp
            }
        }

        private fun onExitClick(activity: OpenVideoActivityKotlin, v: View) = activity.exitActivity()

        private fun onReportClick(activity: OpenVideoActivityKotlin, v: View) = with(activity){
            showLiveReportShareDialog()
        }

        private fun onFloatingClick(activity: OpenVideoActivityKotlin, v: View) = activity.showFloatingVideo()

        /**
         * Switches orientation and then, 200 ms later, sets the auto-accept and room-mic icons
         * again from the view model's state rather than at once.
         */
        private fun onOrientationClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {
            btnSwitchOrientation()
            // 延迟 200 毫秒
            Handler(Looper.getMainLooper()).postDelayed({
                if (viewModel.autoAccept) {
                    Glide.with(this)
                        .load(R.drawable.btn_switch_select)
                        .into(bind.toggleSwitch as ImageView)
                } else {
                    Glide.with(this)
                        .load(R.drawable.btn_switch_normal)
                        .into(bind.toggleSwitch as ImageView)
                }
                bind.trailingIcon.setImageResource(if (viewModel.backRoomMIcState == 0) R.drawable.icon_ban_open else R.drawable.icon_ban_close)
            }, 200)

        }
    }

    /**
     * Creates the worker only once, with the shared surface map and the own user id; it must exist
     * before worker(), rtcEngine() or config() are used.
     */
    private fun initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = WorkerThread(
                applicationContext,
                viewModel.videoSurface,
                viewModel.userId
            )
            mWorkerThread!!.start()
            // Called straight after start and before any engine call, which keeps the first
            // preview and join from reaching a worker that is not yet ready.
            mWorkerThread!!.waitForReady()

        }
    }
    /**
     * Opens the study-report share page only for users who were on the mic or broadcasting and
     * whose session lasted at least one minute.
     */
    private fun launchStudyReportIfNeeded() {
        val wasMicActive = totalMicMillis > 0L || isMyMicOn || viewModel.isBroadcaster
        if (!wasMicActive || sessionStartMillis <= 0L) return
        val sessionDuration = System.currentTimeMillis() - sessionStartMillis
        // Example: a 45 s session returns here; a 5-minute session with 90000 ms of mic time
        // passes fallbackSec = 90.
        if (sessionDuration < 60_000L) return
        val intent = Intent(this, StudyRoomDoneShareActivity::class.java)
        intent.putExtra("roomName", viewModel.roomName ?: "")
        intent.putExtra("fallbackSec", (getMicDurationMs() / 1000).toInt())
        // 把真实课堂时间段传给分享页
        intent.putExtra("sessionStartMillis", sessionStartMillis)
        intent.putExtra("sessionEndMillis", System.currentTimeMillis())
        startActivity(intent)
    }

    fun newPopApplyDialog(){
        userAgreementDialog{
            ApplyMicDialog().apply {
                setOnConfirmListener {
                    // Confirming the apply dialog asks for the learn-time state, and
                    // ApplyMicLearnTimeCallback carries on with this activity.
                    WsHttpApi.getLearnTimeState(viewModel.userId, ApplyMicLearnTimeCallback(this@OpenVideoActivityKotlin))
                }
            }.show(supportFragmentManager,"ApplyMicDialog")
        }
    }

    /**
     * Drops the mic and leaves the room without finishing, so the time-up dialog stays; both of
     * its buttons stop any vibration and then leave and finish, with the buy button opening the
     * VIP centre first.
     */
    private fun ownerTimeUp() {
        xiaMicRequest()
        exitRoomRequestNotFinishApp()
        ownLiveBuyDialog = InfoDialog()
        ownLiveBuyDialog?.setFree(false)
        ownLiveBuyDialog?.setCallback(object : InfoDialog.TimeUpCallback {
            override fun okClick() {
                stopVibration()
                exitRoomRequest()
            }

            override fun buyClick() {
                stopVibration()
                val intent = Intent(this@OpenVideoActivityKotlin, MyVipCenterKtActivity::class.java)
                startActivity(intent)
                exitRoomRequest()
            }
        })
        ownLiveBuyDialog?.showDialog(getSupportFragmentManager(), "LiveTimeUpDialog")
    }

    private fun pauseRecordVideo(recorder: TimeLapseRecorder) {
        Log.d(TAG, "pauseRecordVideo: pauseRecording")
        recorder.pauseRecording()
        updateRecordingUI(recorder)
        // These two lines must follow updateRecordingUI, which makes them visible whenever the
        // recorder is running, paused or not.
        bind.copyIcon.visibility =View.GONE
        (bind).leftFrame?.visibility = View.GONE
    }

    private fun refreshVideoView(data: Data, refreshOnlineAndVideoList: RefreshStrategy) {
        when (refreshOnlineAndVideoList) {
            // The combined strategy refreshes audiences before publishers; any other value changes
            // nothing.
            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST -> {
                updateVideoSurface(data.audiences)
                updateVideoPublishers(data.publishers)
            }

            RefreshStrategy.REFRESH_VIDEO_LIST -> {
                updateVideoPublishers(data.publishers)
            }

            RefreshStrategy.REFRESH_ONLINE_LIST -> {
                updateVideoSurface(data.audiences)
            }
            else -> {
            }
        }
    }

    /**
     * Releases each renderer's native resources before clearing the map so that no live surface is
     * left unreferenced.
     */
    private fun releaseVideoPublishers() {
        val iterator = viewModel.videoSurface.values.iterator()
        val arrayList: MutableList<SurfaceViewRenderer> = ArrayList()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next is SurfaceViewRenderer) {
                arrayList.add(next)
            }
        }
        for (next2 in arrayList) {
            next2.release()
        }
        viewModel.videoSurface.clear()
        // Removes the app's external pictures directory and everything in it; nothing is deleted
        // if external storage is unavailable.
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        dir.deleteRecursively()
    }

    private fun resumeRecordVideo(recorder: TimeLapseRecorder) {
        Log.d(TAG, "resumeRecordVideo: resumeRecording")
        recorder.resumeRecording()
       updateRecordingUI(recorder)
        // Mirror of pauseRecordVideo: the pause and frame controls come back once recording
        // resumes.
        bind.copyIcon.visibility =View.VISIBLE
        (bind).leftFrame?.visibility = View.VISIBLE
    }

    /**
     * Sends the own mic state for this room; onSelfMicClick passes 0 or 1.
     */
    private fun selfMicOpRequest(value: Int) {
        ApiClient.getInstance().createService(
            LiveApi::class.java
        ).setSelfMic(
            viewModel.roomId,
            viewModel.userId,
            value
        ).V(object : SelfMicOpRequestCallback() {})
    }

    /**
     * Wraps a start-recording prompt: a masked custom dialog in landscape or a non-cancelable
     * bottom dialog in portrait; the callback runs only when the prompt reports input.
     */
    private fun showDialog(callback: () -> Unit) {
        if (isLandscape) {
            val dialog = CustomDialog.build()
            dialog.setMaskColor(Color.parseColor("#4D000000"))
            dialog.setCustomView(object :
                OnInputListener {
                override fun onInput(str: String?) {
                    callback()
                }
            })
            dialog.show()
        } else {
            BottomDialog.show(object :
                OnInputListener {
                override fun onInput(str: String?) {
                    callback()
                }
            }).setCancelable(false)
        }
    }

    private fun showExitRoomMessageDialog(msg: String) {
        // Cannot be cancelled; OK marks the exit report as read and leaves the room, which
        // finishes the screen.
        MessageDialog.build().setCancelable(false).setTitle("提示").setMessage(msg).setOkButton("确定")
            .setOkButton { _, _ ->
                RoomExitReporter.markRead()
                exitRoomRequest()
                false
            }.show()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showFloatingVideo() {
        // The callback code picks the path: -1 only installs a click handler on the overlay image,
        // while 0 and 2 give the overlay the first video surface and bring MainActivity forward.
        viewModel.nfs.initShowOverlay {
            Log.d(TAG, "onCreate: $it")
            if (it == -1){
                val iv = viewModel.nfs.imageView
                iv.setOnClickListener(View.OnClickListener {
                    val am = getSystemService(
                        ACTIVITY_SERVICE
                    ) as ActivityManager
                    //获取应用程序管理的任务列表
                    val tasks = am.appTasks
                    for (taskInfo in tasks) {
                        // RecentTaskInfo.baseActivity exists only from API 23, so earlier versions
                        // skip every task.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            continue
                        }
                        val baseComponentName =
                            taskInfo.taskInfo.baseActivity
                        // Brings this app's own task forward and relaunches the current intent
                        // with reorder-to-front, so the existing activity is reused.
                        if (baseComponentName?.packageName == this.packageName) {
                            //从任务栈中找到应用自己，并将其移到前台
                            taskInfo.moveToFront()
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            startActivity(intent)
                            break
                        }
                    }

                })
                return@initShowOverlay
            }
            if (it == 0){
                viewModel.nfs.setBackground(getFirstView())
                toMainActivity()
            }
            if (it == 2){
                viewModel.nfs.setBackground(getFirstView())
                toMainActivity()
            }

        }

    }

    private fun showLiveReportShareDialog() {
        // Hidden before the user's role is known and after the room is closed.
        if (viewModel.userStatus == OpenVideoViewModel.UserStatus.UNINITIALIZED) return
        if (viewModel.userStatus == OpenVideoViewModel.UserStatus.CLOSED) return
        liveReportShareDialog.setShareDialogListener(object : LiveReportShareDialog.ShareDialogListener {
            override fun onSetVideoRotationDegree() {
                TODO("Not yet implemented")
            }

            override fun onChangeRoomInfo() {
               startActivityForResult(Intent(this@OpenVideoActivityKotlin, EditRoomActivity::class.java)
                   .putExtra("channel", viewModel.roomId), EDIT_ROOM_CODE)
            }

            override fun onShareClick() {
                showShareClick()
            }

            override fun onReportClick() {

            }

            override fun onPublisherRoomHistoryClick() {
                startActivity(Intent(this@OpenVideoActivityKotlin, MyPublisherRoomHistoryActivity::class.java))
            }

            override fun onVlogClick() {
                startActivity(
                    Intent(
                        this@OpenVideoActivityKotlin,
                        VlogVideoListActivity::class.java
                    )
                )
            }

            override fun onSettingClick() {
                startActivity(Intent(this@OpenVideoActivityKotlin, AudibleReminderActivity::class.java)
                    .putExtra("fromRoom", true))
            }

            override fun onThemeSwitchDayNight() {

            }

            override fun onReconnectVideo() {
            }
        })

        // The tag lookup and isAdded together stop a second show of the same fragment, which would
        // otherwise throw.
        if (supportFragmentManager.findFragmentByTag("LiveReportShareDialog") == null
            && !liveReportShareDialog.isAdded) {
            liveReportShareDialog.show(supportFragmentManager, "LiveReportShareDialog")
        }

    }

    private fun showPasswordInputDialog(data: Data) {
        // A password already accepted in this session skips the prompt when the room is rejoined.
        if (viewModel.inputPwd == data.pwd) {
            updateRoomUI(data,  UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
            return
        }
        InputDialog("请输入密码",null,"确定","取消")
            .setCancelable(false)
            .setOkButton { _, _, inputStr ->
                if (inputStr == null || inputStr != data.pwd) {
                    // A wrong or empty entry shows the exit dialog and still leaves after 10 s if
                    // nobody taps OK; cancelling leaves at once.
                    showExitRoomMessageDialog("密码错误")
                    handler.postDelayed({ exitRoomRequest() }, 10000L)
                }else {
                    updateRoomUI(data,  UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
                }
                false
            }.setCancelButton { _, _, _ ->
                exitRoomRequest()
                false
            }.show()
    }

    private fun showShareClick() {

        // The share sheet is shown in portrait, and the 300 ms delay gives the rotation time to
        // happen first.
        if (isLandscape) btnSwitchOrientation()

        val config = InviteShareDialog.InviteSecondaryChannelData()
        config.type = config.defaultType
        config.socket = getLiveMessageSocket()
        config.roomId = viewModel.roomId
        config.roomName = viewModel.roomName
        config.thumbUrl = viewModel.roomAvatarUrl
        config.code = viewModel.inviteCode

        shareDialog = InviteShareDialog(config)

        handler.postDelayed({
            shareDialog?.show(this)
        }, 300)
    }

    /**
     * 开始计时：我自己说话中
     */
    private fun startMyMicTiming() {
        // Idempotent: a second call while the mic is on keeps the first start time.
        if (!isMyMicOn) {
            isMyMicOn = true
            micStartMillis = System.currentTimeMillis()
        }
    }

    /**
     * The recorder starts only after the user answers the prompt from showDialog.
     */
    private fun startRecordVideo(recorder: TimeLapseRecorder) {
        showDialog {
            recorder.start()
            updateRecordingUI(recorder)
        }
    }

    /**
     * 停止计时：我自己闭麦中
     */
    private fun stopMyMicTiming() {
        if (isMyMicOn) {
            // Example: opened at 10000, closed at 70000, so 60000 ms is added to the total.
            totalMicMillis += System.currentTimeMillis() - micStartMillis
            isMyMicOn = false
            micStartMillis = 0L
        }
    }

    /**
     * 结束录制视频
     */
    private fun stopRecordVideo(recorder: TimeLapseRecorder, callback: () -> Unit = {}) {
        Log.d(TAG, "stopRecordVideo: 结束视频")
        // A null file means the stop failed; the callback still runs so that a pending exit is not
        // blocked.
        val file = recorder.stop(viewModel.roomId)
        if (file == null) {
            Log.e(TAG, "stopRecordVideo: 无法结束")
            Toast.makeText(this, "无法结束，请稍后重试", Toast.LENGTH_SHORT).show()
            callback()
            return
        }
        updateRecordingUI(recorder)
        // The file is only handed on for processing when the service exists.
        if (timeLapseRecorderService == null) return

        // Suggested name built from the recording start time; a non-empty name is registered for
        // the file, and both buttons send the file to processing with the caller's callback.
        val defaultTaskName = "Vlog${recorder.getTaskNameFromStartTime()}"
        InputDialog("保存视频", null, "确定", "取消",defaultTaskName).setCancelable(false)
            .setOkButton { baseDialog, _, inputStr ->
                if (inputStr.isNotEmpty()){
                    timeLapseRecorderService!!.addTaskName(file,inputStr)
                }
                videoProcessing(file, timeLapseRecorderService!!, callback)
                false
            }.setCancelButton { dialog, _, data ->
                videoProcessing(file, timeLapseRecorderService!!, callback)
                false
            }.show()
    }

    private fun stopVibration() {
        // Clears the pending auto-stop as well as the ongoing vibration.
        handlerVibrator?.removeCallbacksAndMessages(null)
        vibrator?.cancel()
    }

    private fun stopVideoDialog(recorder: TimeLapseRecorder, callback: () -> Unit = {}) {
        // Recordings shorter than 20 minutes are discarded through notSave instead of being
        // processed; the user is warned first.
        if (recorder.isWithin20Minutes()) {
            Log.d(TAG, "stopRecordVideo: 还在20分钟内")
            MessageDialog.show(
                "提示",
                "当前录制未满20分钟,视频不会保存.",
                "结束录制",
                "继续录制",
            ).setCancelable(false)
                .setCancelButton { _, _ -> false }
                .setOkButton { baseDialog, _ ->
                    viewModel.timeLapseRecorder?.notSave()
                    updateRecordingUI(recorder)
                    callback()
                    false
                }
            return
        }
        Log.d(TAG, "shouldSaveRecording: 暂停视频")
        // Longer recordings confirm and then go through stopRecordVideo, which asks for a name and
        // starts processing.
        MessageDialog.show(
            "结束录制并保存视频记录",
            null,
            "结束录制",
            "继续录制",
        ).setCancelable(false)
            .setCancelButton { _, _ -> false }
            .setOkButton { baseDialog, _ ->
                stopRecordVideo(recorder, callback)
                false
            }
    }

    /**
     * Safe calls let teardown run even if the worker never started; with a null worker, the safe
     * call also skips evaluating config(), which would throw.
     */
    private fun stopWorkerAndRtc() {
        // 停止preview等初始化操作
        getWorkerThread()?.leaveChannel(config().mChannel)
        getWorkerThread()?.preview(false, null, 0)
        getRtcEngine()?.stopPreview()
        getRtcEngine()?.enableLocalVideo(false)
    }

    private fun toMainActivity() {
        // 启动主界面
        val intent = Intent(this,MainActivity::class.java)
        // Reorder-to-front reuses an existing MainActivity instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    /**
     * 更新视频人数
     */
    private fun updateAudienceNum() {
        // Example: with a limit of 4 and 4 publishers the "full" label shows; this shares
        // countText with the mic-application label and hides it otherwise.
        val num = viewModel.videoPublishers.size
        bind.emptyText.text = viewModel.roomName
        if (num >= viewModel.roomPublisherMax){
            bind.countText?.visibility = View.VISIBLE
            bind.countText?.text = "已满员"
        }else {
            bind.countText?.visibility = View.GONE
        }
    }

    /**
     * 更新私密房间视频服务类
     */
    private fun updatePrivateVideoBitmapProvider(code: Int){

        // Frames come from the OpenVidu client at 1920x1080 in the given direction; nothing
        // happens when no recorder exists yet.
        val textureProvider = OpenVideoBitmapProvider(viewModel.openViduClient,1920,1080,code,1)
        viewModel.timeLapseRecorder?.updateBitmapProvider(textureProvider)
    }

    @SuppressLint("SetTextI18n")
    internal fun updateRecordingUI(recorder: TimeLapseRecorder) {
        // Running shows the pause controls and a "stop" or "continue" label depending on pause;
        // idle hides them and restores the record icon.
        if (recorder.getIsRunning()){
            bind.copyIcon.visibility = View.VISIBLE
            bind.leftFrame?.visibility = View.VISIBLE
            bind.deleteIcon.setImageResource(R.drawable.become_original)
            bind.secondaryText.visibility = View.VISIBLE
            if (recorder.getIsPaused()) {
                bind.secondaryText.text = "继续"
                bind.deleteIcon.setImageResource(R.drawable.time_lapse_rec)
            } else {
                bind.secondaryText.text = "结束"
            }
        }else {
            bind.secondaryText.visibility = View.GONE
            bind.copyIcon.visibility = View.GONE
            bind.leftFrame?.visibility = View.GONE
            bind.deleteIcon.setImageResource(R.drawable.time_lapse_rec)
        }

    }
    /**
     * 更新观众区与房间信息
     */
    private fun updateRoomUI(data: Data, op: UserVideoOperation){
        // The view model is updated first because the list refresh and engine step below read its
        // ids and role.
        viewModel.onSuccessSetData(data)
        audienceAdapter?.setUserRole(data.userRole)
        // The socket service is pointed at this room's channel.
        getLiveSocketService()?.channel = (viewModel.roomId)
        // 设置房间视频
        refreshVideoView(data, op.refreshStrategy)
        // 通知底层视频操作
        updateVideoOperation(data.clientRole ,data.serverIp, op)

        // 更新房间内时间
        timeHandler.removeCallbacks(timeRunnable)
        // Removing before posting restarts the timer at once and keeps a single chain whatever the
        // number of refreshes.
        timeHandler.postDelayed(timeRunnable, 0)

        updateAudienceNum()
        updateUserVipInfo()

        // The toggle image follows auto-accept after every room refresh.
        if (viewModel.autoAccept) {
            Glide.with(this).load(R.drawable.thoughts_up).into(bind.toggleSwitch as ImageView)
        }else {
            Glide.with(this).load(R.drawable.up_thought).into(bind.toggleSwitch as ImageView)
        }
    }

    /**
     * 更新用户的VIP信息
     */
    private fun updateUserVipInfo(){
        // Only the owner and broadcasters are checked, and only while no limit timer is set; the
        // result is re-checked and logged only.
        if (viewModel.userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER &&
            viewModel.userStatus != OpenVideoViewModel.UserStatus.BROADCAST) return
        if (viewModel.noVipLiveTimer != null){
            return
        }
        WsHttpApi.getVipGatherInfo(viewModel.userId, object : WsHttpApi.Callback<UserVipGatherInfo>(){
            override fun onSuccess(result: UserVipGatherInfo) {
                val userExperienceBean = result.liveExperience ?: return
                val freeTimes = userExperienceBean.freeTimes
                if (viewModel.noVipLiveTimer != null){
                    return
                }
                Log.d(TAG,"userExperienceBean.freeTimes:${userExperienceBean.freeTimes}")
            }
        })
    }

    /**
     * 更新视频操作
     */
    private fun updateVideoOperation(clientRole:Int ,serverIp:String?,operation: UserVideoOperation) {
        Log.d(TAG, "updateVideoOperation: operation:$operation serverIp:$serverIp")
        // Missing server address: the exit dialog shows and the activity finishes 10 s later.
        if (serverIp.isNullOrEmpty()){
            showExitRoomMessageDialog("无法连接到视频流")
            handler.postDelayed({ finish() }, 10000)
        }
        val channel = viewModel.roomId.toString()
        // Channel and user id are converted to the string and int forms the worker takes.
        val userId = viewModel.userId.toInt()
        when (operation.videoOperation) {
            VideoOperation.INIT_MYSELF -> {
                // 开始预览本地视频
                workerStartPreview()
                // workerStartPreview configures role 1 first, and this call then applies the
                // room's client role before joining.
                worker().configEngine(clientRole)
                // 加入频道
                worker().joinChannel(channel, userId, serverIp)
                // Recounts publishers half a second after joining.
                handler.postDelayed({ updateAudienceNum() }, 500)
            }
            VideoOperation.PUBLISH_MYSELF -> {
                // 发布本地视频
                worker().publishLocalVideo(channel,clientRole)
                // Publishing starts with the mic shown closed; the openMic observer mutes the
                // local audio stream.
                viewModel.openMic.value = false
            }
            VideoOperation.CLOSE_MYSELF -> {
                //关闭本地视频
                worker().closeLocalVideo(channel,clientRole)
            }
            VideoOperation.REFRESH_BROTHER -> {
                // 刷新他人视频
                worker().refreshRemoteVideo(operation.userId)
            }
            else -> {
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(allPublishers: List<Publishers>) {
        val videoPublishers = this.viewModel.videoPublishers
        val videoSurface = this.viewModel.videoSurface
        // Example: surfaces for users 1, 2 and 3 and new publishers 2, 3 and 4 with own id 2:
        // surface 1 is removed and recorded in history, and a remote surface is created for 4.
        videoPublishers.clear()
        videoPublishers.addAll(allPublishers)

        // 移除不在新列表中的视频视图
        val keysToRemove = videoSurface.keys.filter { key ->
            videoPublishers.none { it.userId == key }
        }
        keysToRemove.forEach { userId ->
            videoSurface.remove(userId)
        }

        // Ids that stopped publishing are kept so a later type-308 message can refresh only their
        // video.
        this.viewModel.historyPublisherIdList.addAll(keysToRemove)

        // 创建新的主播视频视图
        videoPublishers.forEach { publisher ->
            if (publisher.userId == this.viewModel.userId) {
                // 当前用户的视频
                if (!videoSurface.containsKey(this.viewModel.userId)) {
                    // The own surface is created only when missing; an existing one is reused
                    // across refreshes.
                    createMySelfVideoWithOpenvidu()
                }
            } else if (!videoSurface.containsKey(publisher.userId)) {
                // 其他用户的视频
                createRemotePublisherVideoWithOpenVidu(publisher)
            }
        }

        // Role, orientation and transform are pushed again because a refresh can change them.
        videoViewAdapter?.userRole = this.viewModel.getBackUserRole()
        videoViewAdapter?.setIsLandscape(isLandscape)
        videoViewAdapter?.setIsTransform(isTransform)

        // 刷新
        videoViewAdapter?.notifyDataSetChanged()

        // 刷新自身视频
        if (viewModel.nfs.isShou()) {
            // 延迟1秒开始更新
            handler.postDelayed({
                // While the floating overlay shows, its background is set again one second later
                // from the first surface.
                viewModel.nfs.setBackground(getFirstView())
            }, 1000)
        }

        viewModel.videoPublishers.size
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoSurface(allAudiences: List<Audiences>) {
        // Replaces the audience list in place; the adapter must already exist.
        val audiences = this.viewModel.audiences
        audiences.clear()
        audiences.addAll(allAudiences)

        // 更新
        audienceAdapter?.userRole = this.viewModel.getBackUserRole()
        this.audienceAdapter!!.notifyDataSetChanged()
    }

    /**
     * 展示用户协议对话框
     */
    private fun userAgreementDialog(callback: () -> Unit) {
        // A failed lookup still lets the flow go on; only isShow == 1 puts the real-name agreement
        // in front of the callback.
        WsHttpApi.getIdcardInfo(
            object : WsHttpApi.Callback<BindingIdcardBean>() {
                override fun onError(t: Throwable) {
                    callback()
                }

                override fun onSuccess(bean: BindingIdcardBean) {
                    if (bean.isShow == 1) {
                        showAgreementDialog(bean, callback)
                    } else {
                        callback()
                    }
                }
            }
        )
    }

    /**
     * Maps the role to controls: owner and broadcaster get the publishing controls (room-wide mic
     * and auto-accept only for the owner), the audience gets the overlay, and closed hides the
     * banner and record button.
     */
    private fun userStatusCheck(status: OpenVideoViewModel.UserStatus) {
        Log.d(TAG, "userStatusCheck: userStatus:${status}")
        when (status) {
            OpenVideoViewModel.UserStatus.ROOM_OWNER -> {
                bind.contentLayout.visibility = View.VISIBLE
                bind.trailingIcon.visibility = View.VISIBLE
                bind.overlayView.visibility = View.GONE
                bind.leadingFrame?.visibility = View.VISIBLE
                bind.navIcon?.visibility = View.VISIBLE
                bind.toggleSwitch.visibility = View.VISIBLE
                bindBcVideoSwitch(View.VISIBLE)
                bind.spacerView.visibility = View.VISIBLE

            }

            OpenVideoViewModel.UserStatus.BROADCAST -> {
                bind.contentLayout.visibility = View.VISIBLE
                bind.trailingIcon.visibility = View.GONE
                bind.overlayView.visibility = View.GONE
                bind.leadingFrame?.visibility = View.GONE
                bind.navIcon?.visibility = View.VISIBLE
                bind.toggleSwitch.visibility = View.GONE
                bindBcVideoSwitch(View.VISIBLE)
                bind.spacerView.visibility = View.VISIBLE
            }

            OpenVideoViewModel.UserStatus.AUDIENCE -> {
                bind.contentLayout.visibility = View.GONE
                bind.overlayView.visibility = View.VISIBLE
                bind.leadingFrame?.visibility = View.GONE
                bind.navIcon?.visibility = View.GONE
                bind.toggleSwitch.visibility = View.GONE
                bind.spacerView.visibility = View.GONE
            }

            OpenVideoViewModel.UserStatus.CLOSED -> {
                bind.bannerLayout?.visibility = View.GONE
                bind.spacerView.visibility = View.GONE

            }

            else -> {
            }
        }
    }

    /**
     * Vibrates in a 2600 ms pattern; repeat index 0 makes it loop, and the auto-stop is posted
     * after 2600 ms times the count, so times = 3 stops it after 7800 ms.
     */
    private fun vibratePhone(times: Int) {
        // 如果没有初始化，就初始化一下
        if (vibrator == null) {
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        if (handlerVibrator == null) {
            handlerVibrator = Handler(Looper.getMainLooper())
        }
        // 停止现有震动
        stopVibration()

        // 震动模式：停、震交替
        val pattern = longArrayOf(
            0,    // 立即开始
            500,  // 震动500ms
            300,  // 停300ms
            500,  // 震动500ms
            300,  // 停300ms
            1000  // 震动1000ms
        )

        // 计算总时长
        val total = pattern.sum()

        // 使用VibrationEffect API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the waveform effect is used; older versions use the array form.
            val vibrationEffect = VibrationEffect.createWaveform(
                pattern,  // 时间波形
                0        // 重复起始下标：从0开始循环
            )
            vibrator?.vibrate(vibrationEffect)
        } else {
            // 兼容旧版本
            @Suppress("DEPRECATION")
            vibrator?.vibrate(pattern, 0)
        }

        // 到时自动停止震动
        handlerVibrator?.postDelayed({ stopVibration() }, (total) * times)
    }

    private fun videoProcessing(
        savePath: File, service: TimeLapseRecorderService,
        callback: () -> Unit
    ) {
        Log.d(TAG, "videoProcessing: savePath:${savePath}")
        // Only one processing job at a time; a second request only shows a toast.
        if (service.isProcessingVideo()) {
            Log.d(TAG, "videoProcessing: 当前有视频合并中")
            Toast.makeText(this, "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT).show()
            return
        }
        // The service's message dialog covers the processing; a start that reports not started or
        // failed dismisses it right away.
        service.showMessageDialog(this)

        service.startVideoProcessing(
            inputFile = savePath,
            callback = { result ->

                Log.d(TAG, "callback: progress:${result.progress} msg:${result.msg} state.type:${result.type}")

                when (result.type) {

                    FFmpegStatus.Success -> {
                        // On success the user gets a tip that opens the vlog list, and only then
                        // is the caller's callback run.
                        val dialog = PopTip.show("视频处理完成","查看")
                        dialog.setButton { _, _ ->
                            startActivity(Intent(this, VlogVideoListActivity::class.java))
                            true
                        }
                        callback.invoke()
                    }

                    else -> {

                    }
                }
            }
        ).let { result ->
            Log.d(TAG, "result: status:${result.status} messages:${result.message}")

            when (result.status) {
                FFmpegStatus.NotStarted -> {
                    service.dismissMessageDialogMessage()
                }

                FFmpegStatus.Failed -> {
                    service.dismissMessageDialogMessage()
                }

                else -> {

                }
            }

        }

    }

    /**
     * Hides the switch until a type-320 or 321 socket message shows it again and records the
     * paused state, so the request here does not change the flag.
     */
    private fun videoSwitch(){
        // 隐藏视频开关
        bindBcVideoSwitch(View.GONE)
        if (viewModel.pauseVideo){
            // 恢复视频 ：调用  恢复直播接口
            WsHttpApi.resumeVideo(viewModel.roomId,viewModel.userId, object : WsHttpApi.Callback<Boolean>() {
                override fun onSuccess(z: Boolean) {
                }

                override fun onError(t: Throwable) {
                }
            })
        }else{
            // 暂停视频：调用暂停视频直播接口
            WsHttpApi.pauseVideo(viewModel.roomId,viewModel.userId, object : WsHttpApi.Callback<Boolean>() {
                override fun onSuccess(z: Boolean) {

                }

                override fun onError(t: Throwable) {
                    // 暂停直播失败
                    Toast.makeText(this@OpenVideoActivityKotlin, t.message, Toast.LENGTH_SHORT).show()
                }

            })

        }
    }

    private fun workThreadInit() {
        // The intent extras are read first because the worker thread and the join below use the
        // ids they set.
        this.viewModel.initExtra(intent)
        // Has to happen before joining so that the join callback can use worker().
        initWorkerThread()
        this.viewModel.addStudyContent()
        this.chatViewAdapter!!.notifyDataSetChanged()
        // A failed join or one without data shows the exit dialog and leaves after 10 s; a
        // password room asks non-broadcasters first.
        this.viewModel.joinRoomRequest { response ->

            if (response.code != 0 || response.data == null) {
                // 加入房间失败
                showExitRoomMessageDialog(response.message)
                // 10秒自动退出
                handler.postDelayed({
                    exitRoomRequest()
                }, 10000)
                return@joinRoomRequest
            }

            if (response.data.isPwd == 1 && !viewModel.isBroadcaster()) {
                showPasswordInputDialog(response.data)
            } else {
                updateRoomUI(
                    response.data,
                    UserVideoOperation(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.INIT_MYSELF
                    )
                )
            }
        }
    }

    fun config(): EngineConfig {
        return mWorkerThread!!.engineConfig
    }
    /**
     * Role 1 first, then local preview and capture, and the HTTP heartbeat starts; xiaMicRequest
     * undoes this with role 2 and stops the heartbeat.
     */
    private fun workerStartPreview(){
        worker().configEngine(1)
        rtcEngine().startPreview()
        rtcEngine().enableLocalVideo(true)

        val service = getLiveSocketService()
        service?.startHttpBeat()
    }
    /**
     * Engine role and heartbeat change only after the server confirms; a failure only shows a
     * toast.
     */
    private fun xiaMicRequest(){
        WsHttpApi.xiaMic(viewModel.roomId, viewModel.userId, object :  WsHttpApi.Callback<Boolean>(){
            override fun onError(t: Throwable) {
                Toast.makeText(applicationContext,"下麦请求失败，请稍后重试！",Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(p0: Boolean) {
                worker().configEngine(2)
                val service = getLiveSocketService()
                service?.stopHttpBeat()
            }

        })

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViewsAndEvents() {
        Log.d(TAG, "initViewsAndEvents: init")

        viewModel.init(this)
        // Kept if already set so the session length survives a second call.
        if (sessionStartMillis == 0L) sessionStartMillis = System.currentTimeMillis()
        initSocketService()
        initEventbus()
        viewModel.nfs.initFloatingWindow(this)
        initRecyclerVideo()
        initRecyclerAudience()
        initRecyclerChat()
        getPersonInfoRequest()
        updateAudienceNum()

        // Publisher count at this moment; the clear icon's visibility below is decided from it
        // once and not updated later.
        val videoUserNum: Int = viewModel.videoPublishers.count()

        // The view model calls back into updateRoomUI for later room refreshes, such as those
        // triggered by socket messages.
        viewModel.updateRoomUIFunction() { result, operation ->
            updateRoomUI(result, operation)
        }

        // 根据观看主播动作改变状态
        viewModel.userStatus.observe(this) { userStatus ->
            userStatusCheck(userStatus)
            // Owner and broadcast start mic timing, audience and closed stop it; both calls are
            // idempotent, so repeated notifications do not change the totals.
            liveReportShareDialog.setUserStatus(userStatus)
            when(userStatus){
                OpenVideoViewModel.UserStatus.ROOM_OWNER,OpenVideoViewModel.UserStatus.BROADCAST ->{
                    startMyMicTiming()
                }
                OpenVideoViewModel.UserStatus.AUDIENCE,OpenVideoViewModel.UserStatus.CLOSED->{
                    stopMyMicTiming()
                }
                else-> Unit
            }
        }

        // 麦克风
        viewModel.openMic.observe(this){ isOpen ->
            Log.d(TAG, "openMic: "+isOpen)
            // Maps the observed state to the engine's local audio mute and the mic icon.
            if(isOpen){
                mWorkerThread?.rtcEngine?.muteLocalAudioStream(false)
                bind.arrowIcon.setImageResource(R.drawable.open_mic)
            }else{
                mWorkerThread?.rtcEngine?.muteLocalAudioStream(true)
                bind.arrowIcon.setImageResource(R.drawable.closed_mic)
            }
        }

        bind.clearIcon?.visibility = if (videoUserNum <=2) View.GONE else View.VISIBLE
        // Gives up the mic, closes any open dialogs and hides itself.
        bind.clearIcon?.setOnClickListener() {
            xiaMicRequest()
            dialogDismiss()
            it?.visibility = View.GONE
        }

        bind.arrowIcon.setOnClickListener(){
            // A null state counts as open, so the first tap closes the mic.
            viewModel.setOpenMic(!(viewModel.openMic.value ?: true))
        }

        bind.trailingIcon.also {
            it.setImageResource(if (viewModel.backRoomMIcState==0) R.drawable.avatar_default  else R.drawable.avatar_default_d )
        }.setOnClickListener(){
            // Only the local state and icon change here; no request is sent.
            viewModel.backRoomMIcState = if(viewModel.backRoomMIcState==0) 1 else 0
            bind.trailingIcon.setImageResource(if (viewModel.backRoomMIcState==0) R.drawable.avatar_default  else R.drawable.avatar_default_d )
        }

        bind.badgeIcon.setOnClickListener(){
            val intent = Intent()
            intent.setClass(this@OpenVideoActivityKotlin, BadgesActivity::class.java)
            startActivity(intent)

        }
        bind.subtitleText?.setOnClickListener(){
            viewModel.updateRecyclerView4Edit(OpenVideoViewModel.RecyclerViewType.MORE_MODEL, 2)
        }

        bind.searchInput?.setOnFocusChangeListener(){
                view, b ->
            bind.swipeList?.scrollToPosition((chatViewAdapter?.itemCount ?: 0) - 1)
            bind.leadingIcon?.setImageResource(if (b) R.drawable.keyboard else R.drawable.emoji_emotions)
        }

        bind.toggleSwitch.setOnClickListener(){
            // Flips switchMic between "W" and "R", with a toast when switching to "W".
            if(viewModel.switchMic.value!="W"){
                Toast.makeText(this,"开启摄像头功能,该功能开启后,您直接上台！",Toast.LENGTH_LONG).show()
                viewModel.switchMic.value = "W"
            }else{
                viewModel.switchMic.value = "R"
            }
        }
        bind.leadingIcon.setOnClickListener(){
            viewModel.updateRecyclerView4Edit(OpenVideoViewModel.RecyclerViewType.CHAT_MODEL, 0)
            // Focusing opens the keyboard and starts the icon animation, so the keyboard drawable
            // has to be an AnimatedVectorDrawable or the cast fails; tapping again hides the
            // keyboard.
            if (bind.searchInput?.isFocused != true) {
                bind.searchInput?.isFocusable = true
                bind.searchInput?.isFocusableInTouchMode = true
                bind.searchInput?.requestFocus()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bind.leadingIcon.setImageResource(R.drawable.keyboard)
                }
                bind.searchInput?.let { showSoftInput(it) }
                (bind.leadingIcon.getDrawable()  as AnimatedVectorDrawable).start()
            } else {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    bind.leadingIcon.setImageResource(R.drawable.emoji_emotions)
                }
                hideSoftInput(bind.leadingIcon)

            }
        }

        // Reloads profile info and room data.
        bind.refreshIcon.setOnClickListener(){
            getPersonInfoRequest(true)
            viewModel.refresh()
        }

        bind.navIcon?.setOnClickListener(){

            // The report dialog gets the current role before being shown.
            liveReportShareDialog.setUserRole(viewModel.userRole)
            liveReportShareDialog.showDialog()
        }

        bind.voiceIcon.setOnClickListener(){
            viewModel.voiceIconVisible.value = !(viewModel.voiceIconVisible.value ?: true)

        }

        // Wired last, once the binding, adapters and observers are set.
        initVideoRecording()
    }
    private fun getTimeString(time:Long):String
    {       var t:Long = 0
        // Example: 3725000 ms gives 3725 s, so seconds 5, minutes 62, then hours 1 and minutes 2,
        // formatted as "01.02.05".
        t = time/1000
        var sn:Long = 0
        sn = t%60
        var mi:Long = 0
        mi = t/60
        var hr:Long = 0
        hr = mi/60
        mi = mi%60
        var slat = lastDigit(sn)
        var mlat = lastDigit(mi)
        var hlat = lastDigit(hr)
        return "$hlat.$mlat.$slat"
    }
    private fun lastDigit(v:Long):String
    {
        var value = "$v"
        // Values below 10 get a leading zero, for example 7 becomes "07".
        if(v<10)
        {

            value = "0$value"

        }

        return value
    }

    fun hideSoftInput(view: View) {
        // Moving focus to the chat list first takes it away from the input, which fires its focus
        // listeners, before the keyboard is hidden.
        bind.swipeList?.isFocusable = true
        bind.swipeList?.isFocusableInTouchMode = true
        bind.swipeList?.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun showSoftInput(view:View){
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // EditRoomActivity returns the new room name, which replaces the title.
        if (requestCode == EDIT_ROOM_CODE) {
            if (data != null) {
                val name=data.getStringExtra("name")
                bind.emptyText.text = name
            }
        }
    }

     override val bindingInflater: Inflater<MainScreenBinding>
        get() = Inflater(MainScreenBinding::inflate)

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        val messageList = viewModel.chatMessageList
        bind.swipeList?.setOnTouchListener { _, _ -> false }

        val layoutInflater = LayoutInflater.from(this)
        chatViewAdapter = ChatViewAdapter(layoutInflater,this,messageList)

        val decoration = DensityUtil.dpToPx(this, 10f).let { SpacingItemDecoration(it, 1, true) }

        bind.swipeList?.addItemDecoration(decoration)
        bind.swipeList?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        bind.swipeList?.adapter = chatViewAdapter
        bind.swipeList?.scrollToPosition(messageList.size-1)

        chatViewAdapter?.notifyDataSetChanged()

    }

    override fun destroyViewAndThing() {
        Log.d(TAG, "removeObservers: remove")
        // Surfaces are released before the engine is stopped, and pending delayed posts and the
        // timer are removed so none run after teardown.
        releaseVideoPublishers()
        dialogDismiss()
        stopWorkerAndRtc()
        handler.removeCallbacksAndMessages(null)
        viewModel.clearResources()
        viewModel.userStatus.removeObservers(this)
        timeHandler.removeCallbacks(timeRunnable)
        viewModel.nfs.goneOverlay()
    }

    override fun dispatchKeyEvent(event: KeyEvent) : Boolean{
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.action == KeyEvent.ACTION_DOWN) {

                // A back press while the share sheet is open is swallowed without exiting; every
                // other back-down goes to exitActivity.
                if (shareDialog?.isDialogShowing() == true) {
                    return true
                }
                exitActivity()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun finishApp(){
        Log.d(TAG, "finishApp")
        // A running recording is discarded if under 20 minutes, otherwise stopped for the room,
        // before teardown.
        if(viewModel.timeLapseRecorder?.isRunning == true){
            viewModel.timeLapseRecorder!!.let {
                if(it.isWithin20Minutes()){
                    it.notSave()
                }else{
                    it.stop(viewModel.roomId)
                }

            }
        }
        destroyViewAndThing()
        // Cancels and clears the limit timer so updateUserVipInfo and message 309 see it as gone.
        viewModel.noVipLiveTimer?.cancel()
        viewModel.noVipLiveTimer = null
        finish()
    }

    fun getWorkerThread(): WorkerThread? {
        return mWorkerThread
    }

        /**
         * Plain holder whose id starts at 0 and whose init flag starts false.
         */
        class Room(var roomName: String, var virtual: Boolean) {
            var roomId = 0
            var init = false
        }

    @SuppressLint("NotifyDataSetChanged")
    override fun onChatMessageUpdated(message: String) {
        Log.d(
            TAG,
            "收到消息 chatMessageReceiver: message: $message"
        )
        // Nulls are serialized and HTML is not escaped; a type that cannot be parsed as an int
        // becomes 0, which matches no branch.
        val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
        val socketMessage: SocketMessage = gson.fromJson(message, SocketMessage::class.java)
        var messageType: Int
        try {
            messageType = socketMessage.type.toInt()
        } catch (e: Throwable) {
            messageType = 0
        }
        // 这些消息不校验目标房间
        if (messageType != 314
            && messageType != 323
            && messageType != 313
            && messageType != 317
            && messageType != 315
            && messageType != 351
            && socketMessage.toId != viewModel.getRoomId().toString()
        ) {
            // Only the six types listed above are handled whatever the target; every other message
            // must be addressed to this room's id.
            return
        }
        when (messageType) {
            // 成员聊天消息
            300 -> {
                val fromUserId = socketMessage.fromUserId.toLong()
                // The sender's name, avatar and role come from the local lists; a sender in
                // neither list adds no line.
                getPublishersFromSockedMessage(fromUserId)?.let {
                    addMemberMessage(
                        userId = fromUserId,
                        message = socketMessage.message,
                        userName = it.userName,
                        userAvatar = it.userAvatar,
                        userRole = it.userRole
                    )
                } ?: getAudiencesFromSockedMessage(fromUserId)?.let {
                    addMemberMessage(
                        userId = fromUserId,
                        message = socketMessage.message,
                        userName = it.userName,
                        userAvatar = it.userAvatar,
                        userRole = it.userRole
                    )
                }
            }
            301 -> {
                // Refreshes the audience list; the owner also applies the mute state again, where
                // a null mic state counts as closed and so mutes.
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    mWorkerThread?.getRtcEngine()?.muteLocalAudioStream(!(viewModel.openMic.value ?: false))
                }
            }
            // 离开房间消息
            302 -> {
                val userId = socketMessage.fromUserId.toLong()
                if (null != getPublishersFromSockedMessage(userId)) {
                    // The user's own departure as a publisher needs no refresh here.
                    if (viewModel.getUserId() == userId) {
                        return
                    }
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                } else {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }
            // 房主更新
            312 -> {
                addSystemMessage(socketMessage.message)
                val hostUserId = socketMessage.extras.hostUserId
                // Only when this user becomes the host are the audience list and the host's role
                // refreshed.
                if (hostUserId == viewModel.getUserId()) {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                    audienceAdapter?.updateRoleByUserId(socketMessage.extras.hostUserId)
                }
            }
            // 系统消息
            350 -> addSystemMessage(socketMessage.message)
            // 申请上麦
            306 -> {
                addMemberMessage(socketMessage, "申请上麦")
                // The owner gets an alert, an overlay notice and an auto-shown apply list, which
                // auto-accept may approve.
                if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    notifyUserToJoinMic()
                    viewModel.getNFS().setBottomInfoTextView("道友申请上麦")
                    getApplyListRequest(true)
                }
            }
            307 -> {
                addSystemMessage(socketMessage.message)
                if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    // Reloads the apply list for the owner without auto-showing it.
                    getApplyListRequest(false)
                }
            }
            // 成员上麦
            308 -> {
                addMemberMessage(socketMessage, "已上麦")
                val userId = socketMessage.extras.userId
                // For this user: close the waiting dialog, start preview, refresh with a publish
                // of the own video, and start mic timing.
                if (userId == viewModel.getUserId()) {
                    closeWaitRoomConfirmDialog()
                    workerStartPreview()
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.PUBLISH_MYSELF
                    )
                    startMyMicTiming()
                } else {
                    // 已有画面或曾经推流的成员只刷新其视频
                    if (viewModel.videoSurface.containsKey(userId) || viewModel.historyPublisherIdList.contains(
                            userId
                        )
                    ) {
                        // Users with a surface or a publishing history only need their remote
                        // video refreshed; newcomers get a full refresh.
                        viewModel.getRoomInfoRequest(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                            VideoOperation.REFRESH_BROTHER,
                            userId
                        )
                    } else {
                        viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                    }
                }
            }
            309 -> {
                addSystemMessage(socketMessage.message)
                val userId = socketMessage.extras.userId
                if (userId == viewModel.getUserId()) {
                    // For this user the limit timer is cleared, the own video is closed and mic
                    // timing stops.
                    viewModel.noVipLiveTimer?.cancel()
                    viewModel.noVipLiveTimer = null
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    stopMyMicTiming()
                } else {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }
            310 -> {
                addSystemMessage(socketMessage.message)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                val micState = socketMessage.extras.micState
                // A room-wide state of 0 closes everyone's mic except the owner's; the state is
                // then stored in the view model.
                if (0 == micState && viewModel.getUserStatus() != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    viewModel.openMic.value = false
                }
                audienceAdapter?.updateItemUser(0)
                viewModel.setBackRoomMIcState(micState)
            }
            311 -> {
                addSystemMessage(socketMessage.message)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                // Updates one listed user's mic state from the message.
                audienceAdapter?.updateItemByUserId(
                    socketMessage.fromUserId.toLong(),
                    socketMessage.extras.micState
                )
            }
            // 被房主踢出房间
            313 -> {
                val userId = socketMessage.extras.userId
                // A kicked user's own video is closed, the exit dialog shows and the room is left
                // after 5 s even without a tap.
                if (userId == viewModel.getUserId()) {
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    showExitRoomMessageDialog(
                        RoomExitReporter.report(
                            context = this,
                            reason = RoomExitReason.HOST_KICK,
                            roomId = viewModel.getRoomId(),
                            roomName = viewModel.getRoomName(),
                            reasonMsg = null
                        )
                    )
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)
                } else {
                    addSystemMessage("${socketMessage.extras.userName}被房主踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }
            // 涉嫌违规被踢出房间
            323 -> {
                val userId = socketMessage.extras.userId
                if (userId == viewModel.getUserId()) {
                    RoomExitReporter.report(
                        context = this,
                        reason = RoomExitReason.VIOLATION,
                        roomId = viewModel.getRoomId(),
                        roomName = viewModel.getRoomName(),
                        reasonMsg = null
                    )
                    // Reports the exit and shows a custom dialog whose button leaves; the 5 s
                    // delayed exit below runs even without that tap.
                    MessageDialog.build().setCancelable(false).setCustomView(object : OnBindView<MessageDialog>(2131558643) {
                        override fun onBind(dialog: MessageDialog, v: View) {
                            (v.findViewById(2131362841) as TextView).setOnClickListener {
                                RoomExitReporter.markRead()
                                dialog.dismiss()
                                exitRoomRequest()
                            }
                        }
                    }).show()
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)
                } else {
                    addSystemMessage("${socketMessage.extras.userName}涉嫌违规，被踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }
            // 解散房间
            314 -> {
                val reason = socketMessage.message
                showExitRoomMessageDialog(
                    RoomExitReporter.report(
                        context = this,
                        reason = RoomExitReason.HOST_CLOSED,
                        roomId = viewModel.getRoomId(),
                        roomName = viewModel.getRoomName(),
                        reasonMsg = reason
                    )
                )
                if (!TextUtils.isEmpty(reason)) {
                    Toast.makeText(applicationContext, reason, Toast.LENGTH_LONG).show()
                }
                // The room is left after 10 s whether or not the dialog is answered.
                handler.postDelayed({
                    exitRoomRequest()
                }, 10000)
            }
            // 开视频
            321 -> {
                addSystemMessage(socketMessage.message)
                val userId = socketMessage.extras.userId
                videoViewAdapter?.switchOnPublisherVideo(userId)
                if (userId == viewModel.getUserId()) { // 是自己
                    rtcEngine().resumeCamera()
                    // Passing 0 makes the switch visible again.
                    bindBcVideoSwitch(0, R.string.pause_video_action)
                    viewModel.setPauseVideo(false)
                }
            }
            // 关视频
            320 -> {
                addSystemMessage(socketMessage.message)
                val userId = socketMessage.extras.userId
                videoViewAdapter?.switchOffPublisherVideo(userId)
                if (userId == viewModel.getUserId()) { // 是自己
                    rtcEngine().pauseCamera()
                    bindBcVideoSwitch(0, R.string.start_video_action)
                    viewModel.setPauseVideo(true)
                    // Turning the own camera off also pauses a running recording and shows a
                    // single resume prompt.
                    if (viewModel.getTimeLapseRecorder()?.isRunning == true) {
                        pauseRecordVideo(viewModel.getTimeLapseRecorder()!!)
                        // Any earlier prompt gets dismiss before the reference is replaced, so at most
                        // one prompt is held. The ok-button callback sets the reference back to null.
                        msgResumeDialog?.dismiss()
                        msgResumeDialog = MessageDialog.show(
                            "当前录制已暂停",
                            null,
                            "继续录制",
                            "关闭弹窗"
                        ).setCancelable(false).setCancelButton { _, _ ->
                            false
                        }.setOkButton { _, _ ->
                            msgResumeDialog = null
                            false
                        }
                    }
                }
            }
            317 -> {
                val reason = socketMessage.message
                // Only this exact message text leads to leaving; other messages of this type are
                // ignored.
                if (reason == "心跳丢失强制关闭房间") {
                    RoomExitReporter.report(
                        context = this,
                        reason = RoomExitReason.NO_PUBLISHER,
                        roomId = viewModel.getRoomId(),
                        roomName = viewModel.getRoomName(),
                        reasonMsg = null
                    )
                    Toast.makeText(applicationContext, "房主已断开连接", Toast.LENGTH_LONG).show()
                    exitRoomRequest()
                }
            }
            // Reports the exit with the server's reason, shows it and leaves at once.
            315 -> {
                val reason = socketMessage.message
                RoomExitReporter.report(
                    context = this,
                    reason = RoomExitReason.ADMIN_CLOSED,
                    roomId = viewModel.getRoomId(),
                    roomName = viewModel.getRoomName(),
                    reasonMsg = reason
                )
                Toast.makeText(applicationContext, socketMessage.message, Toast.LENGTH_LONG).show()
                exitRoomRequest()
            }
            // Owner time-up: see ownerTimeUp.
            351 -> {
                addSystemMessage(socketMessage.message)
                ownerTimeUp()
            }
            // Closes the waiting dialog after adding the system line.
            316 -> {
                addSystemMessage(socketMessage.message)
                closeWaitRoomConfirmDialog()
            }
        }
        // Every message that reaches here refreshes the chat with the current role and room.
        chatViewAdapter?.setCurrentUserRole(viewModel.getBackUserRole())
        chatViewAdapter?.setRoomId(viewModel.getRoomId())
        chatViewAdapter?.notifyDataSetChanged()

        // Scrolls to the last message, falling back to 0 when there is no adapter.
        bind.swipeList?.scrollToPosition(bind.swipeList!!.adapter?.itemCount?.minus(1) ?: 0)
    }

    override fun setupBinding(): MainScreenBinding {
        Log.d(TAG, "setupBinding: ActivityAgoraKtBindinginit")

        // viewModel is lateinit and first assigned here, so any use before this call throws.
        viewModel = ViewModelProvider(this).get(OpenVideoViewModel::class.java)

        val binding = MainScreenBinding.inflate(
            layoutInflater
        )

        return binding
    }

    fun rtcEngine(): RtcEngineOpenViduAdaptor {
        // Throws if the worker or its engine is not yet created.
        return mWorkerThread!!.rtcEngine!!
    }

    fun sendTextSocketMessage(msg: String) {
        // The send is passed as an action to getPersonInfoRequest.
        getPersonInfoRequest(SendTextSocketMessageAction(msg, this))
    }

    private fun getPersonInfoRequest(action: () -> Unit) {
    }

    fun showAgreementDialog(bean: BindingIdcardBean, callback: () -> Unit) {
        // Shows the real-name agreement for the apply-publish scene and runs the callback
        // afterwards.
        RealnameAgreementDialog.show(this, bean, RealnameAgreementDialog.Scene.APPLY_PUBLISH, callback)
    }

    private fun addMemberMessage(
        userId: Long,
        message: String?,
        userName: String?,
        userAvatar: String?,
        userRole: Int = 2
    ) {
        val chatMessage = ChatMessage()
        // msgType 2 marks a member line; the role defaults to 2 when not given.
        chatMessage.msgType = 2

        chatMessage.userId = userId
        chatMessage.message = message
        chatMessage.userName = userName
        chatMessage.userAvatar = userAvatar
        chatMessage.userRole = userRole

        viewModel.chatMessageList.add(chatMessage)
    }

    private fun initViewsAndEventsLambda8Lambda7(dialog: DialogInterface) {
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The room is joined only after camera and audio permissions are granted.
        requestCameraAndAudioPermissions { this.workThreadInit() }
    }

    override fun onResume() {
        super.onResume()
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
        // Any earlier prompt is closed before a new one can be shown.
        if (msgResumeDialog != null) {
            msgResumeDialog!!.dismiss()
        }
        // Shown once per stop while a recording was running unpaused.
        if (viewModel.timeLapseRecorder != null && viewModel.timeLapseRecorder!!.isRunning && this.showResumeDialog) {
            this.showResumeDialog = false
            msgResumeDialog = MessageDialog.show("当前录制已暂停", null, "继续录制", "关闭弹窗")
                .setCancelable(false)
                .setOkButton({ dialog, v -> onResumeLambda14(dialog, v) })
                .setCancelButton(({ dialog, v ->
                    onResumeLambda15(
                        this,
                        dialog,
                        v
                    )
                }))
        }
        // Returning from the floating window hides the overlay and redraws the tiles.
        if (viewModel.nfs.isShou()) {
            viewModel.nfs.goneOverlay()
            videoViewAdapter!!.notifyDataSetChanged()
        }
        // Publishers get local capture and the camera back; the engine has to exist.
        if (mWorkerThread != null && mWorkerThread!!.rtcEngine != null) {
            if (viewModel.userStatus == OpenVideoViewModel.UserStatus.BROADCAST || viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                rtcEngine().resumeLocalVideoCapture()
                rtcEngine().resumeCamera()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (mWorkerThread != null && mWorkerThread!!.rtcEngine != null) {
            // While the floating overlay shows, the camera keeps running.
            if (viewModel.nfs.isShou()) {
                return
            }
            if (viewModel.userStatus == OpenVideoViewModel.UserStatus.BROADCAST || viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                rtcEngine().pauseCamera()
            }
        }
    }

    override fun onReconnectOKMessageReceived() {
        Log.i(TAG, "openvidu 收到断网重连OK的消息")
        WsHttpApi.getUserLiveStatus(
            viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<UserLiveStatusData>() {
                override fun onError(t: Throwable) {
                    Toast.makeText(this@OpenVideoActivityKotlin, "由于网络原因，获取用户房间信息发生错误", Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onSuccess(data: UserLiveStatusData) {
                    val inRoomState: Int? = data.inRoomState
                    val roomState: Int? = data.roomValidState
                    // Example: roomValidState 1 with inRoomState 0 means removed and finish;
                    // roomValidState 1 with inRoomState 1 stays; roomValidState 0 reports the room
                    // invalid and finishes.
                    if (roomState == null || roomState != 0) {
                        if (inRoomState != null && inRoomState == 0) {
                            RoomExitReporter.report(
                                this@OpenVideoActivityKotlin,
                                RoomExitReason.NETWORK_REMOVED,
                                viewModel.roomId,
                                viewModel.roomName,
                                null
                            )
                            Toast.makeText(
                                this@OpenVideoActivityKotlin,
                                "由于网络原因，您已被移出房间",
                                Toast.LENGTH_SHORT
                            ).show()
                            finishApp()
                        }
                        return
                    }

                    // Reached only when roomValidState is 0.
                    RoomExitReporter.report(
                        this@OpenVideoActivityKotlin,
                        RoomExitReason.ROOM_INVALID,
                        viewModel.roomId,
                        viewModel.roomName,
                        null
                    )
                    Toast.makeText(this@OpenVideoActivityKotlin, "房间已关闭", Toast.LENGTH_SHORT)
                        .show()

                    finishApp()
                }
            })
    }

    fun worker(): WorkerThread {
        // Throws if initWorkerThread has not run yet.
        return mWorkerThread!!
    }

    fun switchLandscapeListener() {
        // Rebuilds the frame provider for the current orientation.
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
    }

    fun showIME(editText: EditText) {
        // Gives the field focus and then asks the input method to show the keyboard.
        editText.requestFocus()
        editText.setFocusableInTouchMode(true)
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    override fun onStop() {
        super.onStop()
        if (viewModel.timeLapseRecorder != null && viewModel.timeLapseRecorder!!.isRunning) {
            // While in the background the recorder gets frames from OnStopBitmapProvider and is
            // paused; onResume installs the video provider again.
            viewModel.timeLapseRecorder?.updateBitmapProvider(OnStopBitmapProvider())
            // Only a recording that was not already paused asks for the prompt on return.
            if (!viewModel.timeLapseRecorder!!.isPaused) {
                showResumeDialog = true
            }
            pauseRecordVideo(viewModel.timeLapseRecorder!!)
        }
    }

    private fun onChatMessageUpdatedLambda26(dialog: MessageDialog, v: View?): Boolean {
        return false
    }

    /**
     * Returns false for the resume prompt's OK button in onResume.
     */
    private fun onResumeLambda14(dialog: MessageDialog, v: View?): Boolean {
        return false
    }

    private fun stopVideoDialogLambda47(dialog: MessageDialog, v: View?): Boolean {
        return false
    }

    private fun stopVideoDialogLambda49(dialog: MessageDialog, v: View?): Boolean {
        return false
    }

    // Sends a text message to the room over the live socket when it is open.
    internal class SendTextSocketMessageAction(
        private val msg: String,
        private val activity: OpenVideoActivityKotlin,
    ) : Function0<Unit> {
        /**
         * Builds the type-300 chat message with this user as sender and this room as target, which
         * is the form the chat branch of onChatMessageUpdated accepts.
         */
        override fun invoke() {
            val data = JSONObject()
            try {
                data.put("connectType", "app")
                data.put("type", 300)
                data.put("message", msg)
                data.put("fromUserId", activity.viewModel.userId)
                data.put("toId", activity.viewModel.roomId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Sent only while the socket is open; otherwise the message is dropped without notice.
            activity.liveMessageSocket?.let { liveMessageSocket: LiveMessageSocket? ->
                if (liveMessageSocket!!.isOpen) {
                    liveMessageSocket.send(data.toString())
                }
            }
        }
    }

    // Starts the time-lapse recorder and updates the UI, or tells the user it failed.
    internal class StartRecordVideoAction(
        private val timeLapseRecorder: TimeLapseRecorder,
        private val activity: OpenVideoActivityKotlin,
    ) : Function0<Unit> {
        override fun invoke() {
            // start() reports whether recording began; the UI changes only on success.
            if (timeLapseRecorder.start()) {
                Log.d(activity.TAG, "startRecordVideo: 开始录制")

                activity.updateRecordingUI(timeLapseRecorder) // 更新录制界面

            } else {
                Log.e(activity.TAG, "startRecordVideo: 无法录制")
                Toast.makeText(activity, "无法录制，请稍后重试", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
