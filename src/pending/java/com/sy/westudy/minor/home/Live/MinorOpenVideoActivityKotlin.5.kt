package com.sy.westudy.minor.home.Live

import android.annotation.SuppressLint
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy.westudy.R
import com.sy.westudy.live.LiveBaseActivityNewUI
import com.sy.westudy.live.OpenVideoViewModel
import com.sy.westudy.live.openvidunewapi.RtcTalleViaManagerProvider
import com.sy.westudy.live.openvidunewapi.model.RemoteEventType
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.AudienceAdapterNewUIKt
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.widgets.ChatInputDialog
import com.sy.westudy.widgets.SpacingItemDecoration
import app.binding.PlayerControlsBinding
import invite.BackPressHandler
import tb.f_2
import app.api2.DensityUtil

class MinorOpenVideoActivityKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {
    lateinit var viewModel: OpenVideoViewModel
    var videoAdapter: VideoViewAdapterNewUIKt? = null
    var audienceAdapter: AudienceAdapterNewUIKt? = null
    var chatAdapter: ChatViewKtAdapter? = null
    var requestMicDialog: RequestMicListDialogNewUIKt? = null
    var chatDialog: ChatInputDialog? = null
    var danmakuContext: ub.d_2? = null
    var timeLapseRecorderService: TimeLapseRecorderService? = null
    var backPressHandler: BackPressHandler? = null

    lateinit var logTag: String
    lateinit var sharedPreferences: SharedPreferences
    val reconnectListener = ReconnectListener(this)
    lateinit var danmakuParser: wb.a_2
    lateinit var messageObserver: ServiceConnection
    var isActive = false
    var isTransform = false
    var isReconnecting = false
    var isCameraOn = false
    var isScreenShared = false

    companion object

    /**
     * Forwards the socket service's reconnect-OK callback to the activity.
     */
    class ReconnectListener(val back: MinorOpenVideoActivityKotlin) : GlobalSocketService.ReconnectOKMessageListener {
        override fun onReconnectOKMessageReceived() {
            back.onReconnectOKMessageReceiveda()
        }
    }

    fun initBindinService() {
        initSocketService()
        doRegisterReceiver()
        initEventbus()
        bind.playButton.setOnClickListener { onMicToggleClick(this, it) }
        bind.castButton.setOnClickListener { onBeautyClick(this, it) }
        bind.avatarImage.setOnClickListener { onAllMicToggleClick(this, it) }
        bind.durationText?.setOnClickListener { onPlayerClick(it) }
        bind.inputBar.setOnClickListener { onChatClick(this, it) }
        bind.fullscreenButton.setOnClickListener { onAudienceClick(this, it) }

        // 订阅 RTC 事件：每个事件延迟 210ms 后在主线程处理
        RtcTalleViaManagerProvider.clearEventListeners()
        // clearEventListeners() runs just above, so repeated calls leave one listener and each
        // event is handled once. Each event posts its own 210ms-delayed task to the main looper,
        // so the view changes below run on the main thread whatever thread raised the event.
        RtcTalleViaManagerProvider.addEventListener { event ->
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed({
                when (event) {
                    RemoteEventType.RECONNECTING -> {
                        bind.topShadow.setBackgroundResource(R.drawable.gradient_black_overlay_3)
                        isReconnecting = true
                    }
                    RemoteEventType.NETWORK_ERROR -> {
                        bind.topShadow.setBackgroundResource(R.drawable.gradient_black_overlay_3)
                    }
                    RemoteEventType.JOINED -> {
                        val videoRecorder = viewModel.timeLapseRecorder
                        // The live pulse starts only when a recorder exists, is running and is not
                        // paused. A null recorder counts as stopped.
                        if (videoRecorder?.isRunning == true && !videoRecorder.isPaused) {
                            bind.topShadow.setBackgroundResource(R.drawable.gradient_black_overlay)
                            runStartLiveIndicatorPulse()
                        } else {
                            bind.topShadow.setBackgroundResource(R.drawable.gradient_black_overlay_2)
                            runStopLiveIndicatorPulse()
                        }
                        // Adds the message only when a RECONNECTING event arrived earlier. The
                        // flag is set there and is not cleared in this listener.
                        if (isReconnecting) {
                            runAddSystemMessage("重连成功")
                        }
                    }
                    else -> {}
                }
            }, 210)
        }
    }

    fun initDanmaku() {
        danmakuContext = ub.d_2.a()

        bind.danmakuOverlay?.setCallback(object : sb.c.d_2 {
            override fun prepared() {
                bind.danmakuOverlay?.r()
            }

            override fun updateTimer(timer: f_2?) {}
            override fun danmakuShown(danmaku: tb.d_2?) {}
            override fun drawingFinished() {}
        })
        bind.danmakuOverlay?.h(true)
        bind.danmakuOverlay?.p(danmakuParser, danmakuContext)
    }

    fun initEventbus() {
        // The check keeps repeated calls from registering this activity twice.
        if (!qd.c.c().j(this)) qd.c.c().q(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun initRecyclerAudience() {
        audienceAdapter = AudienceAdapterNewUIKt(
            viewModel.videoPublishers, viewModel.audiences, viewModel.roomPublisherMax, viewModel.userId, this
        )
        // Items are spaced 2dp apart, and the first item gets 4dp of padding.
        val dp2 = DensityUtil.dp2px(this, 2.0f)
        val spacingDecoration = SpacingItemDecoration(dp2, 0, false).apply {
            this.setFirstItemPadding(DensityUtil.dp2px(this@MinorOpenVideoActivityKotlin, 4.0f))
        }
        bind.audienceList.addItemDecoration(spacingDecoration)
        bind.audienceList.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        bind.audienceList.setAdapter(audienceAdapter)
        audienceAdapter?.setUserRole(viewModel.backUserRole)
        audienceAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        val chatMessages = viewModel.chatMessageList
        bind.swipeList?.setOnTouchListener { view, event ->
            return@setOnTouchListener onChatTouch(view, event)
        }
        chatAdapter = ChatViewKtAdapter(this, chatMessages, ThemeColorFunctionAlt(this)) { targetView, chatMessage, position ->
            val isSelf = chatMessage.userId == viewModel.userId
            onImageClick(targetView, isSelf, chatMessage, position)
        }
        val dp16 = DensityUtil.dp2px(this, 16.0f)
        val space = SpacingItemDecoration(dp16, 1, true)
        bind.swipeList?.apply {
            addItemDecoration(space)
            setLayoutManager(LinearLayoutManager(this@MinorOpenVideoActivityKotlin, LinearLayoutManager.VERTICAL, false))
            setAdapter(chatAdapter)
            // Starts at the newest message. With an empty list the position is -1.
            scrollToPosition(chatMessages.size - 1)
            chatAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun initRecyclerVideo() {
        videoAdapter = VideoViewAdapterNewUIKt(
            this, viewModel.videoPublishers, viewModel.videoSurface
        )
        videoAdapter?.setInviteMicListener {
            // 单人房无法连麦
            if (viewModel.privateRoom) {
                Toast.makeText(this, "单人房无法连麦", Toast.LENGTH_SHORT).show()
                return@setInviteMicListener
            }
            if (viewModel.userStatus == OpenVideoViewModel.UserStatus.AUDIENCE) {
                runCheckUserShangMai()
            }
            if (viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                roomMasterOpenInviteMicDialog()
            }
        }

        videoAdapter?.setUserRole(viewModel.backUserRole)
        videoAdapter?.setIsTransform(isTransform)
        videoAdapter?.setIsLandscape(isLandscape)
        // Video tiles are laid out in two columns.
        bind.videoList.setLayoutManager(GridLayoutManager(this, 2, RecyclerView.VERTICAL, false))
        bind.videoList.setAdapter(videoAdapter)
        bind.videoList.setOverScrollMode(View.OVER_SCROLL_NEVER) // 防回弹

        videoAdapter?.notifyDataSetChanged()
    }

    fun initSocketService() {
        GlobalSocketService.start(this)
        val intent = Intent(this, GlobalSocketService::class.java)
        // isActive holds bindService's result, which is false when the service could not be bound.
        // The service is started before binding.
        isActive = bindService(intent, messageObserver, BIND_AUTO_CREATE)
    }

    fun initVideoRecording() {
        Log.d(logTag, "initVideoRecording: init")
        timeLapseRecorderService = TimeLapseRecorderService.getInstance()
        // Without the service, both recording controls are hidden and no click listeners are
        // attached to them.
        if (timeLapseRecorderService == null) {
            Log.e(logTag, "initVideoRecording: timeLapseRecorder2Service 未初始化")
            bind.recordButton.visibility = View.GONE
            bind.footerContainer.visibility = View.GONE
            return
        }

        // 初始化录制器，若 viewModel 中已存在则复用
        if (viewModel.timeLapseRecorder == null) {
            viewModel.timeLapseRecorder = TimeLapseRecorder(this)
        }
        // This cannot be null here, because the block above assigns it when it was missing.
        val videoRecorder = viewModel.timeLapseRecorder!!
        // 录制进行中时同步按钮 UI
        if (videoRecorder.isRunning) {
            updateRecordingUI(videoRecorder)
        }
        // 按当前横竖屏方向更新私有视频画面的 Provider
        updatePrivateVideoBitmapProvider(landscapeDirection)
        // Both listeners capture this recorder instance. A recorder assigned to the view model
        // later is not seen by them.
        bind.footerContainer.setOnClickListener { v ->
            onPauseRecordClick(this, videoRecorder, v)
        }
        bind.recordButton.setOnClickListener { v ->
            onRecordToggleClick(this, videoRecorder, v)
        }
    }
}
