package com.sy.westudy.live

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothHeadset
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.graphics.Color
import android.media.AudioManager
import android.os.IBinder
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.WindowCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PlayerControlsBinding
import app.api2.DensityUtil
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.model.AudioRouteController
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.SpacingItemDecoration
import qd.EventBus

class OpenVideoActivityNewUIKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {
    internal val TAG = javaClass.simpleName

    lateinit var viewModel: OpenVideoViewModel

    private val liveReportShareDialog: LiveReportShareDialog = LiveReportShareDialog(this)

    private val sharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }

    private var requestMicListDialog: RequestMicListDialogNewUIKt? = null
    private var chatMessageReceiver: ChatMessageReceiver? = null

    private var sessionStartMillis = 0L

    private var mAudioRouteController: AudioRouteController? = null
    private var bindSocketSussFlag = false // 是否绑定成功
    private var chatViewKtAdapter: ChatViewKtAdapter? = null

    var isSwitchingTheme = false
        private set

    var uiPauseVideo = false
        private set

    /**
     * Request code used to match the name-edit result in onActivityResult.
     */
    private val EDIT_ROOM_CODE: Int = 0

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // 获取服务中实现的接口
            liveChatInterface = LiveChatInterface.Stub.asInterface(service)
            // 将客户端的回调接口设置到服务中
            try {
                liveChatInterface?.setLiveChatCallback(callback)
            } catch (e: Exception) {
                e.printStackTrace()
                // Without the callback the activity gets no chat events, so it closes.
                finish()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // 清理引用
            liveChatInterface = null
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun doRegisterReceiver() {
        chatMessageReceiver = ChatMessageReceiver(object : EventCallback {
            override fun onNotify(eventName: String, hostName: String, message: ChatMessage) {
                when (eventName) {
                    "send_gift_success", "ON_ENTER" -> {
                        // For these two events, a message from another channel returns early.
                        // Every other event name falls through to the log.
                        if (viewModel.currentChannelId != message.channelId) return
                    }
                }
                AppLog.d("ChatMessageReceiver " + message.content)
            }
        })
        val filter = IntentFilter("com.sy.westudy.live.chatreceiver")
        // Not exported, so only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(
            this,
            chatMessageReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        val filterAction = IntentFilter()
        filterAction.addAction(Intent.ACTION_HEADSET_PLUG)
        filterAction.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)

        mAudioRouteController = AudioRouteController(this).also { it.start() }
    }

    fun doUnRegisterReceiver() {
        val it = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Sets the audio mode back to normal before the room's audio pieces are released.
        it.setMode(AudioManager.MODE_NORMAL)

        try {
            // unbindService throws IllegalArgumentException when this connection is not bound.
            // Ignoring it keeps teardown repeatable.
            unbindService(serviceConnection)
        } catch (_: IllegalArgumentException) {
        }
        try {
            // An IllegalArgumentException for a receiver that is not registered is ignored for the
            // same reason.
            unregisterReceiver(chatMessageReceiver)
        } catch (_: IllegalArgumentException) {
        }
        try {
            mAudioRouteController?.stop()
        } catch (_: IllegalArgumentException) {
        }
    }

    fun finishApp() {
        Log.d(TAG, "finishApp")

        // A running recorder under 20 minutes is dropped without saving. A longer one is stopped
        // and saved against the current roomId.
        viewModel.timeLapseRecorder?.let {
            if (it.isRunning) {
                if (it.isWithin20Minutes()) it.notSave() else it.stop(viewModel.roomId)
            }
        }
        // Resources and timers are released before finish(). The timer is also nulled so it cannot
        // be cancelled twice.
        destroyViewMode()
        viewModel.clearResources() //清理各种资源
        viewModel.NFS.goneOverlay()
        viewModel.noVipLiveTimer?.cancel()
        viewModel.noVipLiveTimer = null
        finish()
    }

    // 收起发言编辑框
    fun hideSoftInput(view: View) {
        // 清除焦点
        bind.swipeList?.let {
            // Moving focus onto the list takes it away from the input field before the keyboard is
            // hidden.
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
        }
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // 收起键盘
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun initEventbus() {
        // The check keeps repeated calls from registering this activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun initSocketService() {
        // Starting the service before binding lets it keep running after unbindService.
        // BIND_AUTO_CREATE creates it if it is not already running.
        GlobalSocketService.start(this)
        // Records whether the system accepted the bind request, not whether the connection has
        // arrived.
        bindSocketSussFlag = bindService(
            Intent(this, GlobalSocketService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        val chatMessageList = viewModel.chatMessageList
        bind.swipeList?.apply {
            // Returning false lets the list still handle the touch for scrolling. performClick
            // keeps accessibility click handling.
            this.setOnTouchListener { view, _ ->
                view.performClick()
                false
            }
        }

        chatViewKtAdapter = ChatViewKtAdapter(
            this,
            chatMessageList,
            object : ItemCallback {
                override fun openCommodityWebView() {
                    // The room owner's own commodity page is not opened.
                    if (viewModel.liveRoomsBean?.userId == LoginUserState.getInstance().userId) return
                    viewModel.liveRoomsBean?.getWallpaper()?.apply {
                        // A path with the WS_FILE prefix has that prefix swapped for FILE_SERVER.
                        // Any other path is treated as relative, so "a.html" becomes
                        // "$FILE_SERVER/a.html".
                        val payHtml = if (startsWith(WS_FILE)) {
                            replace(WS_FILE, FILE_SERVER)
                        } else {
                            "$FILE_SERVER/$this"
                        }
                        if (payHtml == "http://www.shop.example/") return
                        WebViewActivity.start(
                            this@OpenVideoActivityNewUIKotlin, payHtml,
                            getString(R.string.commodity_information)
                        )
                    }
                }
            }
        ) { item, message, position ->
            val isOwn = message.userId == viewModel.userId
            showPopup(item, isOwn, message, position)
        }
        val spacing = DensityUtil.dp2px(this, 16f)
        val itemDecoration = SpacingItemDecoration(spacing, 1, true)
        bind.swipeList?.apply {
            addItemDecoration(itemDecoration)
            layoutManager = LinearLayoutManager(this@OpenVideoActivityNewUIKotlin)
            adapter = chatViewKtAdapter
            scrollToPosition(chatMessageList.size - 1)
            chatViewKtAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViewsAndEvents() {
        Log.d(TAG, "initViewsAndEvents: init")

        // Teardown runs first so that running this setup again does not leave a second binding,
        // receiver or route controller behind. Each step swallows IllegalArgumentException, so
        // calling it before anything was bound or registered is harmless.
        doUnRegisterReceiver()
        viewModel.init(this)
        // The start time is set only once, so running this setup again keeps the first value.
        if (sessionStartMillis == 0L) {
            sessionStartMillis = System.currentTimeMillis()
        }
        initBindinService()

        viewModel.NFS.initFloatingWindow(this)
        initRecyclerVideo()
        initRecyclerAudience()
        initRecyclerChat()
        getPersonInfoRequest()
        updateAudienceNum()
        updateIsCountdownTime()
        initDanmaku()
        // Until the LiveData holds a value, the status is treated as CLOSED.
        val value = viewModel.userStatus.value ?: OpenVideoViewModel.UserStatus.CLOSED
        userStatusCheck(value)
        showControlContainer()
        startFpsMonitor()

        // 初始化申请上麦弹框
        requestMicListDialog = requestMicListDialog ?: RequestMicListDialogNewUIKt(this)
        requestMicListDialog?.let {
            it.setRequestMicList(viewModel.requestMicList)

            // 设置同意上麦按钮点击事件
            it.setAgreeMicRequestListener { roomId ->
                agreeMicApplyRequest(roomId)
            }

            // 设置拒绝/取消上麦按钮点击事件
            it.setSendCancelApplyListener { userIds ->
                confirmCancelMicRequest(userIds)
            }
        }

        // 设置回调
        viewModel.updateRoomUIFunction(RoomUiFunction(this))

        viewModel.userStatus.observe(this) { status ->
            userStatusCheck(status)
            liveReportShareDialog.setUserStatus(status)
            Log.d(TAG, "userStatus:$status isBroadcaster:${viewModel.isBroadcaster} ")
            if (status == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                // 仅第一次进入作为房主时执行
                if (!viewModel.isBroadcaster && !viewModel.hasHandledRoomOwner) {
                    viewModel.hasHandledRoomOwner = true
                    viewModel.autoAccept = sharedPreferences.getBoolean("switchAutoMic", false)
                    updateAutoAcceptUI(true)
                }
            }
            // BROADCAST and ROOM_OWNER start mic timing, AUDIENCE and CLOSED stop it, and any
            // other status leaves it as it is.
            when (status) {
                OpenVideoViewModel.UserStatus.BROADCAST, OpenVideoViewModel.UserStatus.ROOM_OWNER -> startMyMicTiming()
                OpenVideoViewModel.UserStatus.AUDIENCE, OpenVideoViewModel.UserStatus.CLOSED -> stopMyMicTiming()
                else -> {}
            }
        }

        viewModel.openMic.observe(this) { openMic ->
            Log.d(TAG, "openMic: $openMic")
            bind.playButton.setImageResource(if (openMic) R.mipmap.mic_enabled else R.mipmap.mic_disabled)
        }
        bind.avatarImage.setImageResource(if (viewModel.backRoomMIcState == 0) R.mipmap.ic_room_vertical else R.mipmap.ic_room_horizontal)
        val size = viewModel.videoPublishers.size
        // The badge shows only when there are more than two video publishers.
        bind.vipBadge?.visibility = if (size > 2) View.VISIBLE else View.GONE
        bind.vipBadge?.setOnClickListener {
            if (!isWindowsFull)
                showPublisher()
        }

        // 多行评论框高度适配优化
        bind.inputField?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && bind.inputField?.text?.isNotEmpty() == true) {
                bind.inputField?.layout?.let {
                    val count = it.lineCount
                    // A focused field holding more than one line of text hides the video
                    // controller to make room for it.
                    if (count > 1) {
                        bind.videoControllerView?.visibility = View.GONE
                    }
                }
            }
        }
        updateAutoAcceptUI()
        // 音量控制按钮
        bind.volumeButton.setOnClickListener {
            it.tag = true
            adjustVolume()
        }
        bind.inputDivider?.visibility = if (isDark()) View.GONE else View.VISIBLE
        bind.commentPanel?.let { panel ->
            val params = panel.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                // The top margin is 10dp in dark mode and 3dp otherwise, converted to pixels. The
                // params are assigned back so the new margin is applied.
                params.topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    if (isDark()) 10f else 3f,
                    panel.resources.displayMetrics
                ).toInt()
                panel.layoutParams = params
            }
        }
        bind.commentCountText?.setOnClickListener {
            startActivity(Intent(this, MsgActivity::class.java))
        }
        bind.coverImage.setOnClickListener {
            // 点击切换播放模式
            val locationPlay = sharedPreferences.getBoolean("location_play", false)
            // The toggle is saved and copied into the view model before the room layout is
            // rebuilt.
            sharedPreferences.edit { putBoolean("location_play", !locationPlay) }
            viewModel.locationPlay = !locationPlay
            twoRoomChange(viewModel.liveRoomsBean)
        }
        bind.speedButton?.setOnClickListener {
            setPlaybackSpeed(it)
        }
        bind.emptyText.setOnClickListener {
            if (viewModel.isYourRoom) {
                startActivityForResult(
                    Intent(this, EditLiveNameActivity::class.java).apply {
                        putExtra("name", bind.emptyText.text.toString())
                    },
                    EDIT_ROOM_CODE
                )
            }
        }
        bind.nextButton.setOnClickListener {
            if (switchTwoRoomError()) {
                return@setOnClickListener
            }
            viewModel.preNextRoom(this, bind.nextButton)
        }
        bind.danmakuToggle?.setOnClickListener {
            val isDanmakuEnabled = sharedPreferences.getBoolean("danmaku_enable", false)
            sharedPreferences.edit { putBoolean("danmaku_enable", !isDanmakuEnabled) }
            // This logs the value from before the toggle.
            if (BuildConfig.DEBUG) Log.d(TAG, "danmaku_enable $isDanmakuEnabled")
            //切换弹幕模式
            danmakuChange()
        }

        bind.avatarBadge.setOnClickListener {
            if (LoginUserState.getInstance().isLogin) {
                if (DoubleClickUtil.isDoubleClick()) return@setOnClickListener
                chooseRoomDialog =
                    chooseRoomDialog ?: ChooseRoomFuncDialog(this, viewModel.osRoomStatus)
                chooseRoomDialog?.findViewById<View>(R.id.content)?.visibility = View.GONE
                chooseRoomDialog?.findViewById<TextView>(R.id.osRoomText)?.text =
                    getString(if (viewModel.osRoomStatus) R.string.space_close else R.string.space_open)
                chooseRoomDialog?.show()
            } else {
                showToast(getString(R.string.please_log_in))
            }
        }
        bind.commentDivider?.setOnClickListener {
            if (LoginUserState.getInstance().isLogin) {
                if (DoubleClickUtil.isDoubleClick()) return@setOnClickListener

                val intent = Intent(this, CommentActivity::class.java).apply {
                    putExtra("isPublisher", viewModel.isPublisher)
                    putExtra("ChannelId", viewModel.roomId.toString())
                    putExtra("chatRoomInfo", chatViewKtAdapter?.getPinnedCommentInfo())
                }
                startActivity(intent)
            } else {
                showToast(getString(R.string.please_log_in))
            }
        }
        bind.shareButton.setOnClickListener {
            // Counts as joined only with a positive userId and a status other than CLOSED.
            liveReportShareDialog.setHasJoinedRoom(viewModel.userId > 0 && viewModel.userStatus.value != OpenVideoViewModel.UserStatus.CLOSED)
            liveReportShareDialog.showLiveReportDialog()
        }
        bind.emptyImage.setOnClickListener {
            if (!viewModel.isYourRoom) return@setOnClickListener
            showDynamicChooseDialog(this)
        }
        bind.sendButton.setOnClickListener {
            sendText()
        }
        bind.lockButton?.setImageResource(if (viewModel.isAutoHideEnabled) R.mipmap.lock_img else R.mipmap.lock_img2)
        bind.gestureContainer?.setOnClickListener {
            // Taps are ignored until login succeeds and while sliding.
            if (!viewModel.isLoginSuccess) return@setOnClickListener
            if (viewModel.sliding) return@setOnClickListener
            viewModel.isAutoHideEnabled = !viewModel.isAutoHideEnabled
            bind.lockButton?.setImageResource(if (viewModel.isAutoHideEnabled) R.mipmap.lock_img else R.mipmap.lock_img2)
            showControlsAndResetHideTimer()
        }
        bind.authorText?.setOnClickListener {
            val dialog = AuthorDialog.isOneLevel(this, viewModel.liveRoomsBean)
            dialog?.show()
        }
        // 设置 edge-to-edge，允许应用绘制到系统栏背后
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // 设置导航栏颜色为透明，使内容可以显示在浮动手势条下方
        window.navigationBarColor = Color.TRANSPARENT
        // 初始化视频录制控制器
        initVideoRecording()
        showControlsAndResetHideTimer()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with a null Intent leaves the current name unchanged.
        if (requestCode == EDIT_ROOM_CODE) {
            //编辑直播间名称成功返回
            if (data != null) {
                val newName = data.getStringExtra("name")
                bind.emptyText.text = newName
            }
        }
    }
}
