package com.sy.westudy.live

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import app.binding.PlayerControlsBinding
import com.sy.westudy.R
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.RequestMic
import com.sy.westudy.live.model.AudioRouteController
import com.sy.westudy.live.openvidunewapi.RtcTalleViaManagerProvider
import com.sy.westudy.live.openvidunewapi.model.RemoteEventType
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import app.api2.LiveSpeakPermission
import network.RoomApi
import app.api2.ScreenMetrics
import t4.h_2
import t4.k_2
import w4.i_2

class OpenVideoActivityNewUIKotlin :
    LiveBaseActivityNewUI<PlayerControlsBinding>() {

    internal val TAG: String = ""
    private val timeHandler = Handler(Looper.getMainLooper())
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var viewModel: OpenVideoViewModel
    private var requestMicListDialog: RequestMicListDialogNewUIKt? = null
    private var isMyMicOn = false // 我这一轮麦克风是否开启
    private var isNotFirstJoin = false // 继续通话是第二次连接上直播间，此前是第一次
    private var micStartMillis = 0L // 本轮开播后本次开麦的起始时间
    private var totalMicMillis = 0L // 本轮开播后累计开麦时长
    private var sessionStartMillis = 0L // 本轮开播时间
    private var mAudioRouteController: AudioRouteController? = null

    private fun exitRoomRequestNotFinishApp() {
        RoomApi.exitRoom(viewModel.roomId, viewModel.userId, ExitRoomCallback1())

        RoomApi.exitRoom(viewModel.roomId, viewModel.userId, ExitRoomCallback3())

        Log.d(TAG, "exitRoomRequestNotFinishApp")
        val recorder = viewModel.timeLapseRecorder
        // A recording that is still within 20 minutes is discarded; a longer one is stopped and
        // kept under the room id.
        if (recorder != null && recorder.isRunning) {
            if (recorder.isWithin20Minutes) {
                recorder.notSave()
            } else {
                recorder.stop(viewModel.roomId)
            }
        }
        destroyViewMode()
        viewModel.clearResources()
        viewModel.nfs.goneOverlay()
        viewModel.noVipLiveTimer?.cancel()
        viewModel.noVipLiveTimer = null
    }

    /**
     * 连麦申请列表请求
     */
    private fun getApplyListRequest(showDialog: Boolean) {
        RoomApi.getApplyList(
            viewModel.roomId,
            viewModel.userId,
            object :
                RoomApi.ApiCallback<List<RequestMic>>() {
                override fun onSuccess(result: List<RequestMic>) {
                    // The list is replaced, not merged, so entries handled elsewhere disappear on
                    // refresh.
                    viewModel.requestMicList.clear()
                    viewModel.requestMicList.addAll(result)

                    if (viewModel.requestMicList.size <= 0) {
                        requestMicListDialog?.clearMicRequestDialog()
                    }

                    // With auto-accept, every applicant is agreed now and again after 250 ms, and
                    // the dialog is never shown.
                    if (viewModel.autoAccept) {
                        for (i in viewModel.requestMicList) {
                            agreeMicApplyRequest(i.userId)
                        }
                        timeHandler.postDelayed({
                            for (i in viewModel.requestMicList) {
                                agreeMicApplyRequest(i.userId)
                            }
                        }, 250)


                        return
                    }

                    requestMicListDialog?.setIsLandscape(this@OpenVideoActivityNewUIKotlin.isLandscape)
                    requestMicListDialog?.showDialog(bind.countdownTimeLayoutTop)
                }

                override fun onError(t: Throwable) {
                }
            })
    }

    /**
     * 申请连麦请求(主播用和普通用户）
     */
    private fun getPersonInfoRequest(callback: () -> Unit = {}) {
        val activity = this

        LiveSpeakPermission.checkSpeakPermission { allowed, reasonCode, reasonMsg ->
            Log.d(TAG, "getPersonInfoRequest: allowed:$allowed reasonCode:$reasonCode reasonMsg:$reasonMsg")
            // When allowed, only the callback runs. Otherwise a dialog at 70% of screen height
            // shows the reason.
            if (allowed) {
                callback()
                return@checkSpeakPermission
            }

            h_2.R0()
                .apply {
                    n1(Color.parseColor("#6D000000"))
                    // Example: a 2000 px screen gives a 1400 px dialog.
                    o1((ScreenMetrics.screenHeight(activity) * 0.7).toInt())
                    k1(GetPersonInfoRequestDialogCallback(reasonMsg, reasonCode, activity, this@OpenVideoActivityNewUIKotlin))
                }
                .g0()
        }
    }

    /**
     * Returns the first audience with this id, or null when none matches.
     */
    private fun getAudiencesFromSockedMessage(userId: Long): Audiences? {
        return viewModel.audiences.stream().filter { it.userId == userId }
            .findFirst().orElse(null)
    }

    /**
     * Returns the first publisher with this id, or null when none matches.
     */
    private fun getPublishersFromSockedMessage(userId: Long): Publishers? {
        return viewModel.videoPublishers.stream().filter { it.userId == userId }
            .findFirst().orElse(null)
    }

    private fun getFirstView(): View? {
        val s = viewModel.videoSurface

        // Prefers this user's own surface and falls back to any surface. Returns null only when
        // there are no surfaces.
        return if (s.isEmpty()) null else s[viewModel.userId] ?: s.values.first()
    }

    /**
     * Sums closed mic spans plus the span still open. Example: totalMicMillis 60000 with the mic
     * on since 30000 ms ago gives 90000.
     */
    private fun getMicDurationMs(): Long {
        var total = totalMicMillis
        if (isMyMicOn && micStartMillis > 0L) {
            total += System.currentTimeMillis() - micStartMillis
        }
        // With no mic time at all, a broadcaster is credited with the whole time since the session
        // started; other roles stay at 0.
        if (total <= 0L && sessionStartMillis > 0L) {
            if (viewModel.isBroadcaster()) {
                total = System.currentTimeMillis() - sessionStartMillis
            }
        }
        return total
    }

    private fun hideControlContainer() {
        bind.infoPanel?.visibility = View.GONE
        bind.danmakuPanel?.visibility = View.VISIBLE
        bind.sendButton.visibility = View.VISIBLE
    }

    private fun getMsgResumeDialogX(): k_2 {
        return k_2.G1()
            .a2(dialogXGetTheme())
            .Z1(i_2().i(getThemeColor(R.attr.color_text2)))
            .R1(i_2().i(getThemeColor(R.attr.color_text2)))
            .b2("当前录制已暂停")
            .X1("继续录制")
            .P1("关闭弹窗")
            .S1(false)
            .O1 { _, _ ->

                return@O1 false
            }
            .W1 { dialog, v ->
                resumeRecordVideo(viewModel.timeLapseRecorder!!)
                return@W1 false
            }
    }

    private fun initBindinService() {
        initSocketService()
        doRegisterReceiver()
        initEventbus()



        bind.playButton.setOnClickListener { view ->
            if (viewModel.backRoomMIcState == 0) {
                if (viewModel.userStatus_2 != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    Toast.makeText(this, "房主已开启全员禁麦", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }

            // An unset openMic counts as on, so the first tap turns it off.
            val micOn = !(viewModel.openMic.value ?: true)
            viewModel.openMic.value = micOn

            viewModel.talleViaClient.muteLocalAudioStream(micOn)
            mAudioRouteController?.refreshRoute()
            // The server is told the new state as 1 (on) or 0 (off).
            selfMicOpRequest(if (micOn) 1 else 0)
            Toast.makeText(
                this,
                if (micOn) "麦克已开启" else "麦克已关闭",
                Toast.LENGTH_LONG
            ).show()
        }
        bind.castButton.setOnClickListener { view ->
            getPersonInfoRequest()
        }

        bind.avatarImage.setOnClickListener { view ->
            // 显示连麦申请列表
            if (viewModel.requestMicList.size <= 0) getApplyListRequest(true)
            else {
                requestMicListDialog?.setIsLandscape(this.isLandscape)
                requestMicListDialog?.showDialog(bind.countdownTimeLayoutTop)
            }
        }

        bind.durationText?.setOnClickListener { view ->
            val dialog = fun () {
                // This needs a recorder to exist. A running recorder is paused and stopped; any
                // other recorder is resumed.
                if (viewModel.timeLapseRecorder!!.isRunning) {
                    viewModel.timeLapseRecorder?.pause()
                    viewModel.timeLapseRecorder?.state = false
                    viewModel.timeLapseRecorder?.stop(viewModel.roomId)

                    bind.bottomShadow.setBackgroundResource(R.drawable.black_bg_round_bottom_12)
                    bind.bottomShadow.clearAnimation()

                    stopLiveIndicatorPulse()
                    Toast.makeText(this, "已暂停屏幕录制", Toast.LENGTH_LONG).show()
                } else {
                    viewModel.timeLapseRecorder?.resume()
                    viewModel.timeLapseRecorder?.state = true
                    bind.bottomShadow.setBackgroundResource(R.drawable.black_bg_round_bottom_12_animator)
                    startLiveIndicatorPulse()
                    Toast.makeText(this, "屏幕继续录制", Toast.LENGTH_LONG).show()
                }
            }

            dialog.invoke()
        }

        // 唤出键盘
        bind.inputBar.setOnClickListener { view ->
            showKeyboard()
        }

        bind.fullscreenButton.setOnClickListener { view ->
            isFullscreenMode = !isFullscreenMode
            // Only infoPanel differs between the two modes; danmaku and send stay visible in both.
            if (isFullscreenMode) {
                hideControlContainer()
                bind.fullscreenButton.setImageResource(R.drawable.ic_fullscreen_does)
            } else {
                bind.infoPanel?.visibility = View.VISIBLE
                bind.danmakuPanel?.visibility = View.VISIBLE
                bind.sendButton.visibility = View.VISIBLE
                bind.fullscreenButton.setImageResource(R.drawable.ic_fullscreen)
            }
        }

        RtcTalleViaManagerProvider.let {
            it.clearEventListeners()
            // Listeners are cleared first, so calling this again leaves exactly one listener. Each
            // event is handled 210 ms later on the main thread.
            it.addEventListener { event: RemoteEventType ->
                Handler(Looper.getMainLooper()).postDelayed({
                    when (event) {
                        RemoteEventType.JOINED -> {
                            // The animated background shows only while the recorder runs unpaused;
                            // every other case gets the static one.
                            val recorder = viewModel.timeLapseRecorder
                            if (recorder != null && recorder.isRunning) {
                                if (!viewModel.timeLapseRecorder!!.isPaused) {
                                    bind.bottomShadow.setBackgroundResource(R.drawable.black_bg_round_bottom_12_animator)
                                    startLiveIndicatorPulse()
                                } else {
                                    bind.bottomShadow.setBackgroundResource(R.drawable.black_bg_round_bottom_12)
                                    stopLiveIndicatorPulse()
                                }
                            } else {
                                bind.bottomShadow.setBackgroundResource(R.drawable.black_bg_round_bottom_12)
                                stopLiveIndicatorPulse()
                            }

                            // isNotFirstJoin is set only by RECONNECTING, so the first join posts
                            // no reconnect message.
                            if (isNotFirstJoin) addSystemMessageNotifyDataSetChanged("重连成功")
                        }

                        RemoteEventType.RECONNECTING -> {
                            bind.bottomShadow.setBackgroundResource(R.drawable.black_bg_round_bottom_12_state)
                            // Marks that a reconnect happened, so the next JOINED posts a
                            // reconnect message.
                            isNotFirstJoin = true
                        } // 显示重连中样式

                        RemoteEventType.NETWORK_ERROR -> {
                            bind.bottomShadow.setBackgroundResource(R.drawable.black_bg_round_bottom_12_state)
                        } // 显示网络异常样式

                        else -> {}
                    }
                }, 210L)
            }
        }
    }

}
