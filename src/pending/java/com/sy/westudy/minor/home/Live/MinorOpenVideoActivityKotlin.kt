package com.sy.westudy.minor.home.Live

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import app.binding.PlayerControlsBinding
import com.sy.westudy.live.LiveBaseActivityNewUI
import com.sy.westudy.live.OpenVideoViewModel
import com.sy.westudy.live.RoomExitReporter
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.model.AudioRouteController
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.live.ui.AudienceAdapterNewUIKt
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.ChatInputDialog
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.TimeUpDialog
import com.sy.westudy.widgets.WaitRoomConfirmDialog
import danmaku.DanmakuContext
import dialog.InputDialog
import dialog.MessageDialog
import helper.BackPressHandler
import parser.DanmakuParser

class MinorOpenVideoActivityKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    class ChatMessageReceiver(private val onChatMessageUpdated: (String) -> Unit) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            Log.d("LiveBaseActivity", "ChatMessageReceiver: $message")
            if (message != null && "" != message) {
                onChatMessageUpdated(message)
            }
        }
    }

    class ReconnectListener(private val back: MinorOpenVideoActivityKotlin) :
        GlobalSocketService.ReconnectOKMessageListener {

        override fun onReconnectOKMessageReceived() {
            back.onReconnectOKMessageReceiveda()
        }
    }

    companion object

    private val TAG = "OpenVideoActivityNewUI"
    private var videoAdapter: VideoViewAdapterNewUIKt? = null
    private var audienceAdapter: AudienceAdapterNewUIKt? = null
    private var chatAdapter: ChatViewKtAdapter? = null
    private var chatInputDialog: ChatInputDialog? = null
    private var requestMicDialog: RequestMicListDialogNewUIKt? = null
    private var waitRoomDialog: WaitRoomConfirmDialog? = null
    private var backPressHandler: BackPressHandler? = null
    private val reportShareDialog = LiveReportShareDialog()
    private var timeUpDialog: TimeUpDialog? = null
    private val sharedPreferences = SharedPreUtil.getInstance().getSharedPreferences()
    private var vibrator: Vibrator? = null
    private var uiHandler: Handler? = null
    private var page = 1
    private var isMicOn = false
    private var isCameraOn = false
    private var isSpeakerOn = false
    private var isReconnecting = false
    private var isRecordFinished = false
    private var recordedTimeText = ""
    private val timerHandler = Handler()
    private val reconnectListener = ReconnectListener(this)
    private var bitmapProvider: OpenVideoBitmapProvider? = null
    private var syncCounter = 0

    // 每秒刷新学习时长、录制状态和视频列表计时
    private var timerRunnable: Runnable = object : Runnable {
        private var tickCount = 0

        override fun run() {
            if (!isFinishing && !isDestroyed) {
                viewModel.createTime = viewModel.createTime + 1L
                for (publishers in viewModel.videoPublishers) {
                    publishers.liveTimes = publishers.liveTimes + 1L
                }
                if (viewModel.timeLapseRecorder?.getIsRunning() == true) {
                    if (viewModel.timeLapseRecorder!!.getIsPaused()) {
                        binding.tvRecordStatus.text = "暂停中"
                        binding.tvRecordTime.text = viewModel.timeLapseRecorder!!.elapsedTime
                    } else {
                        binding.tvRecordStatus.text = "录制中"
                        binding.tvRecordTime.text = viewModel.timeLapseRecorder!!.elapsedTime
                    }
                    if (viewModel.timeLapseRecorder!!.getIsPaused()) {
                        binding.recordIndicator.setBackgroundResource(2131230949)
                        stopRecordIndicatorAnimation()
                    } else {
                        binding.recordIndicator.setBackgroundResource(2131230949)
                        startRecordIndicatorAnimation()
                    }
                } else if (isRecordFinished) {
                    binding.tvRecordStatus.text = "已结束"
                    binding.tvRecordTime.text = recordedTimeText
                    binding.recordIndicator.setBackgroundResource(2131230870)
                    stopRecordIndicatorAnimation()
                } else {
                    binding.tvRecordStatus.text = "已学习"
                    binding.recordIndicator.setBackgroundResource(2131230870)
                    stopRecordIndicatorAnimation()
                    val createTime = viewModel.createTime
                    Log.d(TAG, "run: totalSeconds:$createTime")
                    val hours = (createTime / 3600).toInt()
                    val minutes = (createTime % 3600 / 60).toInt()
                    val seconds = (createTime % 60).toInt()
                    val timeText = hours.toString().padStart(2, '0') + ":" +
                        minutes.toString().padStart(2, '0') + ":" +
                        seconds.toString().padStart(2, '0')
                    binding.tvRecordTime.text = timeText
                }
                // 每 300 秒检查一次配置
                if (++tickCount % 300 == 0) {
                    checkAndSaveConfigIfNeeded()
                }
                videoAdapter!!.notifyItemRangeChanged(0, viewModel.videoPublishers.size, "change_time")
                // 每 15 秒同步一次
                syncCounter += 1
                if (syncCounter >= 15) {
                    syncCounter = 0
                    periodicSync()
                }
                timerHandler.postDelayed(this, 1000L)
            }
        }
    }

    private val hideControlHandler = Handler(Looper.getMainLooper())
    private val hideControlRunnable = Runnable { hideControlContainer() }
    private var danmakuContext: DanmakuContext? = null
    private val danmakuParser: DanmakuParser = object : DanmakuParser() {}
    private lateinit var viewModel: OpenVideoViewModel
    private val delayHandler = Handler(Looper.getMainLooper())
    private var timeLapseRecorderService: TimeLapseRecorderService? = null
    private val permissionRequestCode = 69
    private var isFirstLoad = true
    private var isServiceBound = false
    private var socketService: GlobalSocketService? = null
    private var liveMessageSocket: LiveMessageSocket? = null
    private var chatMessageReceiver: ChatMessageReceiver? = null
    private var audioRouteController: AudioRouteController? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.d(TAG, "onServiceConnected: 服务与活动成功绑定")
            val binder = iBinder as GlobalSocketService.JWebSocketClientBinder
            socketService = binder.service
            liveMessageSocket = socketService?.liveMessageSocket
            socketService?.unregisterReconnectOKMessageListener()
            socketService?.registerReconnectOKMessageListener(reconnectListener)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(TAG, "onServiceDisconnected: 服务与活动成功断开")
        }
    }

    private var messageDialog: MessageDialog? = null
    private var isInBackground = false

    private fun onBackClick(view: View) {
        exitActivity()
    }

    private fun onCloseClick(view: View) {
        exitActivity()
    }

    private fun onLeaveClick(view: View) {
        exitActivity()
    }

    private fun onFloatingClick(view: View) {
        showFloatingVideo()
    }

    private fun onExitRoomClick() {
        exitRoomRequest()
    }

    private fun onExitRoomConfirmed() {
        exitRoomRequest()
    }

    private fun onExitRoomRetried() {
        exitRoomRequest()
    }

    private fun onRoomExitLongClick(dialog: MessageDialog?, v: View?): Boolean {
        RoomExitReporter.markRead()
        exitRoomRequest()
        return false
    }

    private fun verifyPassword(data: Data, dialog: InputDialog?, v: View?, input: String?): Boolean {
        if (input != null && input == data.pwd) {
            // 密码正确：手动构造 UserVideoOperation 触发 INIT_MYSELF 房间初始化
            updateRoomUI(data, UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
            return false
        }
        showExitRoomMessageDialog("密码错误")
        delayHandler.postDelayed({ exitRoomRequest() }, 10000L)
        return false
    }

    private fun onPasswordCancel(dialog: InputDialog?, v: View?, input: String?): Boolean {
        exitRoomRequest()
        return false
    }

    private fun onCopyMessageClick(message: ChatMessage, popupWindow: PopupWindow, v: View?) {
        copyToClipboard(this, message.message, "复制成功")
        popupWindow.dismiss()
    }

    private fun onDeleteMessageClick(position: Int, popupWindow: PopupWindow, v: View?) {
        viewModel.chatMessageList.removeAt(position)
        chatAdapter?.notifyItemRemoved(position)
        chatAdapter?.notifyItemRangeChanged(position, viewModel.chatMessageList.size - position)
        popupWindow.dismiss()
    }

}
