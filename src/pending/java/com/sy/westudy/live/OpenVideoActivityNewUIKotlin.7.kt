package com.sy.westudy.live

import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import app.binding.PlayerControlsBinding
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.openvidunewapi.RtcTalleViaManagerProvider
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.TimeLapseRecorder
import dialogs.CustomDialog
import dialogs.InputDialog
import dialogs.MessageDialog
import app.invite.InvitePanel
import util.TextInfo

class OpenVideoActivityNewUIKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {
    private val TAG = javaClass.simpleName

    private val handler = Handler(Looper.getMainLooper())


    private lateinit var viewModel: OpenVideoViewModel
    private var vlogRetainView: View? = null
    private var shareDialog: InvitePanel? = null
    private var liveMessageSocket: LiveMessageSocket? = null

    private fun showPopupDeleteClick(
        position: Int, popupWindow: PopupWindow, view: View
    ) {
        viewModel.chatMessageList.removeAt(position)
        chatViewKtAdapter?.notifyItemRemoved(position)
        // Removing one row shifts every later row down by one, so the rows from position to the
        // end are rebound to refresh their positions. For example, with 5 messages and position 2,
        // 4 remain and the range covers indexes 2 to 3 (count 2).
        chatViewKtAdapter?.notifyItemRangeChanged(
            position, viewModel.chatMessageList.size - position
        )
        popupWindow.dismiss() // 关闭弹出框

    }

    private fun showPopupRevokeClick(
        item: ChatMessage,
        position: Int,
        popupWindow: PopupWindow,
        view: View
    ) {
        val revocationMessage = createRevocationMessage(
            item.userId,
            item.userName,
            item.id,
            item.createTime,
            item.userRole
        )

        // The message is replaced in place and the list size stays the same, so only this one row
        // needs rebinding.
        viewModel.chatMessageList[position] = revocationMessage
        chatViewKtAdapter?.notifyItemChanged(position)
        // The original item is sent, not the local revocation placeholder.
        sendRevocationMessage(item)
        popupWindow.dismiss()
    }

    private fun showPopupCopyClick(
        anchorView: View, popupWindow: PopupWindow, view: View
    ) {
        Toast.makeText(anchorView.context, "复制成功", Toast.LENGTH_SHORT).show()
        popupWindow.dismiss() // 关闭弹出框

    }

    /**
     * 预留安全弹窗方法（主线程执行，防止崩溃）
     */
    private fun showSafeDialog(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            // The block runs later on the main thread. If the activity finished in the meantime,
            // it is silently skipped.
            if (!isFinishing && !isDestroyed && !supportFragmentManager.isDestroyed) {
                block()
            }
        }
    }

    private fun showShareClick() {
        if (isLandscape()) btnSwitchOrientation()

        shareDialog = InvitePanel(
            InvitePanel.InviteConfig().apply {
                mode = defaultMode
                colorProvider = object : InvitePanel.InviteColorProvider {
                    // The colour provider asks isDark() each time it is read, while darkMode below
                    // is a snapshot taken when the panel is built.
                    override val isDarkMode: Boolean
                        get() = this@OpenVideoActivityNewUIKotlin.isDark()
                }
                darkMode = isDark()
                socket = liveMessageSocket
                roomId = viewModel.roomId
                roomName = viewModel.roomName
                coverUrl = viewModel.roomAvatarUrl
                channelCode = viewModel.inviteCode
            },
        )

        // The panel is shown 300 ms later, after any orientation switch requested above.
        handler.postDelayed({
            shareDialog?.show(this)
        }, 300)
    }


    private fun showVlogMoreDialog() {
        CustomDialog.d1()
                .n1(getThemeColor(R.attr.colorSurfaceDialogX))
                .q1(object : OnBindView<CustomDialog>(R.layout.sy_vlog_layout_hor_more_dialog) {
                    override fun onBind(dialog: CustomDialog, v: View) {
                        // 获取当前用户状态
                        val status = viewModel.userStatus
                        // Only the room owner keeps the flip-camera row and its divider. The
                        // listener is still attached below, but the row is hidden.
                        if (status != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                            v.findViewById<TextView>(R.id.flip_camera_action)
                                .visibility = View.GONE
                            v.findViewById<View>(R.id.divider_flip_to_quality)
                                .visibility = View.GONE
                        }
                        // 投屏控件
                        v.findViewById<TextView>(R.id.cast_action).apply {
                            setOnClickListener {
                                dialog.e1()
                                // Menu rows forward to the existing controls' click handlers. If a
                                // binding view is null, the click does nothing.
                                bind.castButton?.performClick()
                            }
                        }
                        // 摄像机切换控件
                        v.findViewById<TextView>(R.id.flip_camera_action).apply {
                            setOnClickListener {
                                dialog.e1()
                                bind.avatarImage?.performClick()
                            }
                        }
                        // 画质设置控件
                        v.findViewById<TextView>(R.id.quality_action).apply {
                            setOnClickListener {
                                dialog.e1()
                                bind.fullscreenButton?.performClick()
                            }
                        }
                        v.findViewById<TextView>(R.id.exit_action).apply {
                            setOnClickListener {
                                dialog.e1()
                                exitActivity()
                            }
                        }
                    }
                })
                .g0()
    }

    /**
     * 检查视频是否开启并开始录制
     */
    private fun startRecordVideo(timelapse: TimeLapseRecorder) {
        if (viewModel.pauseVideo) {
            Toast.makeText(this, "请先开启视频", Toast.LENGTH_SHORT).show()
            return
        }
        showDialog(StartRecordVideoAction(timelapse, this@OpenVideoActivityNewUIKotlin))
    }

    private var micStartMillis = 0L
    private var isMyMicOn = false
    private var totalMicMillis = 0L
    private fun startMyMicTiming() {
        // Repeated starts keep the first start time, so a running session is never reset.
        if (isMyMicOn) return
        isMyMicOn = true
        micStartMillis = System.currentTimeMillis()
    }
    private fun stopMyMicTiming() {
        if (!isMyMicOn) return
        // Each on/off session adds to the running total. For example, on at 10 000 and off at 70
        // 000 adds 60 000 ms.
        val duration = System.currentTimeMillis() - micStartMillis
        totalMicMillis += duration
        isMyMicOn = false
        micStartMillis = 0L
    }
    private fun startVlogPulse() {
        val tagDivider = bind.tagDivider ?: return
        // An attached animation means it is already pulsing, so it is not restarted.
        if (tagDivider.animation != null) return

        // Alpha goes 1 → 0.35 over 650 ms and back, so one full cycle takes 1.3 s and it never
        // ends by itself.
        val anim = AlphaAnimation(1f, 0.35f).apply {
            duration = 650
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        tagDivider.startAnimation(anim)
    }

    private var hasRecorded: Boolean = false
    private var timeLapseRecorderService: TimeLapseRecorderService? = null
    private lateinit var recordTime: String
    private fun stopRecordVideo(
        timeLapse: TimeLapseRecorder, callback: () -> Unit = {}
    ) {
        // This is set even when stopping fails below.
        hasRecorded = true
        // The time is read before stop(). If there is no recorder, this becomes the string "null".
        recordTime = viewModel.timeLapseRecorder?.elapsedTime.toString()

        Log.d(TAG, "stopRecordVideo: 结束视频")
        val file = timeLapse.stop(viewModel.roomId)
        if (file == null) {
            Log.e(TAG, "stopRecordVideo: 无法结束")
            Toast.makeText(this, "无法结束，请稍后重试", Toast.LENGTH_SHORT).show()
            // The callback still runs on failure so the caller can go on.
            callback()
            return
        }
        updateRecordingUI(timeLapse)
        // Without a service, no name prompt is shown and the callback is not invoked here.
        if (timeLapseRecorderService == null) return

        val defaultName = "Vlog" + timeLapse.getTaskNameFromStartTime()

        InputDialog(
            "保存视频",
            null,
            "确定",
            "取消",
            defaultName,
        )
            .Z1(TextInfo().i(getThemeColor(R.attr.colorSecondary)))
            .R1(TextInfo().i(getThemeColor(R.attr.colorSecondary)))
            .S1(false)
            .p2 { baseDialog, v, inputStr ->
                if (inputStr.isNotEmpty()) {
                    timeLapseRecorderService!!.addTaskName(file, inputStr)
                }
                videoProcessing(file, timeLapseRecorderService!!, callback)
                false
            }
            .h2 { dialog, v, inputStr ->
                videoProcessing(file, timeLapseRecorderService!!, callback)
                false
            }
            .a2(dialogXGetTheme())
            .g0()
    }


    private fun showVlogRetainDialog(timeLapse: TimeLapseRecorder, callback: () -> Unit) {
        CustomDialog.d1().n1(getThemeColor(R.attr.colorSurfaceDialogX)).p1(true)
            .q1(object : OnBindView<CustomDialog>(R.layout.sy_vlog_layout_hor_pause_dialog) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    // The bound view is kept for later refreshes and cleared when the recording is
                    // abandoned.
                    vlogRetainView = v
                    refreshVlogRetainDialogViews(v, timeLapse)

                    v.findViewById<TextView>(R.id.resume_action).setOnClickListener {
                        dialog.e1()
                    }


                    v.findViewById<TextView>(R.id.pause_action).setOnClickListener {
                        MessageDialog.G1().a2(dialogXGetTheme()).b2("放弃本次录制？")
                            .V1("结束后已录内容将不会保存，确定要结束吗？")
                            .Z1(TextInfo().i(getThemeColor(R.attr.colorSecondary)))
                            .R1(TextInfo().i(getThemeColor(R.attr.colorSecondary)))
                            .Y1("确定结束") { baseDialog, v ->
                                vlogRetainView = null
                                dialog.e1()
                                // When the recording is abandoned, the recorder is told not to
                                // save before the UI and the callback are updated.
                                viewModel.timeLapseRecorder?.notSave()
                                updateRecordingUI(timeLapse)
                                callback()
                                false
                            }.Q1("继续录制") { baseDialog, v ->
                                false
                            }.g0()
                    }
                }
            }).g0()
    }

    // fps 监听
    private fun startFpsMonitor() {
        if (viewModel.isFpsInitialized) return
        // Once set, later calls start neither a second loop nor a second listener.
        viewModel.isFpsInitialized = true   // 标记只执行一次

        val runnable = object : Runnable {
            override fun run() {
                viewModel.videoPublishers.forEach {
                    // 初始化状态
                    updateFps(it.userId, null, null, "*")
                }

                // 每3秒重复一次
                handler.postDelayed(this, 3_000)
            }
        }

        handler.post(runnable)

        RtcTalleViaManagerProvider.addFpsUpdateListener { userId, detail ->
            updateFps(userId.toLong(), detail.getFps(), detail.getPacketsLost(), detail.getErrorType())
        }
    }

    private fun startLiveIndicatorPulse() {
        val bottomShadow = bind.bottomShadow ?: return
        if (bottomShadow.animation != null) return

        val anim = AlphaAnimation(1f, 0.35f).apply {
            duration = 650
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        bottomShadow.startAnimation(anim)
    }

    private fun stopLiveIndicatorPulse() {
        val bottomShadow = bind.bottomShadow ?: return
        bottomShadow.clearAnimation()
        // Clearing the animation can leave a faded alpha, so it is reset to fully visible.
        bottomShadow.alpha = 1f
    }

    private var vibrator: Vibrator? = null
    private var handlerVibrator: Handler? = null

    private fun stopVibration() {
        // Pending vibration steps are dropped first so none restarts the vibration after the
        // cancel.
        handlerVibrator?.removeCallbacksAndMessages(null)
        vibrator?.cancel() // 立即停止振动
    }

    private var chatViewKtAdapter: ChatViewKtAdapter? = null

}
