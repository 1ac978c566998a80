package com.sy.westudy.minor.home.Live

import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import app.binding.PlayerControlsBinding
import com.sy.westudy.live.LiveBaseActivityNewUI
import com.sy.westudy.live.OpenVideoViewModel
import com.sy.westudy.live.ReportActivity
import com.sy.westudy.live.model.AudioRouteController
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.ChatInputDialog

import org.webrtc.SurfaceViewRenderer

import app.invite.InvitePanel

class MinorOpenVideoActivityKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {
    private val delayHandler : Handler = Handler(Looper.getMainLooper())
    private lateinit var viewModel : OpenVideoViewModel

    private var videoAdapter : VideoViewAdapterNewUIKt? = null
    private var chatAdapter : ChatViewKtAdapter? = null

    private var chatDialog : ChatInputDialog? = null

    private val chatPanel : LiveReportShareDialog = LiveReportShareDialog()

    private var isTransform = false

    private var timeLapseRecorderService: TimeLapseRecorderService? = null

    private var liveMessageSocket: LiveMessageSocket? = null
    private var audioRouteController : AudioRouteController? = null

    private var backPressHandler : InvitePanel? = null

    private val logTag : String = "MinorOpenVideoActivityKotlin"

    private var isAutoAcceptEnabled = false
    private lateinit var elapsedTimeText: String

    private var requestMicDialog : RequestMicListDialogNewUIKt? = null

    // 声明重连监听接口
    private val reconnectListener : ReconnectListener = ReconnectListener(this)

    companion object

    // 创建静态内部类
    private class ReconnectListener(back : MinorOpenVideoActivityKotlin) : GlobalSocketService.ReconnectOKMessageListener {
        private val activity : MinorOpenVideoActivityKotlin

        init {
            this.activity = back
        }

        override fun onReconnectOKMessageReceived() {
            activity.onReconnectOKMessageReceiveda()
        }
    }

    override fun getViewBinding() : PlayerControlsBinding {
        return PlayerControlsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        bind.chatView.setOnTouchListener { v, _ ->
            v.isFocusable = true
            v.isFocusableInTouchMode = true

            v.requestFocus()
            // Returning false leaves the touch to the view's own handling after it takes focus.
            false
        }
    }

    override fun initListener() {
        super.initListener()

        bind.openMic.setOnClickListener(View.OnClickListener {

            // While backRoomMIcState is 0, only the room owner may toggle the mic. Everyone else
            // gets the toast and returns before any state changes.
            if (viewModel.backRoomMIcState == 0) {
                if (viewModel.userStatus_2 != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    Toast.makeText(this, "房主已开启全员禁麦", Toast.LENGTH_SHORT).show()
                    return@OnClickListener
                }
            }

            // With no value yet, the mic counts as open, so the first tap sets it to false.
            val isCurrentlyOpen = viewModel.openMic.value ?: true
            val newValue = !isCurrentlyOpen

            viewModel.openMic.value = newValue

            viewModel.talleViaClient.muteLocalAudioStream(newValue)

            audioRouteController?.refreshRoute()

            // The request sends 1 when the new value is true and 0 when it is false, the same
            // value passed to muteLocalAudioStream.
            selfMicOpRequest(if (newValue) 1 else 0)
        })

        bind.openCamera.setOnClickListener(View.OnClickListener {
            viewModel.talleViaClient.switchCamera()

            // The flag is flipped after switchCamera, so the mirror below follows the camera now
            // in use.
            viewModel.isFrontCamera = !viewModel.isFrontCamera


            // The cast needs the entry under the own userId to be a SurfaceViewRenderer. A missing
            // entry or another type throws here.
            val videoView = viewModel.videoSurface.get(viewModel.userId) as SurfaceViewRenderer

            videoView.setMirror(viewModel.isFrontCamera)
        })

        // 全员禁麦开关：根据当前状态切换图标并发送请求
        bind.btnAllMic.setOnClickListener(View.OnClickListener {
            // This only sets the icon and sends the opposite of the current state.
            // backRoomMIcState itself is not changed here.
            if (viewModel.backRoomMIcState == 0) {
                bind.btnAllMic.setImageResource(2131231266)
                allMicRequest(1)
            } else {
                bind.btnAllMic.setImageResource(2131231265)
                allMicRequest(0)
            }
        })

        bind.sendMessage.setOnClickListener(View.OnClickListener {
            checkUserShangMai()
        })

        bind.btnAudience.setOnClickListener(View.OnClickListener {
            videoSwitch()
        })

        bind.btnTransform.setOnClickListener(View.OnClickListener {
            isTransform = !isTransform
            bind.btnTransform?.setImageResource(if (isTransform) 2131231290 else 2131231363)
            videoAdapter?.setIsTransform(isTransform)
            // A full rebind makes every item pick up the new transform flag.
            videoAdapter?.notifyDataSetChanged()
        })

        bind.btnAutoAccept.setOnClickListener(View.OnClickListener {
            viewModel.autoAccept = !viewModel.autoAccept
            Log.d(logTag, "autoAccept: ${viewModel.autoAccept}")
            updateAutoAcceptUI(true)
        })

        bind.btnOrientation.setOnClickListener(View.OnClickListener {
            // Switching orientation always clears isAutoAcceptEnabled.
            isAutoAcceptEnabled = false
            btnSwitchOrientation()
        })

        bind.videoContainer.setOnClickListener(View.OnClickListener {
            showControlContainer()
        })

        bind.btnCloseCountdown.setOnClickListener(View.OnClickListener {
            viewModel.adCountdownTimeVisible = false
            viewModel.isCountdownTime = true
            updateIsCountdownTime()
            // In landscape, configuration handling runs again with a copy of the current
            // configuration, so the layout is recomputed once the countdown is hidden.
            if (isLandscape) {
                onConfigurationChanged(Configuration(resources.configuration))
            }
        })

        bind.btnReport.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, ReportActivity::class.java)
            intent.putExtra("userId", viewModel.userId)
            intent.putExtra("type", 1)
            intent.putExtra("roomId", viewModel.roomId)
            intent.putExtra("complainedUserId", viewModel.roomOwnerId)
            startActivity(intent)
        })
    }
}
