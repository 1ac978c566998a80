package com.sy.westudy.live

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import app.api2.WsHttpApi
import app.binding.PlayerControlsBinding
import app.invite.InvitePanel
import com.sy.westudy.R
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.model.FFmpegStatus
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.utils.SharedPreUtil
import java.io.File
import t4.k_2
import ub.d_2
import w4.i_2

class OpenVideoActivityNewUIKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        initLogMemory()
        
        super.onDestroy()
        // 关闭唤醒锁和Activity标志
        releaseWakeLock()
        
        if (!viewModel.talleViaClient.isUnpublishTalleViaWebRTC()) {
            viewModel.talleViaClient.unpublishTalleViaWebRTC(viewModel.closeReason)
        }

    }

    private var liveSocketService: GlobalSocketService? = null
    private var uiPauseVideo = false

    private var danmakuContext: d_2? = null

    val TAG: String = javaClass.simpleName
    lateinit var viewModel: OpenVideoViewModel

    private val handler = Handler(Looper.getMainLooper())
    private val handler2 = Handler(Looper.getMainLooper())
    private lateinit var runnable2: Runnable
    private var chatViewKtAdapter: ChatViewKtAdapter? = null
    private var shareDialog: InvitePanel? = null


    private fun userStatusCheck(userStatus: OpenVideoViewModel.UserStatus) {
        Log.d(TAG, "userStatusCheck: userStatus:$userStatus")
        val isTimeLapseRecorderRunning =
            viewModel.timeLapseRecorder?.isRunning == true

        when (userStatus) {
            OpenVideoViewModel.UserStatus.BROADCAST -> {

                bind.controlBar.visibility = View.VISIBLE

                if (isTimeLapseRecorderRunning) {
                    bind.videoContainer.visibility = View.GONE
                    bind.avatarImage.visibility = View.GONE
                    bind.fullscreenButton.visibility = View.GONE
                    bind.loadingContainer.visibility = View.GONE
                } else {
                    // 默认逻辑
                    bind.videoContainer.visibility = View.GONE
                    bind.avatarImage.visibility = View.GONE
                    bind.fullscreenButton.visibility = View.VISIBLE
                    bind.loadingContainer.visibility = View.VISIBLE
                }

                bind.inputBar.visibility = View.GONE
                bind.episodePanel.visibility = View.GONE
                bind.danmakuToggle?.visibility = View.VISIBLE
                bind.volumeButton.visibility = View.GONE
                bind.topShadow.visibility = View.VISIBLE
            }
            OpenVideoViewModel.UserStatus.AUDIENCE -> {

                bind.controlBar.visibility = View.GONE
                bind.episodePanel.visibility = View.VISIBLE
                bind.danmakuToggle?.visibility = View.GONE
                bind.volumeButton.visibility = View.GONE
                bind.topShadow.visibility = View.GONE
                bind.fullscreenButton.visibility = View.GONE
                bind.loadingContainer.visibility = View.GONE
            }

            OpenVideoViewModel.UserStatus.CLOSED -> {

                bind.controlBar.visibility = View.GONE
                bind.episodePanel.visibility = View.GONE
                bind.inputBar.visibility = View.GONE
                bind.danmakuToggle?.visibility = View.GONE
                bind.volumeButton.visibility = View.GONE
                bind.topShadow.visibility = View.GONE
                bind.fullscreenButton.visibility = View.GONE
                bind.loadingContainer.visibility = View.GONE
            }

            OpenVideoViewModel.UserStatus.ROOM_OWNER -> {

                bind.controlBar.visibility = View.VISIBLE

                if (isTimeLapseRecorderRunning) {
                    bind.videoContainer.visibility = View.GONE
                    bind.avatarImage.visibility = View.GONE
                    bind.fullscreenButton.visibility = View.GONE
                    bind.loadingContainer.visibility = View.GONE
                } else {
                    // 默认逻辑
                    bind.videoContainer.visibility = View.VISIBLE
                    bind.avatarImage.visibility = View.VISIBLE
                    bind.fullscreenButton.visibility = View.VISIBLE
                    bind.loadingContainer.visibility = View.VISIBLE
                }

                bind.inputBar.visibility = View.GONE
                bind.episodePanel.visibility = View.GONE
                bind.danmakuToggle?.visibility = View.VISIBLE
                bind.volumeButton.visibility = View.VISIBLE
                bind.topShadow.visibility = View.VISIBLE
            }
        }
    }


    private var handlerVibrator: Handler? = null
    private var vibrator: Vibrator? = null
    private fun vibratePhone(one: Int) {

        if (vibrator == null) {
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        if (handlerVibrator == null) {
            handlerVibrator = Handler(Looper.getMainLooper())
        }

        stopVibration()
        val pattern = longArrayOf(0, 500, 300, 500, 300, 1000) // 等待0, 震动500, 暂停300, 震动500, 暂停300, 震动1000
        val oneCycleDuration = pattern.sum()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createWaveform(pattern, 0) // 从下标0开始循环
            vibrator?.vibrate(vibrationEffect)
        } else {
            vibrator?.vibrate(pattern, 0) // 从下标0开始循环
        }

        // 循环指定次数后停止震动
        handlerVibrator?.postDelayed({
            stopVibration()
        }, oneCycleDuration * one)
    }


    private fun videoProcessing(
        finalVideoFile: File,
        timeLapseRecorderService: TimeLapseRecorderService,
        callback: () -> Unit
    ) {
        Log.d(TAG, "videoProcessing: savePath:$finalVideoFile")

        // 1. 防重校验：当前有合并中的任务，直接提示并返回
        if (timeLapseRecorderService.isProcessingVideo()) {
            Log.d(TAG, "videoProcessing: 当前有视频合并中")
            Toast.makeText(this, "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT).show()
            return
        }

        // 2. 弹出「正在处理」对话框（调用 Service 方法）
        timeLapseRecorderService.showMessageDialog(this)

        // 3. 启动视频处理（回调与 Service 返回结果分离，各司其职）
        val result = timeLapseRecorderService.startVideoProcessing(finalVideoFile) { videoState ->
            Log.d(TAG, "callback: progress:${videoState.progress} msg:${videoState.msg} state.type:${videoState.type}")
            if(videoState.type == FFmpegStatus.Success){
                SharedPreUtil.getInstance()?.incrementNewVlogCount(1)
                //弹窗告诉用户，视频合并完成了
                k_2.G1()
                    .a2(this.dialogXGetTheme())
                    .b2("Vlog生成完成")
                    .V1("已保存到「我的-视频Vlog」，快去看看吧～")
                    .Z1(i_2().i(this.getThemeColor(R.attr.lu_theme_color)))
                    .R1(i_2().i(this.getThemeColor(R.attr.lu_theme_color)))
                    .Y1("去查看") { dialog: k_2?, v: View? ->
                        val intent = Intent(this, VlogVideoListActivity::class.java)
                        startActivity(intent)
                        false
                    }
                    .Q1("留在房间继续学") { dialog: k_2?, v: View? -> false }
                    .g0()
                callback.invoke()
            }
        }

        Log.d(TAG, "result: status:${result.status} messages:${result.message}")


        // 4. 启动失败：关闭对话框
        if (result.status == FFmpegStatus.NotStarted || result.status == FFmpegStatus.Failed) {
            timeLapseRecorderService.dismissMessageDialogMessage()
        }
    }

    private fun videoSwitch() {
        bind.fullscreenButton.let {
            it.setEnabled(false)
        }


        if (viewModel.pauseVideo) {
            Toast.makeText(this, "摄像头已开启", Toast.LENGTH_LONG).show()
            resumeVideoWs()
            uiPauseVideo = true

        } else {
            Toast.makeText(this, "摄像头已关闭", Toast.LENGTH_LONG).show()
            pauseVideoWs()
            uiPauseVideo = false

        }
    }

    private fun workThreadInit() {
        viewModel.initExtra(intent)
        runOnUiThread {
            updateAutoAcceptUI()
        }

        initWorkerThread()
        updateCheerRoomTotal()
        viewModel.addStudyContent()
        chatViewKtAdapter!!.notifyDataSetChanged()
        //入场
        viewModel.joinRoomRequest { data: LiveResponse ->
            if (data.code == 0 && data.data != null) {
                if(viewModel.userId == 2521L){
                    //该账号直接进入房间
                    updateRoomUI(
                        data.data,
                        UserVideoOperation(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                            VideoOperation.INIT_MYSELF
                        )
                    )
                    return@joinRoomRequest
                }
                if (data.data.isPwd == 1) {
                    if (viewModel.isBroadcaster) {
                        updateRoomUI(
                            data.data,
                            UserVideoOperation(
                                RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                                VideoOperation.INIT_MYSELF
                            )
                        )
                    } else {
                        showPasswordInputDialog(data.data)
                    }
                } else {
                    updateRoomUI(
                        data.data,
                        UserVideoOperation(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                            VideoOperation.INIT_MYSELF
                        )
                    )
                }
            } else {
                val message = data.message
                showExitRoomMessageDialog(message)
                handler.postDelayed({ exitRoomRequest() }, 10000)
            }
        }
    }
    private fun workerStartPreview() {
        viewModel.talleViaClient.workerStartPreview()
        liveSocketService?.startHttpBeat()
    }

    private fun xiaMicRequest() {
        WsHttpApi.xiaMic(viewModel.roomId,viewModel.userId,
            object : WsHttpApi.Callback<Boolean>{
                override fun onSuccess(data: Boolean) {
                    viewModel.talleViaClient.configEngine(2)
                    liveSocketService?.stopHttpBeat()

                    viewModel.adCountdownTimeVisible = false
                    updateIsCountdownTime()
                    viewModel.noVipLiveTimer?.cancel()
                    viewModel.noVipLiveTimer = null
                }

                override fun onError(e: Throwable) {
                    Toast.makeText(applicationContext, "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG).show()
                }
            })
        val timeLapseRecorderService = viewModel.timeLapseRecorder
        if (timeLapseRecorderService?.isRunning == true) {
            if (timeLapseRecorderService.isWithin20Minutes()) {
                timeLapseRecorderService.notSave()
            } else {
                timeLapseRecorderService.stop(viewModel.roomId)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (shareDialog != null && shareDialog?.isDialogShowing() == true) {
                return true
            }
            backOrExit()
            return true
        }
        return super.dispatchKeyEvent(event)
    }


    fun addDanmaku(content: String, isMe: Boolean) {
        val danmaku = danmakuContext?.z?.b(1)
        danmaku?.let { d ->
            d.c_3 = content
            d.m = 5
            d.n = 0
            d.k = 60f
            d.f = -1

            if (isMe) {
                d.l = android.graphics.Color.GREEN
            }

            val danmakuTime = 500L + (bind.danmakuOverlay?.currentTime ?: 0L)
            d.B(danmakuTime)
            bind.danmakuOverlay?.g(d)
        }
    }

    fun checkAndSaveConfigIfNeeded() {
        val timeLapseRecorderService = viewModel.timeLapseRecorder
        if (timeLapseRecorderService?.isRunning == true) {
            if (!timeLapseRecorderService.isWithin20Minutes()) {
                timeLapseRecorderService.saveTempConfigJson(viewModel.roomId)
            }
        }
    }

    fun copyToClipboard(context: Context, text: String?, msg: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show()
    }

    override fun destroyViewAndThing() {

        handler2.removeCallbacks(runnable2)
    }
}
