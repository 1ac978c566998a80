package com.sy.westudy.minor.home.Live

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.Toast
import app.api.LiveApi
import app.api2.ApiClient
import network.TermsDialog
import app.api2.WsHttpApi
import app.binding.PlayerControlsBinding
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.live.LiveBaseActivityNewUI
import com.sy.westudy.live.OpenVideoViewModel
import com.sy.westudy.live.RoomExitReason
import com.sy.westudy.live.RoomExitReporter
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.UserLiveStatusData
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.user.activity.MyVipCenterKtActivity
import com.sy.westudy.widgets.ChatInputDialog
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.TimeUpDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.webrtc.SurfaceViewRenderer
import t4.a_2
import t4.k_2

class MinorOpenVideoActivityKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    private lateinit var viewModel: OpenVideoViewModel

    private var isScreenShared = false

    private var liveMessageSocket: LiveMessageSocket? = null

    private var videoEnabled = false

    private var isCountdownRunning: Boolean = false

    private var isMicMuted: Boolean = false

    private var bitmapProvider: OpenVideoBitmapProvider? = null

    // ================ UI 组件 ================
    // 限时时间到了的弹出窗口
    private var infoDialog: TimeUpDialog? = null
    private var chatInputDialog: ChatInputDialog? = null
    private var msgResumeDialog: k_2? = null
    private lateinit var reconnectListener: ReconnectListener

    class ReconnectListener(
        private val back: MinorOpenVideoActivityKotlin
    ) : GlobalSocketService.ReconnectOKMessageListener {

        override fun onReconnectOKMessageReceived() {
            back.onReconnectOKMessageReceiveda()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        event.fromScreen
    }

    override fun onPause() {
        super.onPause()

        // While nfs.isShou is true, pausing is skipped entirely, so the camera keeps running;
        // onResume then hides that overlay and refreshes the video list.
        if (viewModel.nfs.isShou) {
            return
        }

        // Only broadcasters and the room owner publish local video, so other users have nothing to
        // pause.
        if (viewModel.userStatus != OpenVideoViewModel.UserStatus.BROADCAST
            && viewModel.userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER
        ) {
            return
        }
        // 停止OpenVidu视频采集
        viewModel.talleViaClient.pauseCamera()
        // 停止视频编码
        bitmapProvider = null
        // The pauseVideo flag keeps repeated onPause calls from sending more than one pause
        // request; onResume clears it again once video is back on.
        if (!viewModel.pauseVideo) {
            pauseVideoWs()
        }
        viewModel.pauseVideo = true
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // runWorkThreadInit runs only from the permission callback, so setup waits for the camera
        // and audio request to finish.
        requestCameraAndAudioPermissions {
            runWorkThreadInit()
        }
    }

    fun onReconnectOKMessageReceiveda() {
        Log.i(logTag, "tallevia 收到断网重连OK的消息")
        WsHttpApi.getUserLiveStatus(
            viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<UserLiveStatusData>() {
                override fun onSuccess(result: UserLiveStatusData) {
                    val inRoomState = result.inRoomState
                    val roomValidState = result.roomValidState

                    // A null or non-zero roomValidState means the room still exists. In that case
                    // the user is sent out only when inRoomState is 0, meaning they were removed
                    // while offline. A roomValidState of exactly 0 always ends in the room-invalid
                    // exit below.
                    if (roomValidState == null || roomValidState != 0) {
                        if (inRoomState?.equals(0) == true) {
                            showExitReport(
                                RoomExitReporter.report(
                                    this@MinorOpenVideoActivityKotlin,
                                    RoomExitReason.NETWORK_REMOVED,
                                    viewModel.roomId,
                                    viewModel.roomName,
                                    null
                                )
                            )
                            // The 5000 ms delay keeps the exit report on screen before the room is
                            // left.
                            handlerOf().postDelayed({ runExitRoom() }, 5000)
                        }
                        return
                    }

                    showExitReport(
                        RoomExitReporter.report(
                            this@MinorOpenVideoActivityKotlin,
                            RoomExitReason.ROOM_INVALID,
                            viewModel.roomId,
                            viewModel.roomName,
                            null
                        )
                    )
                    handlerOf().postDelayed({ runExitRoom() }, 5000)
                }

                override fun onError(throwable: Throwable) {
                    Toast.makeText(
                        this@MinorOpenVideoActivityKotlin,
                        "由于网络原因，获取用户房间信息发生错误",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },
        )
    }

    override fun onResume() {
        super.onResume()
        // isMicMuted is true only between onStop and onResume. resumeRecordVideo reads it to
        // decide whether to defer the resume.
        isMicMuted = false
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
        msgResumeDialog?.H1()
        // isScreenShared is set in onStop only when recording was running and not paused. It is
        // consumed here once, so the resume dialog appears at most once per stop.
        if (viewModel.timeLapseRecorder != null && viewModel.timeLapseRecorder!!.isRunning && isScreenShared) {
            isScreenShared = false
            msgResumeDialog = getMsgResumeDialogX().g0()
        }
        if (viewModel.nfs.isShou) {
            viewModel.nfs.goneOverlay()
            videoAdapter!!.notifyDataSetChanged()
        }
        viewModel.talleViaClient.resumeLocalVideoCapture()
        if (viewModel.userStatus == OpenVideoViewModel.UserStatus.BROADCAST) {
            // 再次回到页面的时候需要控制用户开启视频后才开始
            if (!videoEnabled) {
                return
            }
            // OpenVidu视频采集和视频编码
            viewModel.talleViaClient.resumeCamera()
            // This must be cleared before resumeRecordVideo below, which bails out while
            // pauseVideo is true.
            viewModel.pauseVideo = false
            resumeVideoWs()
            updatePrivateVideoBitmapProvider(getLandscapeDirection())
            Log.d(logTag, "onResume: isResumeRecordVideo:$isCountdownRunning")
            // isCountdownRunning is set when a resume was refused while the activity was stopped.
            // It is retried here now that video is back, then always cleared.
            if (isCountdownRunning) {
                resumeRecordVideo(viewModel.timeLapseRecorder!!)
            }
            isCountdownRunning = false
        } else if (viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
            // 再次回到页面的时候需要控制用户开启视频后才开始
            if (!videoEnabled) {
                return
            }
            // OpenVidu视频采集和视频编码
            viewModel.talleViaClient.resumeCamera()
            viewModel.pauseVideo = false
            resumeVideoWs()
            updatePrivateVideoBitmapProvider(getLandscapeDirection())
            Log.d(logTag, "onResume: isResumeRecordVideo:$isCountdownRunning")
            if (isCountdownRunning) {
                resumeRecordVideo(viewModel.timeLapseRecorder!!)
            }
            isCountdownRunning = false
        }
    }

    override fun onStop() {
        super.onStop()
        isMicMuted = true
        if (viewModel.timeLapseRecorder != null && viewModel.timeLapseRecorder!!.isRunning) {
            // While stopped, the recorder is fed from EmptyBitmapProvider. onResume restores the
            // real provider through updatePrivateVideoBitmapProvider.
            viewModel.timeLapseRecorder?.updateBitmapProvider(EmptyBitmapProvider())
            if (!viewModel.timeLapseRecorder!!.isPaused) {
                isScreenShared = true
            }
            pauseRecordVideo(viewModel.timeLapseRecorder!!)
        }
    }

    private fun openTotalList() {
        a_2.d1()
            .m1(false)
            .n1(getThemeColor(2130969055))
            .q1(CheerRecordAdapterDialog(this))
            .g0()
    }

    private fun ownerTimeUp() {
        // The mic is dropped and the room left on the server before the dialog opens. Both buttons
        // then stop vibration and exit locally.
        xiaMicRequest()
        exitRoomRequestNotFinishApp()
        infoDialog = TimeUpDialog()
        infoDialog?.setFree(false)
        infoDialog?.setCallback(object : TimeUpDialog.TimeUpCallback {
            override fun buyClick() {
                runStopVibration()
                //  to  购买vip
                val i = Intent(this@MinorOpenVideoActivityKotlin, MyVipCenterKtActivity::class.java)
                startActivity(i)
                runExitRoom()
            }

            override fun okClick() {
                runStopVibration()
                runExitRoom()
            }
        })
        infoDialog?.showDialog(supportFragmentManager, "LiveTimeUpDialog")
    }

    private fun pauseRecordVideo(timeLapseRecorder: TimeLapseRecorder) {
        Log.d(logTag, "pauseRecordVideo: pauseRecording")
        timeLapseRecorder.pauseRecording()
        updateRecordingUI(timeLapseRecorder)
        // The footer is hidden while recording is paused and made visible again in
        // resumeRecordVideo.
        getBind().footerContainer.visibility = View.GONE
    }


    private fun pauseVideoWs() {
        WsHttpApi.pauseVideo(
            viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<Boolean>() {
                override fun onError(t: Throwable) {
                    Toast.makeText(this@MinorOpenVideoActivityKotlin, t.message, Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onSuccess(data: Boolean) {
                }
            })
    }

    private fun refreshVideoView(data: Data, strategy: RefreshStrategy) {
        when (strategy) {
            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST -> {
                updateVideoSurface(data.publishers, data.audiences)
                updateVideoPublishers(data.publishers)
            }

            RefreshStrategy.REFRESH_VIDEO_LIST -> {
                updateVideoPublishers(data.publishers)
            }

            RefreshStrategy.REFRESH_ONLINE_LIST -> {
                updateVideoSurface(data.publishers, data.audiences)
            }

            else -> {

            }
        }
    }

    private fun releaseVideoPublishers() {
        // Each renderer is released before the map is cleared; after clear() they could no longer
        // be reached.
        viewModel.videoSurface.values
            .filterIsInstance<SurfaceViewRenderer>()
            .forEach { it.release() }
        viewModel.videoSurface.clear()
        // getExternalFilesDir returns null when shared storage is unavailable. Then only the
        // picture cleanup is skipped, and the surfaces are already released.
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        TermsDialog.deleteDirectory(dir)
    }

    private fun resumeRecordVideo(timeLapseRecorder: TimeLapseRecorder) {
        Log.d(logTag, "resumeRecordVideo: resumeRecording")
        if (viewModel.pauseVideo) {
            Toast.makeText(this, "请先在连麦页开启视频", Toast.LENGTH_SHORT).show()
            Log.d(logTag, "resumeRecordVideo: isStopped:$isMicMuted")
            // A refused resume is remembered only while the activity is stopped, so onResume can
            // retry it. A refusal in the foreground just shows the toast.
            if (isMicMuted) {
                isCountdownRunning = true
            }
            return
        }
        timeLapseRecorder.resumeRecording()
        updateRecordingUI(timeLapseRecorder)
        getBind().footerContainer.visibility = View.VISIBLE
    }

    private fun resumeVideoWs() {
        WsHttpApi.resumeVideo(
            viewModel.roomId,
            viewModel.userId,
            BooleanCallback()
        )
    }

    private fun selfMicOpRequest(action: Int) {
        val liveApi = ApiClient.getInstance().createService(
            LiveApi::class.java
        )
        liveApi.setSelfMic(viewModel.roomId, viewModel.userId, action)
            .V(SelfMicOpRequestCallback())
    }

    private fun sendRevocationMessage(message: ChatMessage) {
        val content = JSONObject()
        content.put("connectType", "app-自习室")
        content.put("type", 330)
        content.put("fromUserId", viewModel.userId)
        val extras = JSONObject()
        extras.put("fromName", message.userName)
        extras.put("fromAvatar", message.userAvatar)
        // The recalled message is identified by id inside extras, and toId addresses the whole
        // room.
        extras.put("recalledMessageId", message.id)
        content.put("toId", viewModel.roomId)
        content.put("extras", extras)
        // If the socket is missing or closed, the recall message is dropped with no retry or
        // queue.
        if (liveMessageSocket != null && liveMessageSocket!!.isOpen()) {
            liveMessageSocket!!.send(content.toString())
            Log.e("sendRevocationMessage", content.toString())
        }
    }

    fun sendTextSocketMessage(msg: String) {
        getPersonInfoRequest(SocketMessageAction(msg, this))
    }

    private var vibrator: Vibrator? = null

    private var chatAdapter: ChatViewKtAdapter? = null
    private var requestMicDialog: RequestMicListDialogNewUIKt? = null
    private var videoAdapter: VideoViewAdapterNewUIKt? = null
    private val logTag: String = MinorOpenVideoActivityKotlin::class.java.simpleName
    lateinit var chatPanel: LiveReportShareDialog
    lateinit var prefs: SharedPreferences
    lateinit var uiHandler: Handler
    private lateinit var hideControlsRunnable: Runnable

    private fun showControlContainer() {
        // With auto-hide off, controls are only ever shown and no timer is posted.
        if (!viewModel.isAutoHideEnabled) {
            showControlViews()
            return
        }
        // Any pending auto-hide is removed first, so an older timer cannot hide controls that were
        // just shown.
        uiHandler.removeCallbacks(hideControlsRunnable)
        // Tapping toggles the panel: visible controls hide at once, hidden ones are shown and
        // auto-hide after 10 s (10_000 ms).
        if (getBind().infoPanel?.visibility == View.VISIBLE) {
            hideControlContainer()
        } else {
            showControlViews()
            uiHandler.postDelayed(hideControlsRunnable, 10_000L)
        }
    }

    private fun showControlViews() {
        getBind().infoPanel?.visibility = View.VISIBLE
        getBind().danmakuPanel?.visibility = View.INVISIBLE
        getBind().sendButton.visibility = View.INVISIBLE
    }

    companion object
}
