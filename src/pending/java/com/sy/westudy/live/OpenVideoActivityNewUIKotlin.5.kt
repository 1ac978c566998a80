package com.sy.westudy.live

import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.api.LiveApi
import common.ApiClient
import common.FileUtils
import app.api2.WsHttpApi
import app.binding.PlayerControlsBinding
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2
import com.sy.westudy.user.activity.MyVipCenterKtActivity
import com.sy.westudy.widgets.ChatInputDialog
import com.sy.westudy.widgets.CountdownDialog
import com.sy.westudy.widgets.TimeUpDialog
import java.text.SimpleDateFormat
import java.util.Locale
import org.webrtc.SurfaceViewRenderer
import t4.a_2
import t4.k_2

class OpenVideoActivityNewUIKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    internal val TAG = this::class.java.simpleName

    // === ViewModel ===
    internal lateinit var viewModel: OpenVideoViewModel

    // === 状态（仅 UI 层相关）===
    private var isMyMicOn = false  // 自己是否开麦
    private var isStopped = false
    private var resumeRecording = false

    // === 本次连麦会话计时 ===
    private var totalMicMillis = 0L
    private var sessionStartMillis = 0L

    // === 定时器（Handler 类型）===
    private val handler2: Handler = Handler(Looper.getMainLooper())
    private val runnable2: Runnable = Runnable { onRunnable2Run() }

    // === 计时弹窗 ===
    private var ownLiveBuyDialog: TimeUpDialog? = null

    // === 对话框 ===
    internal var liveRoomChatDialog: ChatInputDialog? = null

    // ═══════════════════════════════════════════════════════════════════════
    //  点击 handler 方法
    // ═══════════════════════════════════════════════════════════════════════

    private fun onReportClicked(view: View) {
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra("userId", viewModel.userId)
        intent.putExtra("type", 1)
        intent.putExtra("roomId", viewModel.roomId)
        // The complained-about user is the room owner, not the current user.
        intent.putExtra("complainedUserId", viewModel.roomOwnerId)
        startActivity(intent)
    }

    private fun onVipClicked(view: View) {
        startActivity(Intent(this, MyVipCenterKtActivity::class.java))
    }

    private fun onToolbarLockClicked(view: View) {
        viewModel.isAutoHideEnabled = !viewModel.isAutoHideEnabled
        // The icon always mirrors the new auto-hide state.
        getBind().lockButton?.setImageResource(
            if (viewModel.isAutoHideEnabled) 2131231360 else 2131231359
        )
        if (viewModel.isAutoHideEnabled) {
            android.widget.Toast.makeText(this, "工具栏已解锁", android.widget.Toast.LENGTH_LONG).show()
            // Unlocking shows the controls again and restarts the hide countdown.
            showControlsAndResetHideTimer()
        } else {
            android.widget.Toast.makeText(this, "工具栏已锁定", android.widget.Toast.LENGTH_LONG).show()
            // Locking cancels the pending auto-hide so the controls stay visible until unlocked.
            handler2.removeCallbacks(runnable2)
            showControlViews()
        }
    }

    private fun onTotalListClicked(view: View) {
        openTotalList()
    }

    private fun onAutoAcceptClicked(view: View) {
        viewModel.autoAccept = !viewModel.autoAccept
        Log.d(TAG, "autoAccept: ${viewModel.autoAccept}")
        updateAutoAcceptUI(true)
    }

    private fun onChatClicked(view: View) {
        // Each click builds a new dialog and replaces the previous reference.
        liveRoomChatDialog = ChatInputDialog()
        liveRoomChatDialog?.show(supportFragmentManager, "LiveRoomChatDialog")
        liveRoomChatDialog?.setListener(LiveChatListener(this))
    }

    private fun onBackClicked(view: View) {
        backOrExit()
    }

    private fun onExitClicked(view: View) {
        exitActivity()
    }

    private fun onTopBackClicked(view: View) {
        backOrExit()
    }

    private fun onShareClicked(view: View) {
        showLiveReportShareDialog()
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  init
    // ═══════════════════════════════════════════════════════════════════════

    private fun initWorkerThread() {
        viewModel.talleViaClient.initWorkerThread(applicationContext, viewModel.videoSurface, viewModel.userId)
    }

    private fun isOverTwoMinutes(dateTime: String): Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return try {
            val date = format.parse(dateTime)
            // Parsed in the device's default time zone. True only when the time is more than
            // 120_000 ms in the past. A future time gives false, and an unparsable string falls
            // into the catch and also gives false.
            System.currentTimeMillis() - date!!.time > 2 * 60 * 1000
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun launchStudyReportIfNeeded() {
        // 本次有过连麦（或正在连麦 / 是本人主播）且时长 ≥ 1 分钟才弹伴学结束语。
        val hadMic = totalMicMillis > 0 || isMyMicOn || viewModel.isBroadcaster()
        if (!hadMic) return
        // No start time recorded means no session to report.
        if (sessionStartMillis <= 0L) return
        // Sessions shorter than 60_000 ms do not open the summary screen.
        if (System.currentTimeMillis() - sessionStartMillis < 60_000L) return
        startActivity(Intent(this, StudyRoomDoneShareActivity::class.java).apply {
            putExtra(
                "roomName",
                viewModel.roomName ?: ""
            )
            putExtra(
                "fallbackSec",
                (getMicDurationMs() / 1000).toInt()
            )
            putExtra(
                "sessionStartMillis",
                sessionStartMillis
            )
            putExtra(
                "sessionEndMillis",
                System.currentTimeMillis()
            )
        })
    }

    internal fun newPopApplyDialog() {
        userAgreementDialog {
            // The agreement callback can run after the activity is gone. Showing a fragment on a
            // destroyed manager would throw, so the dialog is skipped instead.
            if (!isFinishing && !isDestroyed && !supportFragmentManager.isDestroyed) {
                val dialog = CountdownDialog()
                dialog.setCallback { WsHttpApi.fetchApplyRequest(viewModel.userId, ApplyRequestCallback(this)) }
                dialog.show(supportFragmentManager, "ApplyMicDialog")
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Chat 回调
    // ═══════════════════════════════════════════════════════════════════════

    private fun onChatExitA() {
        exitRoomRequest()
    }

    private fun onChatExitB() {
        exitRoomRequest()
    }

    private fun onChatExitC() {
        exitRoomRequest()
    }

    private fun openIdentityVerification() {
        val intent = Intent(this, IdentityVerificationActivityKt2::class.java)
        intent.putExtra("type", "live")
        startActivity(intent)
    }

    private fun openTotalList() {
        a_2.d1()
            .m1(false)
            .n1(getThemeColor(2130969055))
            .q1(OpenTotalListCallback(this))
            .g0()
    }

    internal fun ownerTimeUp() {
        // Leaves the mic and the room first. The room exit here does not finish the app, so the
        // dialog can still be shown. Both dialog buttons then do the full exit.
        xiaMicRequest()
        exitRoomRequestNotFinishApp()

        ownLiveBuyDialog = TimeUpDialog()
        ownLiveBuyDialog?.setFree(false)
        ownLiveBuyDialog?.setCallback(object : TimeUpDialog.TimeUpCallback {
            override fun buyClick() {
                stopVibration()
                val intent = Intent(this@OpenVideoActivityNewUIKotlin, MyVipCenterKtActivity::class.java)
                startActivity(intent)
                exitRoomRequest()
            }

            override fun okClick() {
                stopVibration()
                exitRoomRequest()
            }
        })
        ownLiveBuyDialog?.showDialog(supportFragmentManager, "LiveTimeUpDialog")
    }



    private fun pauseRecordVideo(recorder: TimeLapseRecorder) {
        Log.d(TAG, "pauseRecordVideo: pauseRecording")
        recorder.pauseRecording()
        updateRecordingUI(recorder)
        // The footer is hidden while recording is paused, and shown again on resume.
        getBind().footerContainer.visibility = View.GONE
    }

    private fun pauseVideoWs() {
        WsHttpApi.pauseVideo(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<Boolean> {
            override fun onSuccess(result: Boolean) {}
            override fun onError(cause: Throwable) {
                android.widget.Toast.makeText(this@OpenVideoActivityNewUIKotlin, cause.message, android.widget.Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun onReconnectClicked(dialog: k_2, view: View): Boolean {
        viewModel.talleViaClient.reconnectAfterVideoExit()
        return false
    }

    private fun refreshVideoView(data: Data, strategy: RefreshStrategy) {
        when (strategy) {
            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST -> {
                updateVideoSurface(data.publishers, data.audiences)
                updateVideoPublishers(data.publishers)
            }
            RefreshStrategy.REFRESH_VIDEO_LIST -> updateVideoPublishers(data.publishers)
            RefreshStrategy.REFRESH_ONLINE_LIST -> {
                updateVideoSurface(data.publishers, data.audiences)
            }
            else -> {}
        }
    }

    /** 同步 vlog 二级弹窗里"已录时长 / 进度条 / 提示"三个视图。 */
    private fun refreshVlogRetainDialogViews(view: View, recorder: TimeLapseRecorder) {
        val remainingMs = recorder.remainingTo20MinMs
        // Rounds up to whole minutes with a floor of 1, e.g. 61_000 ms left gives (61_000 +
        // 59_999) / 60_000 = 2 minutes.
        val remainingMin = ((remainingMs + 60_000 - 1) / 60_000).toInt().coerceAtLeast(1)
        // Percent of the 20-minute target (1_200_000 ms) already recorded, e.g. 300_000 ms left
        // gives 900_000 * 100 / 1_200_000 = 75. A negative remainder gives more than 100, so it is
        // clamped below.
        val progress = ((1_200_000L - remainingMs) * 100 /
                1_200_000L).toInt()

        view.findViewById<TextView?>(R.id.dialogElapsedTime)?.text = recorder.elapsedTime

        // At or past 20 minutes the hint switches to the save prompt, so the rounded minute count
        // is never shown as 0.
        view.findViewById<TextView?>(R.id.dialogHintText)?.text = if (remainingMs <= 0) {
            "已录满 20 分钟，点「结束」即可保存你的学习Vlog"
        } else {
            "再录 $remainingMin 分钟就能生成你的学习Vlog，自动保存在「我的-视频Vlog」"
        }

        view.findViewById<ProgressBar?>(R.id.progressBar)?.progress = progress.coerceIn(0, 100)
    }

    private fun releaseVideoPublishers() {
        val surfaces = viewModel.videoSurface.values.filterIsInstance<SurfaceViewRenderer>()
        // Renderers are released before the map is cleared, because afterwards nothing holds them
        // to release.
        surfaces.forEach { it.release() }
        viewModel.videoSurface.clear()
        // Null when external storage is unavailable, in which case the cached pictures are left in
        // place.
        val pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        FileUtils.deleteDir(pictures)
    }

    private fun resumeRecordVideo(recorder: TimeLapseRecorder) {
        Log.d(TAG, "resumeRecordVideo: resumeRecording")
        // While video is paused the recorder is not resumed. If the activity is stopped, the
        // request is remembered in resumeRecording instead of being dropped.
        if (viewModel.pauseVideo) {
            android.widget.Toast.makeText(this, "请先在连麦页开启视频", android.widget.Toast.LENGTH_SHORT).show()
            Log.d(TAG, "resumeRecordVideo: isStopped:$isStopped")
            if (isStopped) {
                resumeRecording = true
            }
            return
        }
        recorder.resumeRecording()
        updateRecordingUI(recorder)
        getBind().footerContainer.visibility = View.VISIBLE
    }

    private fun resumeVideoWs() {
        WsHttpApi.resumeVideo(viewModel.roomId, viewModel.userId, object : ResumeVideoCallback() {

        })
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Runnable
    // ═══════════════════════════════════════════════════════════════════════

    private fun onRunnable2Run() {
        // The callback is posted on the main looper and can fire after finish() was called. Hiding
        // views then is skipped.
        if (isFinishing) return
        hideControlContainer()
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  API 调用
    // ═══════════════════════════════════════════════════════════════════════

    private fun selfMicOpRequest(type: Int) {
        val service = ApiClient.getInstance().createService(LiveApi::class.java)
        service.setSelfMic(viewModel.roomId, viewModel.userId, type)
            .V(SelfMicOpCallback())
    }

}
