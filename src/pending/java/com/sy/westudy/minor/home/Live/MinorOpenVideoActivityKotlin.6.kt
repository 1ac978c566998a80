package com.sy.westudy.minor.home.Live

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import app.binding.PlayerControlsBinding
import com.sy.westudy.R
import com.sy.westudy.live.LiveBaseActivityNewUI
import com.sy.westudy.live.OpenVideoViewModel
import com.sy.westudy.live.model.AudioRouteController
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.widgets.ChatInputDialog
import app.invite.InvitePanel
import java.text.SimpleDateFormat

class MinorOpenVideoActivityKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    /** Forwards socket reconnect notifications to the activity. */
    class ReconnectListener(val back: MinorOpenVideoActivityKotlin) :
        GlobalSocketService.ReconnectOKMessageListener {
        override fun onReconnectOKMessageReceived() {
            back.onReconnectOKMessageReceiveda()
        }
    }

    private val logTag: String

    /** Request code of the page that returns a "name" extra. */
    private val nameRequestCode: Int

    private val reconnectListener: ReconnectListener = ReconnectListener(this)

    private lateinit var viewModel: OpenVideoViewModel

    private val uiHandler = Handler()

    private var isActive = false
    private var socketService: GlobalSocketService? = null
    private var liveMessageSocket: LiveMessageSocket? = null
    private var chatMessageReceiver: ChatMessageReceiver? = null
    private var audioRouteController: AudioRouteController? = null
    private var videoAdapter: VideoViewAdapterNewUIKt? = null
    private var chatAdapter: ChatViewKtAdapter? = null
    private var requestMicDialog: RequestMicListDialogNewUIKt? = null
    private var backPressHandler: InvitePanel? = null
    private var chatDialog: ChatInputDialog? = null

    private var isCountdownRunning = false

    private var isCameraOn = false

    private var isAutoAcceptEnabled: Boolean = false

    private var bitmapProvider: OpenVideoBitmapProvider? = null


    @SuppressLint("NotifyDataSetChanged")
    override fun initViewsAndEvents() {
        Log.d(logTag, "initViewsAndEvents: init")
        doUnRegisterReceiver()
        viewModel.init(this)
        initBindinService()
        viewModel.nfs.initFloatingWindow(this)
        initRecyclerVideo()
        initRecyclerAudience()
        initRecyclerChat()
        updateVideoLayout()
        updateAudienceNum()
        updateIsCountdownTime()
        initDanmaku()
        // CLOSED is the fallback when userStatus has no value yet.
        userStatusCheck(
            viewModel.userStatus.value ?: OpenVideoViewModel.UserStatus.CLOSED
        )
        showControlContainer()
        startFpsMonitor()
        // The dialog is created only once. Its mic list and listeners below are reassigned every
        // time this method runs.
        if (requestMicDialog == null) {
            requestMicDialog = RequestMicListDialogNewUIKt(this)

        }
        requestMicDialog!!.requestMicList = viewModel.requestMicList
        requestMicDialog!!.setAgreeMicRequestListener {
            agreeMicRequest(it)
        }
        requestMicDialog!!.setSendCancelApplyListener {
            sendCancelApply(it)
        }
        viewModel.updateRoomUIFunction {
            updateRoomUI()
        }

        viewModel.userStatus.observe(this) { status ->
            handleUserStatus(status)
            userStatusView.setStatus(status)
            Log.d(
                logTag,
                "userStatus:$status isBroadcaster:${viewModel.isBroadcaster} "
            )
            // The three nested checks mean the preference is read only once, for a room owner who
            // is not the broadcaster. The flag is set first, so later ROOM_OWNER emissions never
            // reset autoAccept. A missing "switchAutoMic" key reads as false.
            if (status == OpenVideoViewModel.UserStatus.ROOM_OWNER) if (!viewModel.isBroadcaster) if (!viewModel.hasHandledRoomOwner) {
                viewModel.hasHandledRoomOwner = true // 标记已处理
                viewModel.autoAccept =
                    sharedPreferences.getBoolean("switchAutoMic", false)
                updateAutoAcceptUI(true)
            }
        }

        viewModel.openMic.observe(this) { open ->
            Log.d(logTag, "openMic: $open")
            bind.micIcon.setImageResource(
                if (open) R.drawable.ic_color_mic else R.drawable.ic_color_mic_off
            )
        }
        // Only state 0 shows the headset-on icon. Any other value shows it off.
        bind.backRoomMicIcon.setImageResource(
            if (viewModel.backRoomMIcState == 0) R.drawable.ic_color_headset else R.drawable.ic_color_headset_off
        )
        val publishers = viewModel.videoPublishers.size
        // The publisher count is read once here, and the button appears only for three or more
        // publishers.
        bind.videoPageButton?.visibility = if (publishers > 2) View.VISIBLE else View.GONE
        bind.videoPageButton?.setOnClickListener { onVideoPageClick(this, it) }
        refreshControls()

        bind.danmakuButton.setOnClickListener { onDanmakuClick(this, it) }
        bind.themeDivider?.visibility = if (this.isDark()) View.GONE else View.VISIBLE
        // For example, in dark mode 10dp at a density of 2.0 becomes 20px. toInt truncates any
        // fraction.
        val margin = if (this.isDark()) 10f else 3f
        bind.topBarLayout?.let {
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    margin,
                    it.resources.displayMetrics
                ).toInt()
                // Assigning the params back makes the view request a new layout.
                it.layoutParams = this
            }
        }
        bind.sendImageButton?.setOnClickListener {
            onSendImageClick(this, it)
        }
        bind.sendTextButton.setOnClickListener {
            onSendTextClick(this, it)
        }
        bind.settingsButton?.setOnClickListener {
            onSettingsClick(this, it)
        }
        bind.nameText.setOnClickListener {
            onNameTextClick(this, it)
        }
        bind.closeRoomButton.setOnClickListener {
            onCloseRoomClick(it)
        }
        bind.feedbackButton?.setOnClickListener {
            onFeedbackClick(this, it)
        }
        bind.moreButton.setOnClickListener { onMoreClick(this, it) }
        bind.shopButton?.setOnClickListener {
            onShopClick(this, it)
        }
        bind.menuButton.setOnClickListener {
            onMenuClick(this, it)
        }
        bind.switchCameraButton.setOnClickListener {
            onSwitchCameraClick(this, it)
        }
        bind.requestMicButton.setOnClickListener {
            onRequestMicClick(this, it)
        }
        bind.autoHideIcon?.setImageResource(if (viewModel.isAutoHideEnabled) R.drawable.ic_auto_hide_on else R.drawable.ic_auto_hide_off)
        bind.autoHideButton?.setOnClickListener { onAutoHideClick(this, it) }
        bind.tipText?.setOnClickListener { onTipTextClick(this, it) }
        // This draws content behind the system bars, edge to edge, and the transparent navigation
        // bar lets it show through.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.navigationBarColor = Color.TRANSPARENT
        initVideoRecording()
        showControlsAndResetHideTimer()
        // These visibilities are set after all the control setup above, so this fixed layout is
        // what remains when the method returns.
        bind.messageInput?.visibility = View.GONE
        bind.sendImageButton?.visibility = View.GONE
        bind.hintText?.visibility = View.GONE
        bind.bottomLayout?.visibility = View.GONE
        bind.toolButton.visibility = View.GONE
        bind.closeRoomButton.visibility = View.GONE
        bind.minorLayout?.visibility = View.VISIBLE
        bind.switchCameraButton.visibility = View.VISIBLE
        bind.actionLayout?.setOnClickListener {
            onActionLayoutClick(this, it)
        }
    }

    private fun initWorkerThread() {
        viewModel.talleViaClient.initWorkerThread(
            applicationContext, viewModel.videoSurface,viewModel.userId
        )
    }
    /**
     * 检查给定的时间字符串是否超过2分钟。
     *
     * @param time 输入的时间字符串，格式应为"yyyy-MM-dd HH:mm:ss"。
     * @return 如果当前时间与输入时间的差值大于2分钟，则返回true；否则返回false。
     */
    fun isOverTwoMinutes(time: String): Boolean {
        // 创建一个日期解析器，用于解析字符串形式的时间
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
        // A new SimpleDateFormat is built on each call because it keeps mutable parse state and
        // must not be shared between threads. The string is read in the device's default time
        // zone. For example, a time three minutes old gives a diff of 180000, which is more than
        // 120000, so the result is true. Exactly 120000, a future time or an unparseable string
        // all give false.
        try {
            // 将输入的时间字符串解析为Date对象
            val date = sdf.parse(time)
            // 获取当前时间与输入时间的差值（毫秒）
            val diff = System.currentTimeMillis() - date.time
            // 判断差值是否大于2分钟（120000毫秒），并返回结果
            return diff > 2 * 60 * 1000
        } catch (e: Exception) {
            // 打印异常信息
            e.printStackTrace()
        }
        // 如果解析过程中出现异常，默认返回false
        return false
    }

    /**处理其他 Activity 返回的结果*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked. Any result from the name page that carries data updates the
        // label.
        super.onActivityResult(requestCode, resultCode, data)
        //判断哪个Activity返回的  结果
        if (requestCode == nameRequestCode) {
            if (data != null) {
                //获得名字的显示
                val username = data.getStringExtra("name")
                // A missing "name" extra gives null, which leaves the label empty.
                bind.nameText.text = username
            }
        }
    }
}
