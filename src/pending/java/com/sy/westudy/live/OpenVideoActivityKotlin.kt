package com.sy.westudy.live

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.Toast
import app.api.LiveApi
import network.ApiClient
import network.DebugLog
import app.api2.WsHttpApi
import app.binding.MainScreenBinding
import app.invite.InviteShareDialog
import dialog.MessageDialog
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.RequestMic
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.tallevia.RtcEngineTalleViaAdaptorProvider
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
import app.api2.Callback
import retrofit2.Response
import uc.e0_2
import uc.y_2
import ub.d_2
import wb.a_2

@Deprecated("RISK")
class OpenVideoActivityKotlin: LiveBaseActivity<MainScreenBinding>(){
    val TAG: String = "OpenVideoActivityKotlin"
    private var videoViewAdapter: VideoViewAdapterKt? = null
    private var chatViewAdapter: ChatViewAdapter? = null  //聊天消息列表
    private var audienceAdapter: AudienceAdapter? = null
    private var isMyMicOn = false
    private var isControlVisible = false
    private var isTransform = false
    lateinit var viewModel: OpenVideoViewModel
    private var alwaysShowMiniVideo = false
    private var showResumeDialog = false
    private var totalMicMillis: Long = 0//时间旁白本次开麦总时长
    private var micStartMillis: Long = 0//本次开麦开始时间
    private var sessionStartMillis: Long = 0//时间旁白本次参会总时长
    private var timeLapseRecorderService: TimeLapseRecorderService? = null
    private var vibrator: Vibrator? = null
    private var handlerVibrator: Handler? = null
    private var verified = false  //临时验证身份
    private var requestMicList = mutableListOf<RequestMic>()
    private var requestMicListDialog: RequestMicListDialog? = null

    private val handler = Handler(Looper.getMainLooper())
    private var repeatCount = 1
    private var msgResumeDialog: MessageDialog? = null
    private var mWorkerThread: WorkerThread? = null
    private var liveRoomChatDialog: LiveRoomChatDialog? = null
    private var shareDialog: InviteShareDialog? = null
    private val liveReportShareDialog = LiveReportShareDialog()
    private var waitRoomConfirmDialog: WaitRoomConfirmDialog? = null
    private var ownLiveBuyDialog: InfoDialog? = null
    private var danmakuContext: d_2? = null
    private val EDIT_ROOM_CODE = 0x45
    /**
     * 3000 ms, that is 3 seconds.
     */
    private val autoHideDelay: Long = 3000
    private val handler1 = Handler(Looper.getMainLooper())

    // ---------------- danmaku -------------------------------------------------
    private val parser: a_2 = object : a_2() {
    }

    // ---------------- session time --------------------------------------------
    private val timeHandler = Handler()

    /**
     * Adds one to every publisher's liveTimes once per second and reposts itself on timeHandler,
     * so it runs until removed from that handler.
     */
    private var timeRunnable: Runnable = object : Runnable {
        override fun run() {
            val publishers = viewModel.videoPublishers
            for (publisher in publishers) {
                publisher.liveTimes = publisher.liveTimes + 1
            }
            // The "change_time" payload lets the adapter rebind only the time text for rows 0
            // through size-1 instead of every whole row.
            videoViewAdapter!!.notifyItemRangeChanged(0, viewModel.videoPublishers.size, "change_time")
            timeHandler.postDelayed(this, 1000)
        }
    }

    /*添加系统消息*/
    private fun addSystemMessage(content: String) {
        val chatMessage = ChatMessage()
        // msgType 1 is the type this method uses for system lines in the chat list.
        chatMessage.msgType = 1
        chatMessage.message = content
        viewModel.chatMessageList.add(chatMessage)
    }

    /*添加成员消息*/
    private fun addMemberMessage(socketMessage: SocketMessage, extra: String?) {
        val userId = socketMessage.extras.userId
        val userName = socketMessage.extras.userName
        val userAvatar = socketMessage.extras.userAvatar
        addMemberMessage(userId, extra, userName, userAvatar)
    }

    //同意连麦申请
    private fun agreeMicApplyRequest(applyUserId: Long) {
        val liveApi = ApiClient.getInstance().createService(LiveApi::class.java)
        liveApi.agreeApplyPublish(viewModel.userId, viewModel.roomId, applyUserId)
            .enqueue(object : app.api2.Callback<LiveResponse> {
                override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
                    DebugLog.log("agreeMicApplyRequest", response.toString())
                    // The apply list is re-fetched on any response, error statuses included; a
                    // transport failure only logs.
                    getApplyListRequest(false)
                }

                override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
                    DebugLog.log("agreeMicApplyRequest", t.message)
                }
            })
    }

    //设置房间全开麦/闭麦
    private fun allMicRequest(action: Int) {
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
        // Only code 0 shows the waiting state; the known refusal codes get fixed toasts, and any
        // other code shows the server message in the rule dialog.
        when (response.code) {
            0 -> {
                getBind().countText?.visibility = View.VISIBLE
                getBind().countText?.text = "上麦申请中"
                waitRoomConfirmDialog = WaitRoomConfirmDialog()
                // Cancelling the wait hides the status text and tells the server to withdraw the
                // request.
                waitRoomConfirmDialog!!.setCancelListener {
                    getBind().countText?.visibility = View.GONE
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
        // action is passed straight through as a View visibility constant such as View.VISIBLE or
        // View.GONE.
        getBind().chevronFrame?.visibility = action
    }

    private fun closeWaitRoomConfirmDialog() {
        // A dialog may only be dismissed while the activity is alive; dismissing after finishing
        // or destruction would touch a gone fragment manager.
        if (null != waitRoomConfirmDialog && waitRoomConfirmDialog?.isVisible!! && !this@OpenVideoActivityKotlin.isFinishing && !this@OpenVideoActivityKotlin.isDestroyed) {
            // The countdown is cancelled first so its tick cannot fire after the dialog is gone.
            waitRoomConfirmDialog?.countDownTimer?.cancel()
            waitRoomConfirmDialog?.dismiss()
            getBind().countText?.visibility = View.GONE
        }
    }


    //确认同意取消连麦的请求
    private fun confirmCancelMicRequest(list: List<Int>) {
        // An empty list sends no request at all.
        if (list.isNotEmpty()) {
            // List.toString() gives "[3, 7]" for ids 3 and 7, which is also a valid JSON array,
            // matching the JSON content type given here.
            val requestBody = e0_2.a.c(list.toString(), y_2.g.b("application/json; charset=utf-8"))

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
        WsHttpApi.getVipGatherInfo(viewModel.userId, object : WsHttpApi.Callback<UserVipGatherInfo>() {
            override fun onError(t: Throwable) {
                Toast.makeText(applicationContext, "网络异常", Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(info: UserVipGatherInfo) {
                // The reply can arrive after the activity has closed, so no toast or request is
                // started then.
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
        // finishApp runs on success and on error alike, so leaving the room never waits on the
        // network outcome.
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
    private fun createMySelfVideoWithTallevia() {
        val surfaceView = SurfaceViewRenderer(this)
        // The renderer must be initialised with the shared EGL context before frames can be drawn
        // into it.
        surfaceView.init(RtcEngineTalleViaAdaptorProvider.getEglBaseContext(), null)
        // Only the local preview is mirrored; remote publishers are drawn as sent.
        surfaceView.setMirror(true)
        surfaceView.setEnableHardwareScaler(true)
        surfaceView.setZOrderMediaOverlay(true)
        // Keyed by user id, so creating a surface again for the same user replaces the earlier one
        // in the map.
        viewModel.videoSurface.put(viewModel.userId, surfaceView)
        Log.i(TAG, "add myself surface view complete, my user id:" + viewModel.userId)
    }

    /**
     * 创建其他用户的view
     */
    private fun createRemotePublisherVideoWithTalleVia(publishers: Publishers) {
        val userId = publishers.userId
        //创建surface
        val surfaceView = SurfaceViewRenderer(this)
        surfaceView.init(RtcEngineTalleViaAdaptorProvider.getEglBaseContext(), null)
        // Remote video is not mirrored, unlike the local preview.
        surfaceView.setMirror(false)
        surfaceView.setEnableHardwareScaler(true)
        surfaceView.setZOrderMediaOverlay(true)
        viewModel.videoSurface.put(userId, surfaceView)
        Log.i(TAG, "add other publisher surface view complete, other publisher user id:$userId")
    }

    private fun dialogDismiss() {
        // Any exception here is swallowed, and it also skips every dismissal after the one that
        // threw.
        try {
            if (null != waitRoomConfirmDialog) {
                var dlg: WaitRoomConfirmDialog? = null
                // Only a dialog that is currently shown is dismissed.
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

            // Person info dialogs owned by both adapters are closed too, since they are shown from
            // list rows.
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

}
