package com.sy.westudy.minor.home.Live

import android.annotation.SuppressLint
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.api.LiveApi
import app.binding.PlayerControlsBinding
import com.sy.westudy.R
import com.sy.westudy.live.LiveBaseActivityNewUI
import com.sy.westudy.live.OpenVideoViewModel
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.AudioRouteController
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.user.activity.MyVipCenterKtActivity
import com.sy.westudy.widgets.ChatInputDialog
import com.sy.westudy.widgets.TimeUpDialog
import com.sy.westudy.widgets.WaitRoomConfirmDialog
import invite.BackPressHandler
import app.api2.ApiClient
import network.DebugLog
import app.api2.WsHttpApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.webrtc.SurfaceViewRenderer
import retrofit2.Call
import app.api2.Callback
import retrofit2.Response

class MinorOpenVideoActivityKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {
    class ChatMessageReceiver(
        private val onChatMessageUpdated: (String) -> Unit
    ) : BroadcastReceiver() {
        // 接收广播的方法，会在有新广播到来时被调用
        override fun onReceive(context: Context, intent: Intent) {
            val newChatMessage = intent.getStringExtra("message")
            Log.d("LiveBaseActivity", "ChatMessageReceiver: $newChatMessage")
            // Null and empty extras are dropped, so the callback only sees real text.
            if (newChatMessage != null && "" != newChatMessage) {
                // 通过回调函数更新消息内容
                onChatMessageUpdated(newChatMessage)
            }
        }
    }

    lateinit var viewModel: OpenVideoViewModel
    @JvmField
    protected var socketService: GlobalSocketService? = null
    protected var chatMessageReceiver: ChatMessageReceiver? = null
    private var audioRouteController: AudioRouteController? = null
    protected var videoAdapter: VideoViewAdapterNewUIKt? = null
    protected var chatAdapter: ChatViewKtAdapter? = null
    protected var waitRoomDialog: WaitRoomConfirmDialog? = null
    protected var requestMicDialog: RequestMicListDialogNewUIKt? = null
    protected var infoDialog: TimeUpDialog? = null
    var backPressHandler: BackPressHandler? = null
    private var chatDialog: ChatInputDialog? = null
    private var mainHandler: Handler? = null
    protected var isCameraOn: Boolean = false
    protected var pendingRequestCount: Int = 0
    protected val TAG: String = this::class.java.simpleName
    protected var ELAPSED_TIME_FORMAT: String = "已支持 %s"
    protected val handler = Handler(Looper.getMainLooper())

    // 重连监听器
    protected val reconnectListener = ReconnectListener(this)

    /**
     * Holds a strong reference to the activity until the socket service drops the listener.
     */
    class ReconnectListener(private val back: MinorOpenVideoActivityKotlin) : GlobalSocketService.ReconnectOKMessageListener {
        override fun onReconnectOKMessageReceived() {
            // 回调到Activity中的处理方法
            back.onReconnectOKMessageReceiveda()
        }
    }
    /**
     * runOnUiThread makes the view change on the main thread whoever runs this.
     */
    protected var hideRunnable: Runnable = Runnable {
        runOnUiThread {
            bind.openvuduSubHead.visibility = android.view.View.GONE
        }
    }
    protected val uiHandler = Handler(Looper.getMainLooper())

    protected val delayHandler = Handler(Looper.getMainLooper())

    // 自动隐藏的Runnable
    protected val hideControlsRunnable: Runnable = Runnable {
        // The flag is read when the post runs, so locking after scheduling still keeps the
        // controls shown.
        uiHandler.post {
            if (viewModel.isAutoHideEnabled) {
                hideControlViews()
            }
        }
    }
    protected val messageObserver = MessageObserver(this)

    fun onVipClick(view: View) {
        val intent = Intent(this, MyVipCenterKtActivity::class.java)
        startActivity(intent)
    }

    fun onLockClick(view: View) {
        // True means auto-hide is on, which shows as unlocked; false locks the toolbar in view.
        viewModel.isAutoHideEnabled = !viewModel.isAutoHideEnabled // 切换锁定状态

        bind.lockButton?.setImageResource(
            if (viewModel.isAutoHideEnabled) R.mipmap.normal_lock else R.mipmap.temp_lock
        ) // 更新锁定图标

        if (viewModel.isAutoHideEnabled) {
            Toast.makeText(this, "工具栏已解锁", Toast.LENGTH_LONG).show()
            showControlsAndResetHideTimer() // 解锁时重置隐藏计时
        } else {
            Toast.makeText(this, "工具栏已锁定", Toast.LENGTH_LONG).show()
            // The pending hide is cancelled, otherwise it could hide the controls after locking.
            uiHandler.removeCallbacks(hideControlsRunnable) // 锁定时取消计时
            showControlViews() // 确保控件可见
        }
    }
    fun onTotalListClick(view: View) {
        openTotalList()
    }

    fun onExitClick(view: View) {
        exitActivity()
    }

    /**
     * 聊天按钮点击
     */
    fun onChatClick(view: View) {
        // Each click makes a new dialog and replaces the old reference.
        chatDialog = ChatInputDialog()
        chatDialog?.show(supportFragmentManager, "LiveRoomChatDialog")
        chatDialog?.setListener(ChatInputListener(this))

    }

    /**
     * 增加成员消息记录
     *
     * @param message 用户信息
     */
    fun addMemberCheerMessage(message: SocketMessage) {
        val userId = message.extras.userId
        val content = message.message
        val userName = message.extras.userName
        val userAvatar = message.extras.userAvatar
        // isCheer marks this as a salute; addMemberMessage leaves it unset.
        addChatMessage(
            userId,
            content,
            userName,
            userAvatar,
            message,
            isCheer = true // 敬礼消息

        )
    }

    /**
     * 增加用户聊天、敬礼消息。
     *
     * @param message     用户信息
     * @param chatMessage 聊天内容或敬礼鼓励语
     */
    fun addMemberMessage(message: SocketMessage, chatMessage: String) {
        val userId = message.extras.userId
        val content = chatMessage
        val userName = message.extras.userName
        val userAvatar = message.extras.userAvatar
        addChatMessage(
            userId,
            content,
            userName,
            userAvatar,
            message
        )
    }

    fun addSystemMessage(chatMessage: String?) {
        viewModel.chatMessageList.add(ChatMessage().apply {
            // System notices use type 1; the list is changed here without notifying the adapter.
            msgType = 1
            message = chatMessage // 消息内容就是 systemNotifyText
        })
    }

    /**
     * 补充系统消息
     */
    fun addSystemMessageNotifyDataSetChanged(systemNotifyText: String?) {
        addSystemMessage(systemNotifyText)
        chatAdapter?.notifyDataSetChanged()
        // Scrolls to the last item, e.g. 5 items goes to position 4; with no adapter it goes to 0.
        bind.swipeList?.scrollToPosition(
            bind.swipeList?.adapter?.let { it.itemCount - 1 } ?: 0
        )
    }
    /**
     * 同意麦克风排麦上麦请求
     *
     * @param targetUserId 成员用户
     */
    fun agreeMicApplyRequest(targetUserId: Long) {
        val liveApi = ApiClient.getInstance().createService<LiveApi>(LiveApi::class.java)
        liveApi.agreeApplyPublish(viewModel.userId, viewModel.roomId, targetUserId)
            .enqueue(object : Callback<LiveResponse> {
                override fun onResponse(
                    call: Call<LiveResponse>,
                    response: Response<LiveResponse>
                ) {
                    DebugLog.log("agreeMicApplyRequest", response.toString())
                    // The apply list is refreshed after any response; a failure only logs.
                    runGetApplyList(false)
                }

                override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
                    DebugLog.log("agreeMicApplyRequest", t.message)
                }
            })
    }
    /**
     * 拒绝或授权全麦上麦请求
     *
     * @param micStatus 麦克风状态
     */
    fun allMicRequest(micStatus: Int) {
        val liveApi = ApiClient.getInstance().createService<LiveApi>(LiveApi::class.java)
        liveApi.setAllMic(viewModel.userId, viewModel.roomId, micStatus)
            .enqueue(AllMicRequestCallback())
    }
    fun checkAndSaveConfigIfNeeded() {
        viewModel.timeLapseRecorder?.let { config ->
            if (config.isRunning && !config.isWithin20Minutes) {
                config.saveTempConfigJson(viewModel.roomId)
            }
        }
    }

    /**
     * 请求关闭房间，完成后退出
     */
    fun closeRoomRequest() {
        WsHttpApi.closeRoom(
            viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<LiveResponse> {
                // Success and error both finish, so leaving the room never waits on the server's
                // answer.
                override fun onSuccess(result: LiveResponse) {
                    finishApp()
                }

                override fun onError(t: Throwable) {
                    finishApp()
                }
            })
    }

    /**
     * 关闭候麦厅提示框
     */
    fun closeWaitRoomConfirmDialog() {
        // Nothing happens unless the dialog exists and is visible, so the input bar and hint keep
        // their current visibility in that case.
        if (waitRoomDialog == null || !waitRoomDialog!!.isVisible) {
            return
        }

        if (waitRoomDialog!!.countDownTimer != null) {
            waitRoomDialog!!.countDownTimer.cancel()
        }

        // Activity 未结束时才关闭提示框
        if (!this.isFinishing && !this.isDestroyed) {
            waitRoomDialog!!.dismissAllowingStateLoss()
        }

        bind.inputBar.visibility = View.VISIBLE
        bind.sendHint.visibility = View.GONE
    }
    /**
     * 确定取消排麦上麦取消请求
     */
    fun confirmCancelMicRequest(targetUserId: List<Int>) {
        if (targetUserId.isEmpty()) {
            return
        }

        // A list's toString already reads as a JSON array, e.g. [12, 34], so it is sent as the
        // JSON body as is.
        val targetUserIdStr = targetUserId.toString()
        val requestBody = targetUserIdStr.toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )

        val liveApi = ApiClient.getInstance().createService<LiveApi>(LiveApi::class.java)
        liveApi.ackCancelApplyPublish(viewModel.userId, viewModel.roomId, requestBody)
            .enqueue(object : Callback<LiveResponse?> {
                override fun onResponse(
                    call: Call<LiveResponse?>,
                    response: Response<LiveResponse?>
                ) {
                    Log.d(TAG, "confirmCancelMicList: $response")
                }

                override fun onFailure(
                    call: Call<LiveResponse?>,
                    throwable: Throwable
                ) {
                }
            })
    }
    /**
     * 讲文本复制到剪切板并且弹出Toast提示框
     *
     * @param context 上下文
     * @param text    待复制的文本
     * @param msg     待弹出的Toast提示框
     */
    fun copyToClipboard(context: Context, text: String?, msg: String) {
        val clipboardManager = context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("label", text)
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(context, "$msg", Toast.LENGTH_SHORT).show()
    }

    /**
     * 创建我自己视频view
     */
    fun createMySelfVideoWithTallevia() {
        val localVideoView = SurfaceViewRenderer(this)
        localVideoView.init(viewModel.talleViaClient.rotEglBase, null)

        // The local preview is mirrored like a front camera; remote views are not.
        localVideoView.setMirror(true)
        localVideoView.setEnableHardwareScaler(true)
        localVideoView.setZOrderMediaOverlay(true)
        viewModel.isFrontCamera = true
        // Surfaces are keyed by user id, so a second surface for the same id replaces the first.
        viewModel.videoSurface[viewModel.userId] = localVideoView
        Log.i(TAG, "add myself surface view complete, my user id:" + viewModel.userId)
    }

    /**
     * 创建远程发布者视频view
     */
    fun createRemotePublisherVideoWithTalleVia(publishers: Publishers) {
        val remotePublisherUserId = publishers.userId
        val remoteVideoView = SurfaceViewRenderer(this)
        remoteVideoView.init(viewModel.talleViaClient.rotEglBase, null)
        remoteVideoView.setMirror(false)
        remoteVideoView.setEnableHardwareScaler(true)
        remoteVideoView.setZOrderMediaOverlay(true)
        // Remote views share the client's EGL base with the local one.
        viewModel.videoSurface[remotePublisherUserId] = remoteVideoView
        Log.i(
            TAG,
            "add other publisher surface view complete, other publisher user id:$remotePublisherUserId"
        )
    }
    /**
     * 创建撤回消息
     *
     * @param userId       用户id
     * @param userName     用户名
     * @param id           撤回消息id
     * @param createTime   消息发送时间
     * @return ChatMessage
     */
    fun createRevocationMessage(
        userId: Long ,
        userName: String?,
        id: String?,
        createTime: String?,
        userRole: Int
    ): ChatMessage {
        return ChatMessage().apply {
            // Revocation entries use type 3 and carry no text, only id, sender, role and time.
            msgType = 3
            this.id = id
            this.userId = userId
            this.userName = userName
            this.userRole = userRole
            message = ""
            this.createTime = createTime
        }
    }

    override fun destroyViewAndThing() {
        // The pending auto-hide is removed so it cannot touch views after teardown.
        uiHandler.removeCallbacks(hideControlsRunnable)
    }

    /**
     * 销毁视频界面
     */
    fun destroyViewMode() {
        Log.d(TAG, "removeObservers: remove")
        releaseVideoPublishers()
        dialogDismiss()
        stopWorkerAndRtc()
        handler.removeCallbacks(hideRunnable)
        // The listener holds this activity, so it is removed here to stop reconnect callbacks
        // after teardown.
        socketService?.unregisterReconnectOKMessageListener()
        // A null token drops every pending callback and message on delayHandler, not just one
        // runnable.
        delayHandler.removeCallbacksAndMessages(null)
        viewModel.userStatus.removeObservers(this);
        socketService?.stopHttpBeat()
        doUnRegisterReceiver()
    }

    fun dialogDismiss() {
        try {
            // DialogFragments are checked with isVisible and plain dialogs with isShowing; any
            // exception is ignored so teardown goes on.
            waitRoomDialog?.takeIf { it.isVisible }?.dismiss()
            infoDialog?.takeIf { it.isVisible }?.dismiss()
            chatAdapter?.personInfoDialog?.takeIf { it.isShowing }?.dismiss()
            videoAdapter?.personInfoDialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the down event is handled, so one press exits once; the up event goes to super.
        if (event.keyCode == KeyEvent.KEYCODE_BACK
            && event.action == KeyEvent.ACTION_DOWN
        ) {
            // 检查对话框是否显示
            if (backPressHandler?.isDialogShowing() == true) {
                // The event is still consumed, so an open dialog keeps the back key from leaving
                // the room.
                return true // 如果对话框正在显示，不做任何处理
            }
            exitActivity()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun doRegisterReceiver() {
        val receiver = ChatMessageReceiver { message -> receiveChatMessageFromApp(message) }
        chatMessageReceiver = receiver
        val requestFilter = IntentFilter("com.sy.westudy.live.chatreceiver")
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app.
        ContextCompat.registerReceiver(
            this,
            receiver,
            requestFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        val audioAction = IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        }

        // Started here and stopped in doUnRegisterReceiver; the two calls must stay paired.
        audioRouteController = AudioRouteController(this).apply { start() }
    }

    fun doUnRegisterReceiver() {
        val audioManager =
            getSystemService(AUDIO_SERVICE) as AudioManager
        // Audio mode goes back to normal before the receivers and the route controller are
        // released.
        audioManager.mode = AudioManager.MODE_NORMAL
        try {
            // Each release step swallows IllegalArgumentException, thrown when nothing is bound or
            // registered, so the later steps still run.
            unbindService(messageObserver)
        }catch (e: IllegalArgumentException) {
        }
        try {
            unregisterReceiver(chatMessageReceiver)
        }catch (e: IllegalArgumentException) {
        }
        try {
            audioRouteController?.stop()
        }catch (e: IllegalArgumentException) {
        }
    }

    companion object
}
