package com.sy.westudy.live

import android.content.ComponentName
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.Toast
import app.api.LiveApi
import app.api2.ApiClient
import app.api2.DebugLog
import app.binding.PlayerControlsBinding
import app.dialog.MessageDialog
import app.invite.InvitePanel
import com.sy.westudy.R
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.AudioRouteController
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ub.d_2
import wb.a_2

class OpenVideoActivityNewUIKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    companion object {
        const val CHAT_RECEIVER_ACTION = "com.sy.westudy.live.chatreceiver"
    }

    val TAG = "OpenVideoActivityNewUI"
    private val liveReportShareDialog = LiveReportShareDialog()


    private var repeatCount = 1

    private var danmakuContext: d_2? = null

    private val parser: a_2 = object : a_2() {}

    lateinit var viewModel: OpenVideoViewModel

    private var vibrator: Vibrator? = null

    private var audienceAdapter: AudienceAdapterNewUIKt? = null
    private var chatViewKtAdapter: ChatViewKtAdapter? = null
    private var videoViewAdapter: VideoViewAdapterNewUIKt? = null
    private var OBPS: OpenVideoBitmapProvider? = null
    private var bindSocketSussFlag = false
    private var chatMessageReceiver: ChatMessageReceiver? = null
    private var hasRecorded = false
    private var isTransform = false
    var liveMessageSocket: LiveMessageSocket? = null
    var liveRoomChatDialog: ChatInputDialog? = null
    private var liveSocketService: GlobalSocketService? = null
    private var mAudioRouteController: AudioRouteController? = null
    private var resumeRecording = false
    private var switchCameraLocked = false
    private var timeLapseRecorderService: TimeLapseRecorderService? = null
    private var vlogRetainView: View? = null


    private val sharedPreferences: SharedPreferences = SharedPreUtil.getInstance().prefs

    private var recordTime: String = ""

    /**
     * 每秒刷新一次时间（这个时间相当于表示学习时长）
     */
    private val timeHandler = Handler()
    private var showResumeDialog = false
    private var handlerVibrator: Handler? = null
    private var requestMicListDialog: RequestMicListDialogNewUIKt? = null
    private var shareDialog: InvitePanel? = null
    private var waitRoomConfirmDialog: WaitRoomConfirmDialog? = null
    private var isSwitchingTheme = false
    private var msgResumeDialog: MessageDialog? = null
    private var ownLiveBuyDialog: TimeUpDialog? = null
    private val reconnectListener = ReconnectListener(this)

    /**
     * Holds a strong reference to the activity and forwards every reconnect notice to it.
     */
    class ReconnectListener(val back: OpenVideoActivityNewUIKotlin) : GlobalSocketService.ReconnectOKMessageListener {
        override fun onReconnectOKMessageReceived() {
            back.onReconnectOKMessageReceiveda()
        }
    }

    private var timeRunnable: Runnable = object : Runnable {
        private var counter = 0
        override fun run() {
            // Returning here skips the postDelayed at the end, which stops the one-second loop for
            // good once the activity is going away.
            if (isFinishing || isDestroyed) return
            // createTime grows by one per tick, so it counts elapsed seconds; every publisher's
            // liveTimes advances in step.
            viewModel.createTime += 1
            for (i in viewModel.videoPublishers) {
                i.liveTimes = i.liveTimes + 1
            }

            // 延时录制中：显示录制状态和时长
            val tlRecorder = viewModel.timeLapseRecorder
            // An active time-lapse recording takes precedence over both the finished-recording
            // display and the study timer.
            if (tlRecorder != null && tlRecorder.isRunning) {
                val paused = tlRecorder.isPaused
                if (paused) {
                    getBind().viewCountText.text = "暂停中"
                    getBind().likeCountText.text = tlRecorder.elapsedTime
                    getBind().tagText?.text = "暂停"
                } else {
                    getBind().viewCountText.text = "录制中"
                    getBind().likeCountText.text = tlRecorder.elapsedTime
                    getBind().tagText?.text = "REC"
                }
                // Both branches set the same background; only the indicator pulse differs between
                // paused and recording.
                if (paused) {
                    // 暂停中：停止指示灯动画
                    getBind().bottomShadow.setBackgroundResource(R.drawable.blank_card_shadow)
                    stopLiveIndicatorPulse()
                } else {
                    // 录制中：开启指示灯动画
                    getBind().bottomShadow.setBackgroundResource(R.drawable.blank_card_shadow)
                    startLiveIndicatorPulse()
                }

                // 已录时长 / 距 20 分钟还差多少
                val remaining = tlRecorder.remainingTo20MinMs
                getBind().followCountText?.text = tlRecorder.elapsedTime
                // A remaining time of zero or less means the 20-minute mark has been reached and
                // saving is allowed.
                if (remaining <= 0) {
                    getBind().followText?.text = "已录满 20 分钟，可结束保存"
                } else {
                    // Rounds up to whole seconds so any leftover milliseconds count as a full
                    // second: 60001 ms gives (60001 + 999) / 1000 = 61 s, shown as "01:01", and 1
                    // ms still shows "00:01" rather than "00:00".
                    val leftSec = ((remaining + 999) / 1000).toInt()
                    val mm = leftSec / 60
                    val ss = leftSec % 60
                    val leftStr = String.format("%02d:%02d", mm, ss)
                    getBind().followText?.text = "再录 $leftStr 即可保存"
                }

                // 若保存框还开着，实时刷新进度
                vlogRetainView?.let { v ->
                    if (v.isAttachedToWindow) {
                        refreshVlogRetainDialogViews(v, tlRecorder)
                    } else {
                        vlogRetainView = null
                    }
                }
            } else if (hasRecorded) {
                // 录制过：显示录制时长，不再计时
                getBind().viewCountText.text = "已结束"
                getBind().likeCountText.text = recordTime
                getBind().bottomShadow.setBackgroundResource(R.drawable.reset_periwinkle_shadow)
                stopLiveIndicatorPulse()
            } else {
                getBind().viewCountText.text = "已学习"
                getBind().bottomShadow.setBackgroundResource(R.drawable.reset_periwinkle_shadow)
                stopLiveIndicatorPulse()
                val totalSeconds = viewModel.createTime
                Log.d(TAG, "run: totalSeconds:$totalSeconds")
                // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as
                // "01:02:05".
                val hours = (totalSeconds / 3600).toInt()
                val minutes = (totalSeconds % 3600 / 60).toInt()
                val seconds = (totalSeconds % 60).toInt()
                val time = hours.toString().padStart(2, '0') + ":" +
                    minutes.toString().padStart(2, '0') + ":" +
                    seconds.toString().padStart(2, '0')

                getBind().likeCountText.text = time
            }
            counter++
            if (counter % 300 == 0) {
                checkAndSaveConfigIfNeeded()
            }
            // Covers every publisher, since each liveTimes value was just incremented, and passes
            // the "change_time" payload with the update.
            videoViewAdapter!!.notifyItemRangeChanged(0, viewModel.videoPublishers.size, "change_time")

            // 每 15 个 tick 上传一次截图
            tickCount++
            if (tickCount >= 15) {
                tickCount = 0
                uploadSnapshot()
            }
            // Each tick schedules the next one, so the loop keeps running only while every earlier
            // step completes without returning or throwing.
            timeHandler.postDelayed(this, 1000)
        }
    }
    private var tickCount = 0

    private val handler2 = Handler(Looper.getMainLooper())
    private val runnable2 = Runnable { onRunnable2Tick() }
    private val handler = Handler(Looper.getMainLooper())
    private val EDIT_ROOM_CODE = 69
    private var uiPauseVideo = true

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.d(TAG, "onServiceConnected: 服务与活动成功绑定")
            // The cast assumes the binder came from GlobalSocketService; any other binder type
            // throws ClassCastException here.
            val binder = iBinder as GlobalSocketService.JWebSocketClientBinder
            liveSocketService = binder.service
            liveMessageSocket = liveSocketService?.liveMessageSocket
            // Clearing any earlier listener before registering keeps a single reconnect callback
            // even when the service connects again.
            liveSocketService?.unregisterReconnectOKMessageListener()
            liveSocketService?.registerReconnectOKMessageListener(reconnectListener)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(TAG, "onServiceDisconnected: 服务与活动成功断开")
        }
    }

    private var isNotFirstJoin = false

    private fun addMemberCheerMessage(message: SocketMessage) {
        // 有人点赞了
        addMemberMessage(
            message.extras.userId,
            message.message,
            message.extras.userName,
            message.extras.userAvatar,
            message,
            isCheer = true
        )
    }

    private fun addMemberMessage(message: SocketMessage, text: String) {
        addMemberMessage(
            message.extras.userId,
            text,
            message.extras.userName,
            message.extras.userAvatar,
            message
        )
    }

    private fun addSystemCheerMessage(text: String) {
        val message = ChatMessage()
        // Type 1 is the value both system-message helpers use; the cheer variant differs only by
        // its cheer flag.
        message.msgType = 1
        message.message = text
        message.setIsCheer(true)
        viewModel.chatMessageList.add(message)
    }

    private fun addSystemMessage(text: String) {
        val message = ChatMessage()
        message.msgType = 1
        message.message = text
        viewModel.chatMessageList.add(message)
    }

    private fun addSystemMessageNotifyDataSetChanged(message: String) {
        addSystemMessage(message)
        // 刷新聊天数据
        chatViewKtAdapter?.notifyDataSetChanged()
        // 滚动到最后一条消息
        getBind().swipeList?.scrollToPosition(getBind().swipeList?.adapter?.let { it.itemCount - 1 } ?: 0)
    }

    private fun agreeMicApplyRequest(applyUserId: Long) {
        val liveApi = ApiClient.getInstance().createService(LiveApi::class.java)
        liveApi.agreeMicApply(viewModel.userId, viewModel.roomId, applyUserId).enqueue(
            object : Callback<LiveResponse> {
                override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
                    DebugLog.log("agreeMicApplyRequest", t.message)
                }

                override fun onResponse(
                    call: Call<LiveResponse>,
                    response: Response<LiveResponse>
                ) {
                    DebugLog.log("agreeMicApplyRequest", response.toString())
                    // Retrofit calls onResponse for non-2xx statuses too, so the apply list is
                    // reloaded whatever the HTTP result.
                    getApplyListRequest(false)
                }
            }
        )
    }

    private fun allMicRequest(state: Int) {
        val liveApi = ApiClient.getInstance().createService(LiveApi::class.java)
        liveApi.setAllMicState(viewModel.userId, viewModel.roomId, state).enqueue(
            object : Callback<LiveResponse> {
                override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
                    DebugLog.log("allMicRequest", t.message)
                }

                override fun onResponse(
                    call: Call<LiveResponse>,
                    response: Response<LiveResponse>
                ) {
                    DebugLog.log("allMicRequest", response.toString())
                }
            }
        )
    }

    fun applyMicRequest(response: LiveResponse) {
        when (response.code) {
            // The dialog is shown only while the activity and its fragment manager are alive,
            // because showing a DialogFragment after that throws IllegalStateException.
            0 -> if (!isFinishing && !isDestroyed && !supportFragmentManager.isDestroyed) {
                getBind().applyMicButton.visibility = View.GONE
                getBind().applyMicStateText.visibility = View.VISIBLE
                getBind().applyMicStateText.text = "上麦申请中"
                waitRoomConfirmDialog = WaitRoomConfirmDialog()
                waitRoomConfirmDialog!!.setListener { getApplyListRequest(true) }
                waitRoomConfirmDialog!!.show(supportFragmentManager, "WaitRoomConfirmDialog")
            }
            19000 -> Toast.makeText(applicationContext, "免费机会已用尽", Toast.LENGTH_LONG).show()
            19002 -> Toast.makeText(applicationContext, "该房间只允许vip会员申请上麦", Toast.LENGTH_LONG).show()
            19003 -> Toast.makeText(applicationContext, "VIP会员连麦时长已用尽", Toast.LENGTH_LONG).show()
            else -> StudyTimeRuleDialog.show(this, response.message)
        }
    }


    /**
     * 记录连麦时间
     */
    private var micStartMillis = 0L
    private var totalMicMillis = 0L
    private var sessionStartMillis = 0L
    private var isMyMicOn = false
    private var isStopped = false

}
