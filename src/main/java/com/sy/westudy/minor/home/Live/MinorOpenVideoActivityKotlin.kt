/*
 * Drives a live video room screen: it joins a room through OpenVideoViewModel, shows publisher
 * video tiles, an audience strip and a chat list, and keeps them in step with the server. Room
 * messages arrive as broadcasts, are parsed into SocketMessage in onChatMessageUpdated and
 * dispatched by numeric type; most types end in getRoomInfoRequest, whose results come back
 * through updateRoomUI into a list refresh and a video operation on the RTC client. The view model
 * holds the shared state (publishers, audiences, surfaces, chat rows, recorder, mic and pause
 * flags), and viewModel must be assigned in setupBinding before initViewsAndEvents runs. Joining
 * starts only after the camera and audio permission callback calls workThreadInit, and
 * updateRoomUI starts the one-second timer that advances study time, recording labels and snapshot
 * uploads. Leaving goes through finishApp or exitRoomRequestNotFinishApp, both of which settle a
 * running recording and tear down through destroyViewMode.
 */
package com.sy.westudy.minor.home.Live

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy.westudy.widgets.bubble.Anchor
import app.api.LiveApi
import app.api2.ApiClient
import org.greenrobot.eventbus.EventBus
import retrofit2.Callback
import app.api2.DensityUtil
import app.api2.WsHttpApi
import app.binding.PlayerControlsBinding
import app.invite.InvitePanel
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.MainActivity
import com.sy.westudy.R
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.live.LiveBaseActivityNewUI
import com.sy.westudy.live.OpenVideoViewModel
import com.sy.westudy.live.EditRoomActivity
import com.sy.westudy.live.ReportActivity
import com.sy.westudy.live.RoomExitReason
import com.sy.westudy.live.RoomExitReporter
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.RequestMic
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.bean.UploadImgResponse
import com.sy.westudy.live.bean.UserLiveStatusData
import com.sy.westudy.live.model.AudioRouteController
import com.sy.westudy.live.model.FFmpegStatus
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerProvider
import com.sy.westudy.live.openvidunewapi.model.RemoteConnectionDetail
import com.sy.westudy.live.openvidunewapi.model.RemoteEventType
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.live.ui.AudienceAdapterNewUIKt
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.user.activity.AudibleReminderActivity
import com.sy.westudy.user.activity.MyVipCenterKtActivity
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.LiveRoomChatDialog
import com.sy.westudy.widgets.LeaveRoomDialog
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.LiveRoomPanel
import com.sy.westudy.widgets.LiveRoomWidget
import com.sy.westudy.widgets.SpacingItemDecoration
import com.sy.westudy.widgets.InfoDialog
import com.sy.westudy.widgets.WaitRoomConfirmDialog
import com.sy.westudy.widgets.bubble.BubbleLayout
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.Danmakus
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import com.google.gson.GsonBuilder
import app.api2.DebugLog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.webrtc.SurfaceViewRenderer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import retrofit2.Call
import retrofit2.Response
import com.kongzue.dialogx.util.TextInfo
import com.kongzue.dialogx.dialogs.BottomDialog
import master.flame.danmaku.danmaku.model.DanmakuTimer

/**
 * viewModel, obtained through ViewModelProvider, holds the room, user and media state; the fields
 * below mostly hold adapters, dialogs, handlers and per-screen flags that point into that shared
 * state.
 */
class MinorOpenVideoActivityKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    /**
     * Turns each broadcast into a callback with its "message" extra; a missing or empty extra is
     * logged and dropped, so onChatMessageUpdated only gets text to parse.
     */
    class ChatMessageReceiver(private val onChatMessageUpdated: (String) -> Unit) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            Log.d("LiveBaseActivity", "ChatMessageReceiver: $message")
            if (message != null && "" != message) {
                onChatMessageUpdated(message)
            }
        }
    }

    /**
     * Bridges the service's reconnect callback to onReconnectOKMessageReceiveda. The service holds
     * this object, and through it the activity, until destroyViewMode unregisters it.
     */
    class ReconnectListener(private val back: MinorOpenVideoActivityKotlin) :
        GlobalSocketService.ReconnectOKMessageListener {

        override fun onReconnectOKMessageReceived() {
            back.onReconnectOKMessageReceiveda()
        }
    }

    companion object

    private val TAG = "OpenVideoActivityNewUI"
    /**
     * Built in initRecyclerVideo; the timer and onResume use it with !!, so both depend on that
     * having run first.
     */
    private var videoAdapter: VideoViewAdapterNewUIKt? = null
    private var audienceAdapter: AudienceAdapterNewUIKt? = null
    private var chatAdapter: ChatViewKtAdapter? = null
    private var chatInputDialog: LiveRoomChatDialog? = null
    /**
     * Created once in initViewsAndEvents and reused; getApplyListRequest fills its list and shows
     * it.
     */
    private var requestMicDialog: RequestMicListDialogNewUIKt? = null
    private var waitRoomDialog: WaitRoomConfirmDialog? = null
    /**
     * Holds the most recent invite panel; dispatchKeyEvent asks it whether its dialog is open
     * before treating back as a leave.
     */
    private var backPressHandler: InvitePanel? = null
    /**
     * A single share dialog instance; the userStatus observer keeps its status in step with every
     * change.
     */
    private val reportShareDialog = LiveReportShareDialog()
    private var timeUpDialog: InfoDialog? = null
    /**
     * Holds the "switchAutoMic" and "danmaku_enable" flags read here: the room owner's auto-accept
     * default and the overlay toggle both come from it.
     */
    private val sharedPreferences = SharedPreUtil.getInstance().prefs
    private var vibrator: Vibrator? = null
    /**
     * Main-looper handler that owns the auto-hide timer. showControlContainer,
     * showControlsAndResetHideTimer, onLockClick and destroyViewAndThing all add or remove
     * hideControlsRunnable on this same handler, so removeCallbacks only works while they keep
     * using it.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private var page = 1
    private var isMicOn = false
    private var isCameraOn = false
    private var isSpeakerOn = false
    /**
     * Set by the RTC RECONNECTING event; the JOINED event reads it to decide whether to post the
     * reconnect notice.
     */
    private var isReconnecting = false
    private var isRecordFinished = false
    private var recordedTimeText = ""
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the timer's view updates run there.
     */
    private val timerHandler = Handler()
    /**
     * One listener instance for the activity's lifetime, so unregistering and registering in
     * onServiceConnected always refer to the same object.
     */
    private val reconnectListener = ReconnectListener(this)
    /**
     * Replaced by updatePrivateVideoBitmapProvider, set to null in onPause and read by
     * uploadSnapshot; a null value skips snapshots until the next replacement.
     */
    private var bitmapProvider: OpenVideoBitmapProvider? = null
    /**
     * Ticks since the last snapshot upload; reset to 0 each time it reaches 15.
     */
    private var syncCounter = 0

    // 每秒刷新学习时长、录制状态和视频列表计时
    private var timerRunnable: Runnable = object : Runnable {
        // Lives inside the runnable object, so it keeps counting when updateRoomUI removes and
        // reposts the runnable; room refreshes do not restart the 300-tick config check.
        private var tickCount = 0

        // Each tick adds one second to createTime and to every publisher's liveTimes, updates the
        // status labels, then reposts itself after 1000 ms. Once the activity is finishing or
        // destroyed nothing reposts, so the chain ends on its own without an explicit removal.
        override fun run() {
            if (!isFinishing && !isDestroyed) {
                viewModel.createTime = viewModel.createTime + 1L
                for (publishers in viewModel.videoPublishers) {
                    publishers.liveTimes = publishers.liveTimes + 1L
                }
                // A running recorder takes over the two labels and the indicator: its elapsed time
                // replaces the study clock while it runs, paused or not.
                if (viewModel.timeLapseRecorder?.getIsRunning() == true) {
                    if (viewModel.timeLapseRecorder!!.getIsPaused()) {
                        bind.viewCountText.text = "暂停中"
                        bind.likeCountText.text = viewModel.timeLapseRecorder!!.getElapsedTime()
                    } else {
                        bind.viewCountText.text = "录制中"
                        bind.likeCountText.text = viewModel.timeLapseRecorder!!.getElapsedTime()
                    }
                    // Paused and running both use the red dot background; only the pulse differs,
                    // on while recording and off while paused.
                    if (viewModel.timeLapseRecorder!!.getIsPaused()) {
                        bind.bottomShadow?.setBackgroundResource(R.drawable.bg_red_dot)
                        stopLiveIndicatorPulse()
                    } else {
                        bind.bottomShadow?.setBackgroundResource(R.drawable.bg_red_dot)
                        startLiveIndicatorPulse()
                    }
                } else if (isRecordFinished) {
                    bind.viewCountText.text = "已结束"
                    bind.likeCountText.text = recordedTimeText
                    bind.bottomShadow?.setBackgroundResource(R.drawable.background_live_indicator_green)
                    stopLiveIndicatorPulse()
                } else {
                    bind.viewCountText.text = "已学习"
                    bind.bottomShadow?.setBackgroundResource(R.drawable.background_live_indicator_green)
                    stopLiveIndicatorPulse()
                    val createTime = viewModel.createTime
                    Log.d(TAG, "run: totalSeconds:$createTime")
                    // createTime is whole seconds. For example, 3725 gives 3725 / 3600 = 1 hour,
                    // 3725 % 3600 / 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as 01:02:05;
                    // padStart only pads, so 100 hours shows as 100.
                    val hours = (createTime / 3600).toInt()
                    val minutes = (createTime % 3600 / 60).toInt()
                    val seconds = (createTime % 60).toInt()
                    val timeText = hours.toString().padStart(2, '0') + ":" +
                        minutes.toString().padStart(2, '0') + ":" +
                        seconds.toString().padStart(2, '0')
                    bind.likeCountText.text = timeText
                }
                // 每 300 秒检查一次配置
                if (++tickCount % 300 == 0) {
                    // The increment comes before the modulo, so the first check happens on tick
                    // 300, not on tick 0.
                    checkAndSaveConfigIfNeeded()
                }
                // Every publisher row gets a partial rebind with the change_time payload, so its
                // time text reflects the liveTimes just incremented without a full list rebind.
                videoAdapter!!.notifyItemRangeChanged(0, viewModel.videoPublishers.size, "change_time")
                // 每 15 秒同步一次
                syncCounter += 1
                // Every 15th tick asks for a snapshot upload; uploadSnapshot itself returns early
                // when snapshot is 0 or the user does not publish.
                if (syncCounter >= 15) {
                    syncCounter = 0
                    uploadSnapshot()
                }
                // Reposting at the end, after the work, means a slow tick pushes later ticks back
                // rather than letting two run together.
                timerHandler.postDelayed(this, 1000L)
            }
        }
    }

    private val hideControlHandler = Handler(Looper.getMainLooper())
    private val hideControlRunnable = Runnable { hideControlContainer() }
    /**
     * Created in initDanmaku and handed to the overlay's prepare call together with danmakuParser.
     */
    private var danmakuContext: DanmakuContext? = null
    /**
     * The parser yields an empty collection, so the overlay starts with nothing queued.
     */
    private val danmakuParser: BaseDanmakuParser = object : BaseDanmakuParser() {
        override fun parse(): IDanmakus = Danmakus()
    }
    /**
     * Assigned in setupBinding; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: OpenVideoViewModel
    /**
     * Carries the FPS loop, the invite panel delay and most delayed exits; destroyViewMode removes
     * everything on it at once, so those pending exits and the FPS loop stop after teardown.
     */
    private val delayHandler = Handler(Looper.getMainLooper())
    /**
     * Looked up in initVideoRecording; when it is null, stopRecordVideo stops the recording
     * without offering to save or process it.
     */
    private var timeLapseRecorderService: TimeLapseRecorderService? = null
    private val permissionRequestCode = 69
    private var isFirstLoad = true
    private var isServiceBound = false
    /**
     * Filled in onServiceConnected; until binding completes it is null, so every call through it
     * uses ?. and does nothing before then.
     */
    private var socketService: GlobalSocketService? = null
    /**
     * Taken from the bound service; sendRevocationMessage and the invite panel write to it, and
     * both accept null.
     */
    var liveMessageSocket: LiveMessageSocket? = null
    private var chatMessageReceiver: ChatMessageReceiver? = null
    private var audioRouteController: AudioRouteController? = null

    /**
     * The binder is cast to the service's own binder type. The previous reconnect listener is
     * unregistered before reconnectListener is registered, so rebinding leaves one listener on the
     * service.
     */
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

    /**
     * Holds the resume dialog opened when this user's camera is turned off remotely, so a repeat
     * message can dismiss the old one before showing a new one.
     */
    private var messageDialog: MessageDialog? = null
    private var isInBackground = false

    /**
     * The back, close, leave and exit handlers all end in exitActivity, so each follows the same
     * role-dependent leave flow.
     */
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

    /**
     * The exit-room variants send the exit request directly with no confirmation; finishApp then
     * runs whichever way the server answers.
     */
    private fun onExitRoomClick() {
        exitRoomRequest()
    }

    private fun onExitRoomConfirmed() {
        exitRoomRequest()
    }

    private fun onExitRoomRetried() {
        exitRoomRequest()
    }

    /**
     * Serves as the OK handler of showExitRoomMessageDialog: the exit report is marked read before
     * leaving. It returns false, as the other dialog handlers here do.
     */
    private fun onRoomExitLongClick(dialog: MessageDialog?, v: View?): Boolean {
        RoomExitReporter.markRead()
        exitRoomRequest()
        return false
    }

    /**
     * A null input never equals data.pwd, so a dialog closed without text counts as wrong. The
     * delayed exit sits on delayHandler, so destroyViewMode removes it if the room is left by
     * another path first.
     */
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

    /**
     * Cancelling the password prompt leaves the room straight away, with no retry.
     */
    private fun onPasswordCancel(dialog: InputDialog?, v: View?, input: String?): Boolean {
        exitRoomRequest()
        return false
    }

    /**
     * Copies the tapped message's text and closes the menu with a fixed success toast.
     */
    private fun onCopyMessageClick(message: ChatMessage, popupWindow: PopupWindow, v: View?) {
        copyToClipboard(this, message.message, "复制成功")
        popupWindow.dismiss()
    }

    /**
     * position was captured when the popup opened and must still point at the same row. After
     * removal the rows from position onward shift up and are rebound; for example, removing
     * position 2 from 6 rows leaves 5 and refreshes positions 2, 3 and 4. Nothing is sent to the
     * room.
     */
    private fun onDeleteMessageClick(position: Int, popupWindow: PopupWindow, v: View?) {
        viewModel.chatMessageList.removeAt(position)
        chatAdapter?.notifyItemRemoved(position)
        chatAdapter?.notifyItemRangeChanged(position, viewModel.chatMessageList.size - position)
        popupWindow.dismiss()
    }

    /**
     * Set by onChatClick each time the chat input opens; only the most recent dialog is
     * referenced.
     */
    internal var chatDialog : LiveRoomChatDialog? = null

    private val chatPanel : LiveReportShareDialog = LiveReportShareDialog()

    /**
     * Toggled by onVideoPageClick and pushed to the video adapter whenever it is set up or
     * refreshed, so the tiles keep the chosen layout across publisher changes.
     */
    private var isTransform = false

    val logTag : String = "MinorOpenVideoActivityKotlin"

    private var isAutoAcceptEnabled = false
    private var elapsedTimeText: String = ""

    /**
     * Uses the activity's own inflater; setupBinding inflates through a clone bound to the themed
     * context instead.
     */
    fun getViewBinding() : PlayerControlsBinding {
        return PlayerControlsBinding.inflate(layoutInflater)
    }

    /**
     * initRecyclerChat installs an equivalent touch listener on the same list; initViewsAndEvents
     * calls this method afterwards, so this listener is the one that stays.
     */
    fun initView() {
        bind.swipeList?.setOnTouchListener { v, _ ->
            v.isFocusable = true
            v.isFocusableInTouchMode = true

            v.requestFocus()
            // Returning false leaves the touch to the view's own handling after it takes focus.
            false
        }
    }

    /**
     * Runs last in initViewsAndEvents, so these listeners replace any set earlier on the same
     * views, including playButton, switchCameraButton, avatarImage, requestMicButton and
     * fullscreenButton.
     */
    fun initListener() {

        bind.playButton.setOnClickListener(View.OnClickListener { onMicToggleClick(it) })

        bind.switchCameraButton.setOnClickListener(View.OnClickListener { onSwitchCameraClick(it) })

        // 全员禁麦开关：根据当前状态切换图标并发送请求
        bind.avatarImage.setOnClickListener(View.OnClickListener { onAllMicToggleClick(it) })

        bind.requestMicButton.setOnClickListener(View.OnClickListener { onRequestMicClick(it) })

        bind.fullscreenButton.setOnClickListener(View.OnClickListener { onAudienceClick(it) })

        bind.vipBadge?.setOnClickListener(View.OnClickListener { onVideoPageClick(it) })

        // Only the flag and the icon change here; getApplyListRequest reads autoAccept when the
        // next apply list arrives, so applicants already waiting are not accepted until then.
        bind.speedButton.setOnClickListener(View.OnClickListener {
            viewModel.autoAccept = !viewModel.autoAccept
            Log.d(logTag, "autoAccept: ${viewModel.autoAccept}")
            updateAutoAcceptUI(true)
        })

        bind.btnOrientation.setOnClickListener(View.OnClickListener {
            // Switching orientation always clears isAutoAcceptEnabled.
            isAutoAcceptEnabled = false
            btnSwitchOrientation()
        })

        // Tapping the video area toggles the controls when auto-hide is on, and only shows them
        // when it is off.
        bind.videoContainer.setOnClickListener(View.OnClickListener {
            showControlContainer()
        })

        // isCountdownTime stays true after this, so updateUserVipInfo does not show the panel
        // again even when it starts a new timer.
        bind.btnCloseCountdown.setOnClickListener(View.OnClickListener {
            viewModel.isAdCountdownTimeVisible = false
            viewModel.isCountdownTime = true
            updateIsCountdownTime()
            // In landscape, configuration handling runs again with a copy of the current
            // configuration, so the layout is recomputed once the countdown is hidden.
            if (isLandscape) {
                onConfigurationChanged(Configuration(resources.configuration))
            }
        })

        // Sends the same extras as onFeedbackClick: the reporter, type 1, the room and the room
        // owner as the complained user.
        bind.btnReport.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, ReportActivity::class.java)
            intent.putExtra("userId", viewModel.userId)
            intent.putExtra("type", 1)
            intent.putExtra("roomId", viewModel.roomId)
            intent.putExtra("complainedUserId", viewModel.roomOwnerId)
            startActivity(intent)
        })
    }

    private fun onMicToggleClick(view: View) {

            // While backRoomMIcState is 0, only the room owner may toggle the mic. Everyone else
            // gets the toast and returns before any state changes.
            if (viewModel.backRoomMIcState == 0) {
                if (viewModel.getUserStatusValue() != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    Toast.makeText(this, "房主已开启全员禁麦", Toast.LENGTH_SHORT).show()
                    return
                }
            }

            // With no value yet, the mic counts as open, so the first tap sets it to false.
            val isCurrentlyOpen = viewModel.openMic.value ?: true
            val newValue = !isCurrentlyOpen

            // The openMic observer swaps the playButton icon as soon as this value is set, before
            // the server has answered.
            viewModel.openMic.value = newValue

            viewModel.openViduClient.muteLocalAudioStream(newValue)

            // The audio route is re-evaluated after every local mic change.
            audioRouteController?.refreshRoute()

            // The request sends 1 when the new value is true and 0 when it is false, the same
            // value passed to muteLocalAudioStream.
            selfMicOpRequest(if (newValue) 1 else 0)
    }

    private fun onSwitchCameraClick(view: View) {
            viewModel.openViduClient.switchCamera()

            // The flag is flipped after switchCamera, so the mirror below follows the camera now
            // in use.
            viewModel.isFrontCamera = !viewModel.isFrontCamera


            // The cast needs the entry under the own userId to be a SurfaceViewRenderer. A missing
            // entry or another type throws here.
            val videoView = viewModel.videoSurface.get(viewModel.userId) as SurfaceViewRenderer

            videoView.setMirror(viewModel.isFrontCamera)
    }

    private fun onAllMicToggleClick(view: View) {
            // This only sets the icon and sends the opposite of the current state.
            // backRoomMIcState itself is not changed here.
            if (viewModel.backRoomMIcState == 0) {
                bind.avatarImage.setImageResource(R.drawable.icon_all_mic_on)
                // The server's reply goes to AllMicRequestCallback; the local backRoomMIcState
                // changes only when a type 310 message arrives.
                allMicRequest(1)
            } else {
                bind.avatarImage.setImageResource(R.drawable.icon_all_mic_off)
                allMicRequest(0)
            }
    }

    private fun onRequestMicClick(view: View) {
            checkUserShangMai()
    }

    private fun onAudienceClick(view: View) {
            videoSwitch()
    }

    private fun onVideoPageClick(view: View) {
            // isTransform is the single source for the tile layout; the adapter gets it here and
            // again on every publisher refresh.
            isTransform = !isTransform
            bind.vipBadge?.setImageResource(if (isTransform) R.drawable.icon_fold_preview else R.drawable.icon_unfold_preview)
            videoAdapter?.setIsTransform(isTransform)
            // A full rebind makes every item pick up the new transform flag.
            videoAdapter?.notifyDataSetChanged()
    }
    /**
     * Set by ownerTimeUp and closed by dialogDismiss during teardown.
     */
    protected var infoDialog: InfoDialog? = null
    private var mainHandler: Handler? = null
    protected var pendingRequestCount: Int = 0
    protected var ELAPSED_TIME_FORMAT: String = "已支持 %s"
    /**
     * Main-looper handler for hideRunnable, the auto-accept retry, the reconnect exits and the
     * failed-join exit; destroyViewMode removes only hideRunnable from this handler.
     */
    protected val handler = Handler(Looper.getMainLooper())
    /**
     * runOnUiThread makes the view change on the main thread whoever runs this.
     */
    protected var hideRunnable: Runnable = Runnable {
        runOnUiThread {
            // Posted from updateRoomUI, so the sub-heading hides once room data has been applied.
            bind.openvuduSubHead.visibility = android.view.View.GONE
        }
    }

    // 自动隐藏的Runnable
    protected val hideControlsRunnable: Runnable = Runnable {
        // The flag is read when the post runs, so locking after scheduling still keeps the
        // controls shown.
        uiHandler.post {
            if (viewModel.isAutoHideEnabled) {
                hideControlContainer()
            }
        }
    }
    /**
     * Same object as serviceConnection; bindService and unbindService both go through this alias,
     * so they must keep naming one instance for unbinding to match the binding.
     */
    protected val messageObserver = serviceConnection

    /**
     * Opens the membership page; the room stays joined underneath.
     */
    fun onVipClick(view: View) {
        val intent = Intent(this, MyVipCenterKtActivity::class.java)
        startActivity(intent)
    }

    fun onLockClick(view: View) {
        // True means auto-hide is on, which shows as unlocked; false locks the toolbar in view.
        viewModel.isAutoHideEnabled = !viewModel.isAutoHideEnabled // 切换锁定状态

        bind.lockButton?.setImageResource(
            if (viewModel.isAutoHideEnabled) R.mipmap.normal_lock else R.mipmap.temp_lock
        ) // 更新锁定图标

        if (viewModel.isAutoHideEnabled) {
            Toast.makeText(this, "工具栏已解锁", Toast.LENGTH_LONG).show()
            showControlsAndResetHideTimer() // 解锁时重置隐藏计时
        } else {
            Toast.makeText(this, "工具栏已锁定", Toast.LENGTH_LONG).show()
            // The pending hide is cancelled, otherwise it could hide the controls after locking.
            uiHandler.removeCallbacks(hideControlsRunnable) // 锁定时取消计时
            showControlViews() // 确保控件可见
        }
    }
    /**
     * Opens the cheer record sheet.
     */
    fun onTotalListClick(view: View) {
        openTotalList()
    }

    fun onExitClick(view: View) {
        exitActivity()
    }

    /**
     * 聊天按钮点击
     */
    fun onChatClick(view: View) {
        // Each click makes a new dialog and replaces the old reference.
        chatDialog = LiveRoomChatDialog()
        chatDialog?.show(supportFragmentManager, "LiveRoomChatDialog")
        chatDialog?.setListener(ChatInputListener(this))

    }

    /**
     * 增加成员消息记录
     *
     * @param message 用户信息
     */
    fun addMemberCheerMessage(message: SocketMessage) {
        // Unlike addMemberMessage, the text is the socket message's own content; the type 325
        // handler uses this path.
        val userId = message.extras.userId
        val content = message.message
        val userName = message.extras.userName
        val userAvatar = message.extras.userAvatar
        // isCheer marks this as a salute; addMemberMessage leaves it unset.
        addChatMessage(
            userId,
            content,
            userName,
            userAvatar,
            message,
            isCheer = true // 敬礼消息

        )
    }

    /**
     * 增加用户聊天、敬礼消息。
     *
     * @param message     用户信息
     * @param chatMessage 聊天内容或敬礼鼓励语
     */
    fun addMemberMessage(message: SocketMessage, chatMessage: String) {
        // Used for 306 and 308 with a fixed caller text; the name and avatar come from the message
        // extras, while addChatMessage looks the role up in the room lists.
        val userId = message.extras.userId
        val content = chatMessage
        val userName = message.extras.userName
        val userAvatar = message.extras.userAvatar
        addChatMessage(
            userId,
            content,
            userName,
            userAvatar,
            message
        )
    }

    /**
     * Callers that need the row shown must notify the adapter; onChatMessageUpdated does so once
     * at its end for every handled type.
     */
    fun addSystemMessage(chatMessage: String?) {
        viewModel.chatMessageList.add(ChatMessage().apply {
            // System notices use type 1; the list is changed here without notifying the adapter.
            msgType = 1
            message = chatMessage // 消息内容就是 systemNotifyText
        })
    }

    /**
     * 补充系统消息
     */
    fun addSystemMessageNotifyDataSetChanged(systemNotifyText: String?) {
        // Called from the RTC JOINED handler, which runs outside onChatMessageUpdated and so has
        // to refresh and scroll on its own.
        addSystemMessage(systemNotifyText)
        chatAdapter?.notifyDataSetChanged()
        // Scrolls to the last item, e.g. 5 items goes to position 4; with no adapter it goes to 0.
        bind.swipeList?.scrollToPosition(
            bind.swipeList?.adapter?.let { it.itemCount - 1 } ?: 0
        )
    }
    /**
     * 同意麦克风排麦上麦请求
     *
     * @param targetUserId 成员用户
     */
    fun agreeMicApplyRequest(targetUserId: Long) {
        // A new service proxy is built on each call. With autoAccept on, each response leads to
        // another list fetch that agrees again, so the cycle repeats until the server returns an
        // empty list.
        val liveApi = ApiClient.getInstance().createService<LiveApi>(LiveApi::class.java)
        liveApi.agreeApplyPublish(viewModel.userId, viewModel.roomId, targetUserId)
            .enqueue(object : Callback<LiveResponse> {
                override fun onResponse(
                    call: Call<LiveResponse>,
                    response: Response<LiveResponse>
                ) {
                    DebugLog.log("agreeMicApplyRequest", response.toString())
                    // The apply list is refreshed after any response; a failure only logs.
                    getApplyListRequest(false)
                }

                override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
                    DebugLog.log("agreeMicApplyRequest", t.message)
                }
            })
    }
    /**
     * 拒绝或授权全麦上麦请求
     *
     * @param micStatus 麦克风状态
     */
    fun allMicRequest(micStatus: Int) {
        // micStatus is 1 or 0 from onAllMicToggleClick; the room-wide state itself changes locally
        // only when the server's type 310 message comes back.
        val liveApi = ApiClient.getInstance().createService<LiveApi>(LiveApi::class.java)
        liveApi.setAllMic(viewModel.userId, viewModel.roomId, micStatus)
            .enqueue(AllMicRequestCallback())
    }
    /**
     * Runs from the timer every 300 ticks. A recording still inside 20 minutes would be discarded
     * on exit, so it is not saved here.
     */
    fun checkAndSaveConfigIfNeeded() {
        viewModel.timeLapseRecorder?.let { config ->
            if (config.getIsRunning() && !config.isWithin20Minutes()) {
                config.saveTempConfigJson(viewModel.roomId)
            }
        }
    }

    /**
     * 请求关闭房间，完成后退出
     */
    fun closeRoomRequest() {
        // exitActivity pairs this with exitRoomRequest, and both requests end in finishApp from
        // their own callbacks.
        WsHttpApi.closeRoom(
            viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<LiveResponse>() {
                // Success and error both finish, so leaving the room never waits on the server's
                // answer.
                override fun onSuccess(result: LiveResponse) {
                    finishApp()
                }

                override fun onError(t: Throwable) {
                    finishApp()
                }
            })
    }

    /**
     * 关闭候麦厅提示框
     */
    fun closeWaitRoomConfirmDialog() {
        // Nothing happens unless the dialog exists and is visible, so the input bar and hint keep
        // their current visibility in that case.
        if (waitRoomDialog == null || !waitRoomDialog!!.isVisible) {
            return
        }

        // The dialog's countdown is cancelled first so it cannot fire after the dialog goes away.
        if (waitRoomDialog!!.countDownTimer != null) {
            waitRoomDialog!!.countDownTimer.cancel()
        }

        // Activity 未结束时才关闭提示框
        if (!this.isFinishing && !this.isDestroyed) {
            waitRoomDialog!!.dismissAllowingStateLoss()
        }

        bind.inputBar.visibility = View.VISIBLE
        bind.sendHint?.visibility = View.GONE
    }
    /**
     * 确定取消排麦上麦取消请求
     */
    fun confirmCancelMicRequest(targetUserId: List<Int>) {
        // An empty selection sends no request at all.
        if (targetUserId.isEmpty()) {
            return
        }

        // A list's toString already reads as a JSON array, e.g. [12, 34], so it is sent as the
        // JSON body as is.
        val targetUserIdStr = targetUserId.toString()
        val requestBody = targetUserIdStr.toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )

        val liveApi = ApiClient.getInstance().createService<LiveApi>(LiveApi::class.java)
        liveApi.ackCancelApplyPublish(viewModel.userId, viewModel.roomId, requestBody)
            .enqueue(object : Callback<LiveResponse?> {
                override fun onResponse(
                    call: Call<LiveResponse?>,
                    response: Response<LiveResponse?>
                ) {
                    // The reply is only logged; unlike agreeMicApplyRequest, the apply list is not
                    // fetched again here.
                    Log.d(TAG, "confirmCancelMicList: $response")
                }

                override fun onFailure(
                    call: Call<LiveResponse?>,
                    throwable: Throwable
                ) {
                }
            })
    }
    /**
     * 讲文本复制到剪切板并且弹出Toast提示框
     *
     * @param context 上下文
     * @param text    待复制的文本
     * @param msg     待弹出的Toast提示框
     */
    fun copyToClipboard(context: Context, text: String?, msg: String) {
        // The clip carries a fixed label, and the toast shows msg whatever text was copied.
        val clipboardManager = context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("label", text)
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 创建我自己视频view
     */
    fun createMySelfVideoWithOpenvidu() {
        // The renderer is initialized with the client's rotEglBase before any of its settings are
        // applied.
        val localVideoView = SurfaceViewRenderer(this)
        localVideoView.init(viewModel.openViduClient.rotEglBase, null)

        // The local preview is mirrored like a front camera; remote views are not.
        localVideoView.setMirror(true)
        localVideoView.setEnableHardwareScaler(true)
        // setZOrderMediaOverlay places this surface above other media surfaces in the window,
        // which is standard SurfaceView behavior.
        localVideoView.setZOrderMediaOverlay(true)
        // The flag resets to front here so onSwitchCameraClick's flip starts from the front
        // camera.
        viewModel.isFrontCamera = true
        // Surfaces are keyed by user id, so a second surface for the same id replaces the first.
        viewModel.videoSurface[viewModel.userId] = localVideoView
        Log.i(TAG, "add myself surface view complete, my user id:" + viewModel.userId)
    }

    /**
     * 创建远程发布者视频view
     */
    fun createRemotePublisherVideoWithOpenVidu(publishers: Publishers) {
        // updateVideoPublishers calls this inside a try, so an exception from init is caught there
        // and turned into the exit dialog.
        val remotePublisherUserId = publishers.userId
        val remoteVideoView = SurfaceViewRenderer(this)
        remoteVideoView.init(viewModel.openViduClient.rotEglBase, null)
        remoteVideoView.setMirror(false)
        remoteVideoView.setEnableHardwareScaler(true)
        remoteVideoView.setZOrderMediaOverlay(true)
        // Remote views share the client's EGL base with the local one.
        viewModel.videoSurface[remotePublisherUserId] = remoteVideoView
        Log.i(
            TAG,
            "add other publisher surface view complete, other publisher user id:$remotePublisherUserId"
        )
    }
    /**
     * 创建撤回消息
     *
     * @param userId       用户id
     * @param userName     用户名
     * @param id           撤回消息id
     * @param createTime   消息发送时间
     * @return ChatMessage
     */
    fun createRevocationMessage(
        userId: Long ,
        userName: String?,
        id: String?,
        createTime: String?,
        userRole: Int
    ): ChatMessage {
        // Both the local revoke and the type 330 handler build rows through this, so a revoked row
        // looks the same whoever recalled it.
        return ChatMessage().apply {
            // Revocation entries use type 3 and carry no text, only id, sender, role and time.
            msgType = 3
            this.id = id
            this.userId = userId
            this.userName = userName
            this.userRole = userRole
            message = ""
            this.createTime = createTime
        }
    }

    /**
     * initEventbus checks isRegistered, so a later initViewsAndEvents can register this activity
     * again after this.
     */
    override fun destroyViewAndThing() {
        // The pending auto-hide is removed so it cannot touch views after teardown.
        uiHandler.removeCallbacks(hideControlsRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * 销毁视频界面
     */
    fun destroyViewMode() {
        // Shared teardown for finishApp and exitRoomRequestNotFinishApp. Renderers are released
        // and dialogs closed before the RTC worker stops, and the service binding, the chat
        // receiver and the audio route controller are released last in doUnRegisterReceiver.
        Log.d(TAG, "removeObservers: remove")
        releaseVideoPublishers()
        dialogDismiss()
        stopWorkerAndRtc()
        handler.removeCallbacks(hideRunnable)
        // The listener holds this activity, so it is removed here to stop reconnect callbacks
        // after teardown.
        socketService?.unregisterReconnectOKMessageListener()
        // A null token drops every pending callback and message on delayHandler, not just one
        // runnable.
        delayHandler.removeCallbacksAndMessages(null)
        // Removes every observer this activity added to userStatus, including the one from
        // initViewsAndEvents.
        viewModel.userStatus.removeObservers(this);
        // Pairs with startHttpBeat in workerStartPreview.
        socketService?.stopHttpBeat()
        doUnRegisterReceiver()
    }

    fun dialogDismiss() {
        try {
            // DialogFragments are checked with isVisible and plain dialogs with isShowing; any
            // exception is ignored so teardown goes on.
            waitRoomDialog?.takeIf { it.isVisible }?.dismiss()
            infoDialog?.takeIf { it.isVisible }?.dismiss()
            chatAdapter?.personInfoDialog?.takeIf { it.isShowing }?.dismiss()
            videoAdapter?.personInfoDialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the down event is handled, so one press exits once; the up event goes to super.
        if (event.keyCode == KeyEvent.KEYCODE_BACK
            && event.action == KeyEvent.ACTION_DOWN
        ) {
            // 检查对话框是否显示
            if (backPressHandler?.isDialogShowing == true) {
                // The event is still consumed, so an open dialog keeps the back key from leaving
                // the room.
                return true // 如果对话框正在显示，不做任何处理
            }
            // Outside the invite panel's dialog, the back key follows the same role-dependent
            // leave flow as the close buttons.
            exitActivity()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun doRegisterReceiver() {
        // The receiver is kept in a field so doUnRegisterReceiver unregisters this exact instance.
        val receiver = ChatMessageReceiver { message -> onChatMessageUpdated(message) }
        chatMessageReceiver = receiver
        val requestFilter = IntentFilter("com.sy.westudy.live.chatreceiver")
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app.
        ContextCompat.registerReceiver(
            this,
            receiver,
            requestFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        val audioAction = IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        }

        // Started here and stopped in doUnRegisterReceiver; the two calls must stay paired.
        audioRouteController = AudioRouteController(this).apply { start() }
    }

    /**
     * initViewsAndEvents calls this before anything is registered, which is why each release step
     * tolerates there being nothing to release.
     */
    fun doUnRegisterReceiver() {
        val audioManager =
            getSystemService(AUDIO_SERVICE) as AudioManager
        // Audio mode goes back to normal before the receivers and the route controller are
        // released.
        audioManager.mode = AudioManager.MODE_NORMAL
        try {
            // Each release step swallows IllegalArgumentException, thrown when nothing is bound or
            // registered, so the later steps still run.
            unbindService(messageObserver)
        }catch (e: IllegalArgumentException) {
        }
        try {
            unregisterReceiver(chatMessageReceiver)
        }catch (e: IllegalArgumentException) {
        }
        try {
            audioRouteController?.stop()
        }catch (e: IllegalArgumentException) {
        }
    }


    /**
     * An audience member, or anyone in a closed room, leaves without a dialog, but only once video
     * is initialized. Every other case goes through LeaveRoomDialog, which is given the current
     * publisher count.
     */
    fun exitActivity() {

        Log.d(logTag, "exitActivity: 退出房间")
        // userStatus is read once here, and onXiamai below uses this captured value rather than
        // the status at the moment the button is tapped.
        val userStatus = viewModel.userStatus.value;

        if (viewModel.isVideoInitialized) {
            if (userStatus == OpenVideoViewModel.UserStatus.AUDIENCE
                ||
                userStatus == OpenVideoViewModel.UserStatus.CLOSED
            ) {
                Log.d(logTag, "exitActivity: 直接退出房间")
                // In landscape this press only rotates back to portrait and sends no exit request,
                // so leaving takes a second call.
                if (isLandscape) {
                    btnSwitchOrientation()
                } else {
                    exitRoomRequest()
                }
                return
            }
        }
        val backUserRole = viewModel.getBackUserRole()
        val isVideoInitialized = viewModel.isVideoInitialized
        // The dialog gets the count as it is now; onExit and onXiamai read the size again when
        // tapped.
        val siz = viewModel.videoPublishers.size;
        val dialog = LeaveRoomDialog.newInstance(backUserRole, isVideoInitialized, siz)
        dialog.setListener(object : LeaveRoomDialog.LeaveCallback {
            override fun onExit() {

                // With more than one publisher, others stay live, so this user leaves the mic and
                // then the room. Alone, the user closes the room before exiting.
                if (viewModel.videoPublishers.size > 1) {
                    Log.d(logTag, "onExit: 如果有多个人连麦，则退出房间")
                    // xiaMicRequest also settles a running recording before the exit request is
                    // sent.
                    xiaMicRequest()
                    exitRoomRequest()
                } else {
                    Log.d(logTag, "onExit: 如果只有自己，则关闭房间")
                    // Both requests end in finishApp from their own callbacks.
                    closeRoomRequest()
                    exitRoomRequest()
                }
            }

            override fun onXiamai() {
                // With more than one publisher, the owner closes the room and anyone else only
                // leaves the mic. With one or zero publishers this exits the room instead.
                if (viewModel.videoPublishers.size > 1) {//当前多个人，页码下麦
                    Log.d(logTag, "onXiamai: 点击下麦")
                    if (userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                        Log.d(logTag, "onXiamai: closeRoomRequest")
                        closeRoomRequest()
                    } else {
                        Log.d(logTag, "onXiamai: xiaMicRequest")
                        xiaMicRequest()
                    }
                } else {
                    Log.d(logTag, "onXiamai: 如果只有房主一个人，直接退出")
                    exitRoomRequest()
                }
            }

        })
        dialog.show(supportFragmentManager, "LiveRoomExitDialog")
    }


    /**
     * Both success and error finish the activity, so a failed request still closes the screen.
     */
    fun exitRoomRequest() {

        // Delayed exits across the class, from kicks, closures, bad passwords and failed joins,
        // all land here, making finishApp the usual teardown path.
        WsHttpApi.exitRoom(
            viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<LiveResponse>() {
                override fun onSuccess(response: LiveResponse) {
                    finishApp()
                }

                override fun onError(e: Throwable) {
                    finishApp()
                }
            })
    }

    /**
     * Runs the same teardown as finishApp but keeps the activity open. Responses to the exit
     * request are ignored.
     */
    fun exitRoomRequestNotFinishApp() {

        WsHttpApi.exitRoom(viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<LiveResponse>() {
                override fun onSuccess(response: LiveResponse) {}

                override fun onError(e: Throwable) {}
            }
        )
        WsHttpApi.exitRoom(
            viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<LiveResponse>() {
                override fun onSuccess(response: LiveResponse) {}

                override fun onError(e: Throwable) {}
            }
        )
        Log.d(logTag, "exitRoomRequestNotFinishApp");

        // A running time-lapse recording still within 20 minutes is discarded with notSave. A
        // longer one is stopped with the room id.
        viewModel.timeLapseRecorder?.apply {
            if (getIsRunning()) {
                val recorder = viewModel.timeLapseRecorder!!
                if (recorder.isWithin20Minutes()) {
                    recorder.notSave()
                } else {
                    recorder.stop(
                        viewModel.roomId
                    );
                }
            }
        }
        // The teardown matches finishApp except for finish(); ownerTimeUp uses this so its time-up
        // dialog shows on an activity that is still open.
        destroyViewMode()

        viewModel.clearResources()
        viewModel.NFS.goneOverlay();
        // The free-time timer is cancelled and cleared, so updateUserVipInfo's null check would
        // start a fresh one.
        viewModel!!.noVipLiveTimer?.cancel()
        viewModel!!.noVipLiveTimer = null

    }

    /**
     * The recorder is handled before destroyViewMode and clearResources, and finish() runs last.
     */
    fun finishApp() {
        Log.d(logTag, "finishApp");
        viewModel.timeLapseRecorder?.apply {
            if (getIsRunning()) {
                val recorder = viewModel.timeLapseRecorder!!
                if (recorder.isWithin20Minutes()) {
                    recorder.notSave()
                } else {
                    recorder.stop(
                        viewModel.roomId
                    );
                }
            }
        }
        destroyViewMode()

        viewModel.clearResources()
        viewModel.NFS.goneOverlay();
        viewModel!!.noVipLiveTimer?.cancel()
        viewModel!!.noVipLiveTimer = null
        finish()
    }


    /**
     * Replaces the cached apply list with the server's copy. With autoAccept on, every applicant
     * is agreed to at once and again 250 ms later, and the dialog is never shown.
     */
    fun getApplyListRequest(isAutoOpen: Boolean) {


        WsHttpApi.getApplyList(
            viewModel.roomId, viewModel.userId,
            object : WsHttpApi.Callback<List<RequestMic>>() {
                override fun onSuccess(requestMics: List<RequestMic>) {
                    // The view model's list is refilled in place rather than replaced; the same
                    // list was handed to the request dialog in initViewsAndEvents.
                    val requestMicList = viewModel.requestMicList
                    requestMicList.clear()
                    requestMicList.addAll(requestMics)

                    // An empty list clears the dialog's entries. When auto-accept is off,
                    // showDialog below still runs.
                    if (requestMicList.size <= 0) {
                        requestMicDialog?.clearMicRequestDialog()
                    }


                    if (viewModel.autoAccept) {
                        //自动连麦
                        for (mic in requestMicList) {
                            agreeMicApplyRequest(mic.userId)
                        }
                        // The delayed pass reads the shared list as it is 250 ms later, not a
                        // snapshot of the first pass.
                        handler.postDelayed({
                            for (mic in requestMicList) {
                                agreeMicApplyRequest(mic.userId)
                            }
                        }, 250)

                        return
                    }
                    // The dialog is created once and reused, so orientation is pushed to it on
                    // every showing.
                    requestMicDialog?.setIsLandscape(isLandscape)
                    requestMicDialog?.showDialog(
                        bind.topShadow
                    )


                }

                override fun onError(e: Throwable) {}
            })

    }


    /**
     * Linear search by userId. Returns the first match, or null when none matches.
     */
    fun getAudiencesFromSockedMessage(userId: Long): Audiences? {
        var audiences: Audiences? = null
        for (audience in viewModel.audiences) {
            if (audience.userId == userId) {
                audiences = audience
                break
            }
        }
        return audiences
    }


    /**
     * Prefers this user's own surface. Otherwise it falls back to the first value of the map,
     * whose order depends on the map type. Returns null for an empty map.
     */
    fun getFirstView(): View? {
        val videoSurface = viewModel.videoSurface
        if (videoSurface.isEmpty()) {
            return null
        }
        var surfaceView: View? = videoSurface[viewModel.userId]
        if (surfaceView == null) {
            val collection = videoSurface.values
            surfaceView = collection.first()
        }
        return surfaceView
    }

    /**
     * Builds the resume prompt without showing it; callers show it and keep the returned dialog in
     * messageDialog or msgResumeDialog so a later call can dismiss it. The OK button needs
     * timeLapseRecorder to be non-null when tapped.
     */
    fun getMsgResumeDialogX(): MessageDialog {

        return MessageDialog.build().setTheme(dialogXGetTheme())
            .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
            .setCancelTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
            .setTitle("当前录制已暂停").setOkButton("继续录制").setCancelButton("关闭弹窗").setCancelable(false)
            .setCancelButton { _, _ -> false }
            .setOkButton { _, _ ->
                resumeRecordVideo(viewModel.timeLapseRecorder!!)
                if (null != bind.moreButton) {
                    bind.moreButton.setImageResource(R.drawable.ic_minor_jinliusver)
                    Log.d("videoPausedPressCenter", "---------------》间隔录制开始录制......")
                }
                false
            }
    }

    /**
     * Returns the first publisher with a matching userId, else null.
     */
    fun getPublishersFromSockedMessage(userId: Long): Publishers? {
        val publishers: Publishers? = null
        for (publisher in viewModel.videoPublishers) {
            if (publisher.userId == userId) {
                return publisher
            }
        }
        return publishers
    }

    fun hideControlContainer() {
        // Collapses the full control panel and shows the compact layout plus the button that
        // brings it back.
        bind.infoPanel?.visibility = View.GONE
        bind.danmakuPanel?.visibility = View.VISIBLE
        bind.sendButton.visibility = View.VISIBLE
    }
    var isActive = false
    /**
     * Set by onStop when a running, unpaused recording is paused for the background; onResume
     * clears it when it shows the resume dialog.
     */
    var isScreenShared = false

    /**
     * Starts and binds the socket service, registers the chat receiver and EventBus, then wires a
     * first set of buttons; initListener and later parts of initViewsAndEvents replace several of
     * these listeners.
     */
    fun initBindinService() {
        initSocketService()
        doRegisterReceiver()
        initEventbus()
        bind.playButton.setOnClickListener { onMicToggleClick(it) }
        bind.castButton.setOnClickListener { onBeautyClick(it) }
        bind.avatarImage.setOnClickListener { onAllMicToggleClick(it) }
        bind.durationText?.setOnClickListener { onPlayerClick(it) }
        bind.inputBar.setOnClickListener { onChatClick(it) }
        bind.fullscreenButton.setOnClickListener { onAudienceClick(it) }

        // 订阅 RTC 事件：每个事件延迟 210ms 后在主线程处理
        RtcOpenViduManagerProvider.INSTANCE.clearEventListeners()
        // clearEventListeners() runs just above, so repeated calls leave one listener and each
        // event is handled once. Each event posts its own 210ms-delayed task to the main looper,
        // so the view changes below run on the main thread whatever thread raised the event.
        RtcOpenViduManagerProvider.INSTANCE.addEventListener { event ->
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed({
                when (event) {
                    RemoteEventType.RECONNECTING -> {
                        bind.topShadow.setBackgroundResource(R.drawable.gradient_black_overlay_3)
                        isReconnecting = true
                    }
                    // A network error only changes the overlay; it does not set isReconnecting, so
                    // no notice follows the next JOINED unless RECONNECTING also came.
                    RemoteEventType.NETWORK_ERROR -> {
                        bind.topShadow.setBackgroundResource(R.drawable.gradient_black_overlay_3)
                    }
                    RemoteEventType.JOINED -> {
                        val videoRecorder = viewModel.timeLapseRecorder
                        // The live pulse starts only when a recorder exists, is running and is not
                        // paused. A null recorder counts as stopped.
                        if (videoRecorder?.getIsRunning() == true && !videoRecorder.getIsPaused()) {
                            bind.topShadow.setBackgroundResource(R.drawable.gradient_black_overlay)
                            startLiveIndicatorPulse()
                        } else {
                            bind.topShadow.setBackgroundResource(R.drawable.gradient_black_overlay_2)
                            stopLiveIndicatorPulse()
                        }
                        // Adds the message only when a RECONNECTING event arrived earlier. The
                        // flag is set there and is not cleared in this listener.
                        if (isReconnecting) {
                            addSystemMessageNotifyDataSetChanged("重连成功")
                        }
                    }
                    else -> {}
                }
            }, 210)
        }
    }

    /**
     * The overlay starts drawing only from its prepared callback, so start always follows prepare.
     */
    fun initDanmaku() {
        danmakuContext = DanmakuContext.create()

        bind.danmakuOverlay?.setCallback(object : DrawHandler.Callback {
            override fun prepared() {
                bind.danmakuOverlay?.start()
            }

            override fun updateTimer(timer: DanmakuTimer?) {}
            override fun danmakuShown(danmaku: BaseDanmaku?) {}
            override fun drawingFinished() {}
        })
        bind.danmakuOverlay?.enableDanmakuDrawingCache(true)
        // prepare uses the empty parser, so nothing shows until items are added.
        bind.danmakuOverlay?.prepare(danmakuParser, danmakuContext)
    }

    fun initEventbus() {
        // The check keeps repeated calls from registering this activity twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun initRecyclerAudience() {
        // The adapter is given the view model's publisher and audience lists, which
        // updateVideoSurface and updateVideoPublishers refill in place before notifying.
        audienceAdapter = AudienceAdapterNewUIKt(
            viewModel.videoPublishers, viewModel.audiences, viewModel.roomPublisherMax, viewModel.userId, this
        )
        // Items are spaced 2dp apart, and the first item gets 4dp of padding.
        val dp2 = DensityUtil.dpToPx(this, 2.0f)
        val spacingDecoration = SpacingItemDecoration(dp2, 0, false).apply {
            this.setFirstItemPadding(DensityUtil.dpToPx(this@MinorOpenVideoActivityKotlin, 4.0f))
        }
        // addItemDecoration adds rather than replaces, so each call of this method stacks another
        // spacing.
        bind.audienceList.addItemDecoration(spacingDecoration)
        bind.audienceList.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        bind.audienceList.setAdapter(audienceAdapter)
        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        audienceAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        // The adapter's callback passes the row view, message and position to showPopup; isSelf
        // decides which side the menu leans toward and whether revoke can appear.
        val chatMessages = viewModel.chatMessageList
        bind.swipeList?.setOnTouchListener { view, event ->
            return@setOnTouchListener onChatTouch(view, event)
        }
        chatAdapter = ChatViewKtAdapter(this, chatMessages, ThemeColorFunctionAlt(this)) { targetView, chatMessage, position ->
            val isSelf = chatMessage.userId == viewModel.userId
            showPopup(targetView, isSelf, chatMessage, position)
        }
        val dp16 = DensityUtil.dpToPx(this, 16.0f)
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
        // The adapter gets the publisher list and the surface map; the invite callback below acts
        // on the user's status at tap time.
        videoAdapter = VideoViewAdapterNewUIKt(
            this, viewModel.videoPublishers, viewModel.videoSurface
        )
        videoAdapter?.setInviteMicListener {
            // 单人房无法连麦
            if (viewModel.privateRoom) {
                Toast.makeText(this, "单人房无法连麦", Toast.LENGTH_SHORT).show()
                return@setInviteMicListener
            }
            // Audience members go to checkUserShangMai and the room owner gets the invite panel; a
            // broadcaster gets no action.
            if (viewModel.userStatus.value == OpenVideoViewModel.UserStatus.AUDIENCE) {
                checkUserShangMai()
            }
            if (viewModel.userStatus.value == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                showShareClick()
            }
        }

        videoAdapter?.setUserRole(viewModel.getBackUserRole())
        videoAdapter?.setIsTransform(isTransform)
        videoAdapter?.setIsLandscape(isLandscape)
        // Video tiles are laid out in two columns.
        bind.commentList.setLayoutManager(GridLayoutManager(this, 2, RecyclerView.VERTICAL, false))
        bind.commentList.setAdapter(videoAdapter)
        bind.commentList.setOverScrollMode(View.OVER_SCROLL_NEVER) // 防回弹

        videoAdapter?.notifyDataSetChanged()
    }

    fun initSocketService() {
        GlobalSocketService.start(this)
        // Binding completes asynchronously; socketService is set only when onServiceConnected
        // runs.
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
            bind.topShadow.visibility = View.GONE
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
        if (videoRecorder.getIsRunning()) {
            updateRecordingUI(videoRecorder)
        }
        // 按当前横竖屏方向更新私有视频画面的 Provider
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
        // Both listeners capture this recorder instance. A recorder assigned to the view model
        // later is not seen by them.
        bind.footerContainer.setOnClickListener { v ->
            onPauseRecordClick(videoRecorder, v)
        }
        bind.topShadow.setOnClickListener { v ->
            onRecordToggleClick(videoRecorder, v)
        }
    }

    /** Request code of the page that returns a "name" extra. */
    private val nameRequestCode: Int = 69

    private var isCountdownRunning = false


    /**
     * Order matters: the view model is initialized before the socket service and receivers start,
     * the three adapters exist before updateVideoLayout uses them, and initView and initListener
     * run last so their listeners stay.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initViewsAndEvents() {
        Log.d(logTag, "initViewsAndEvents: init")
        // Any binding, receiver or route controller left from an earlier run is released first.
        doUnRegisterReceiver()
        viewModel.init(this)
        initBindinService()
        viewModel.NFS.initFloatingWindow(this)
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
        // startFpsMonitor starts its 3 s loop only once per view model.
        startFpsMonitor()
        // The dialog is created only once. Its mic list and listeners below are reassigned every
        // time this method runs.
        if (requestMicDialog == null) {
            requestMicDialog = RequestMicListDialogNewUIKt(this)

        }
        requestMicDialog!!.setRequestMicList(viewModel.requestMicList)
        requestMicDialog!!.setAgreeMicRequestListener {
            agreeMicApplyRequest(it)
        }
        requestMicDialog!!.setSendCancelApplyListener {
            confirmCancelMicRequest(it)
        }
        // Registers updateRoomUI with the view model as the handler for room data paired with a
        // video operation.
        viewModel.updateRoomUIFunction { data, operation ->
            updateRoomUI(data, operation)
        }

        viewModel.userStatus.observe(this) { status ->
            userStatusCheck(status)
            reportShareDialog.setUserStatus(status)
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

        // LiveData delivers its current value, if it has one, when observed, so the icon matches
        // openMic at once and not only after the next change.
        viewModel.openMic.observe(this) { open ->
            Log.d(logTag, "openMic: $open")
            bind.playButton.setImageResource(
                if (open) R.drawable.ic_color_mic else R.drawable.ic_color_mic_off
            )
        }
        // Only state 0 shows the headset-on icon. Any other value shows it off.
        bind.avatarImage.setImageResource(
            if (viewModel.backRoomMIcState == 0) R.drawable.ic_color_headset else R.drawable.ic_color_headset_off
        )
        val publishers = viewModel.videoPublishers.size
        // The publisher count is read once here, and the button appears only for three or more
        // publishers.
        bind.vipBadge?.visibility = if (publishers > 2) View.VISIBLE else View.GONE
        bind.vipBadge?.setOnClickListener { onVideoPageClick(it) }
        updateAutoAcceptUI(false)

        bind.danmakuButton.setOnClickListener { onDanmakuClick(it) }
        // The divider shows only outside dark mode, and the comment panel's top margin below
        // follows the same switch.
        bind.inputDivider.visibility = if (this.isDark) View.GONE else View.VISIBLE
        // For example, in dark mode 10dp at a density of 2.0 becomes 20px. toInt truncates any
        // fraction.
        val margin = if (this.isDark) 10f else 3f
        bind.commentPanel?.let {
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
        // The image and send buttons both open the chat input dialog.
        bind.sendImageButton?.setOnClickListener {
            onSendImageClick(it)
        }
        bind.sendButton.setOnClickListener {
            onSendTextClick(it)
        }
        bind.settingsButton?.setOnClickListener {
            onSettingsClick(it)
        }
        bind.emptyText.setOnClickListener {
            onNameTextClick(it)
        }
        bind.closeRoomButton.setOnClickListener {
            onCloseClick(it)
        }
        bind.feedbackButton?.setOnClickListener {
            onFeedbackClick(it)
        }
        // moreButton carries the record icon, so its tap goes through the same record toggle as
        // topShadow.
        bind.moreButton.setOnClickListener { onMoreClick(it) }
        bind.shopButton?.setOnClickListener {
            onVipClick(it)
        }
        bind.menuButton.setOnClickListener {
            onMenuClick(it)
        }
        bind.switchCameraButton.setOnClickListener {
            onSwitchCameraClick(it)
        }
        bind.requestMicButton.setOnClickListener {
            onRequestMicClick(it)
        }
        bind.autoHideIcon?.setImageResource(if (viewModel.isAutoHideEnabled) R.drawable.ic_auto_hide_on else R.drawable.ic_auto_hide_off)
        // The auto-hide button toggles the flag through onLockClick.
        bind.autoHideButton?.setOnClickListener { onLockClick(it) }
        bind.tipText?.setOnClickListener { onTotalListClick(it) }
        // This draws content behind the system bars, edge to edge, and the transparent navigation
        // bar lets it show through.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.navigationBarColor = Color.TRANSPARENT
        initVideoRecording()
        // Controls start visible with a fresh 10 s hide timer.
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
        // actionLayout opens the floating window flow.
        bind.actionLayout?.setOnClickListener {
            onFloatingClick(it)
        }
        initView()
        initListener()
    }

    /**
     * workThreadInit calls this right after initExtra, so userId is the value read from the
     * intent.
     */
    private fun initWorkerThread() {
        viewModel.openViduClient.initWorkerThread(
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
                bind.emptyText.text = username
            }
        }
    }
    var requestMicListDialog: RequestMicListDialogNewUIKt? = null

    /**
     * 接收webSocket服务中心消息
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onChatMessageUpdated(message: String) {
        Log.d(
            logTag,
            "收到消息 chatMessageReceiver: message: $message"
        )
        // A new Gson is built per message. serializeNulls and disableHtmlEscaping only affect
        // writing JSON, so parsing here behaves as with a default Gson.
        val backMessage =
            GsonBuilder().serializeNulls().disableHtmlEscaping().create()
                .fromJson(message, SocketMessage::class.java)
        var messageType = 0
        // A missing or non-numeric type leaves messageType at 0. No branch handles 0, so such a
        // message only passes the room filter and triggers the closing adapter refresh.
        try {
            messageType = backMessage.type.toInt()
        } catch (e: Throwable) {
        }
        // Types 314, 323, 313, 317, 315 and 351 are handled whatever room they name. Every other
        // type is dropped unless its toId equals this room's id as a string.
        if (messageType != 314 && messageType != 323 && messageType != 313 && messageType != 317 && messageType != 315 && messageType != 351) {
            if (!TextUtils.equals(backMessage.toId, viewModel.roomId.toString())) {
                // Returning here also skips the chat refresh at the end of the method.
                return
            }
        }
        when (messageType) {
            300 -> {
                val newFromUserId = backMessage.fromUserId
                getPublishersFromSockedMessage(newFromUserId.toLong())
            }

            301 -> {
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                if (viewModel.userStatus.value === OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    // Reapplies the owner's current openMic value after the online list refresh,
                    // treating null as false.
                    viewModel.openViduClient.muteLocalAudioStream(viewModel.openMic.value ?: false)
                }
            }

            302 -> {
                val modifyInfoUserId = backMessage.fromUserId
                // If the sender is on the mic and is the current user, nothing is refreshed.
                // Another publisher triggers a full online and video refresh. A sender not on the
                // mic only refreshes the online list.
                if (getPublishersFromSockedMessage(modifyInfoUserId.toLong()) != null) {
                    if (viewModel.userId == modifyInfoUserId.toLong()) {
                        // This return leaves onChatMessageUpdated entirely, so the closing chat
                        // refresh is skipped for the user's own profile change.
                        return
                    }
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                } else {
                    //是观众，而且是未在麦上的
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            306 -> {
                addMemberMessage(backMessage, "申请上麦")
                // 房主收到申请
                if (viewModel.userStatus.value == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    notifyUserToJoinMic()
                    viewModel.NFS.setBottomInfoTextView("道友申请上麦")
                    // With autoAccept on, this fetch agrees to every applicant and skips the
                    // dialog; otherwise the list dialog opens.
                    getApplyListRequest(true)
                }
            }

            307 -> {

                val backCancelApplyMicMessage = backMessage.message
                // Only the room owner fetches the apply list again, and with autoAccept on that
                // fetch still agrees to whoever remains.
                addSystemMessage(backCancelApplyMicMessage)
                // 房主收到申请
                if (viewModel.userStatus.value == OpenVideoViewModel.UserStatus.ROOM_OWNER) {

                    getApplyListRequest(false)
                }
            }

            308 -> {

                addMemberMessage(backMessage, "已上麦")
                val backAcceptApplyMessageData = backMessage.extras
                val backAcceptApplyMessageUserId = backAcceptApplyMessageData.userId
                // When the accepted user is this user, the waiting dialog is closed and the
                // preview started before the room info request asks to publish. Another user's id
                // is passed on only if that user already has a surface or has published before;
                // otherwise -1L is sent.
                if (backAcceptApplyMessageUserId == viewModel.userId) {
                    closeWaitRoomConfirmDialog()
                    workerStartPreview()
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.PUBLISH_MYSELF)
                } else {
                    // historyPublisherIdList gathers ids that updateVideoPublishers removed, so a
                    // user who published earlier in the room counts as known.
                    if (viewModel.videoSurface.containsKey(backAcceptApplyMessageUserId) || viewModel.historyPublisherIdList.contains(backAcceptApplyMessageUserId)) {
                        viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.REFRESH_BROTHER, backAcceptApplyMessageUserId)
                    } else {
                        viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.REFRESH_BROTHER, -1L)
                    }
                }
            }

            309 -> {

                val backDeprivePublisherMicMessage = backMessage.message
                addSystemMessage(backDeprivePublisherMicMessage)
                val backDeprivePublisherWhichUserId = backMessage.extras.userId
                if (backDeprivePublisherWhichUserId == viewModel.userId) {
                    // The timer is cancelled and cleared before this user's own stream is closed,
                    // so it cannot fire after the user is off the mic.
                    viewModel.noVipLiveTimer?.cancel()
                    viewModel.noVipLiveTimer = null
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.CLOSE_MYSELF)
                } else {
                    // Another user losing the mic refreshes tiles with -1L, as 308 does for users
                    // with no surface or history.
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.REFRESH_BROTHER, -1L)
                }
            }

            310 -> {

                val backMicStateMessage = backMessage.message
                addSystemMessage(backMicStateMessage)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                val micState = backMessage.extras.micState
                // A mic state of 0 forces the mic off for everyone but the room owner and
                // refreshes the audio route. The new state is stored whatever its value.
                if (micState == 0) {
                    if (viewModel.userStatus.value != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                        viewModel.openMic.value = false
                        // The call gets false, the same value just given to openMic.
                        viewModel.openViduClient.muteLocalAudioStream(false)
                        audioRouteController?.refreshRoute()
                    }
                }
                viewModel.backRoomMIcState = micState
            }

            350 -> {

                // Only adds the server's text as a system row; nothing else changes.
                val backNoMoneyMessage = backMessage.message
                addSystemMessage(backNoMoneyMessage)
            }

            317 -> {
                val backHeartErrorMessage = backMessage.message
                // Only this exact message text closes the room. Any other 317 message is ignored
                // here.
                if (backHeartErrorMessage == "心跳丢失强制关闭房间") {
                    // 房间已经被关闭
                    RoomExitReporter.report(
                        this,
                        RoomExitReason.NO_PUBLISHER,
                        viewModel.roomId,
                        viewModel.roomName,
                        null
                    )
                    Toast.makeText(applicationContext, "房主已断开连接", Toast.LENGTH_LONG).show()
                    exitRoomRequest()
                }
            }

            // 351 is exempt from the room filter. The notice is added, then ownerTimeUp drops the
            // mic, leaves on the server and shows the time-up dialog.
            351 -> {

                val backNoMoneyMessage = backMessage.message
                addSystemMessage(backNoMoneyMessage)
                ownerTimeUp()
            }

            314 -> {

                val backCloseMessage = backMessage.message
                // RoomExitReporter.report returns the text the dialog shows.
                showExitRoomMessageDialog(
                    RoomExitReporter.report(
                        this,
                        RoomExitReason.HOST_CLOSED,
                        viewModel.roomId,
                        viewModel.roomName,
                        backCloseMessage
                    )
                )
                if (!TextUtils.isEmpty(backCloseMessage)) {
                    Toast.makeText(applicationContext, backCloseMessage, Toast.LENGTH_LONG).show()
                }
                // The delayed handler runs on the main looper. afterHostClosed therefore runs on
                // the UI thread 10 s after the dialog and toast.
                delayHandler.postDelayed(
                    { exitRoomRequest() },
                    10000L
                )
            }

            320 -> {

                // The named user's tile is switched off for everyone; only that user's own device
                // also pauses its camera and recording and opens the resume prompt.
                val backMuteAudioMessage = backMessage.message
                addSystemMessage(backMuteAudioMessage)
                val backMuteAudioUserId = backMessage.extras.userId
                videoAdapter?.switchOffPublisherVideo(backMuteAudioUserId)
                if (backMuteAudioUserId == viewModel.userId) {
                    viewModel.openViduClient.pauseCamera()
                    bind.overlayContainer.setBackgroundResource(R.drawable.bg_live_button_background)
                    bind.fullscreenButton.setImageResource(R.drawable.ic_cam_off)
                    // Re-enables the button that videoSwitch disabled when the pause was
                    // requested.
                    bind.fullscreenButton.isEnabled = true
                    viewModel.pauseVideo = true
                    val recorder: TimeLapseRecorder? = viewModel.timeLapseRecorder
                    // Recording is paused only if it is running. Any open dialog is dismissed
                    // first, so messageDialog holds only the resume dialog.
                    if (recorder != null && recorder.getIsRunning()) {
                        pauseRecordVideo(viewModel.timeLapseRecorder!!)
                        messageDialog?.dismiss()
                        messageDialog = getMsgResumeDialogX().show()
                    }
                }
            }

            321 -> {

                // Mirrors 320, but a paused recording is not resumed here; that is left to the
                // resume prompt.
                val backPlayAudioMessage = backMessage.message
                addSystemMessage(backPlayAudioMessage)
                val backPlayAudioUserId = backMessage.extras.userId
                videoAdapter?.switchOnPublisherVideo(backPlayAudioUserId)
                if (backPlayAudioUserId == viewModel.userId) {
                    viewModel.openViduClient.resumeLocalVideoCapture()
                    bind.overlayContainer.setBackgroundResource(R.drawable.bg_live_button_background)
                    bind.fullscreenButton.setImageResource(R.drawable.ic_cam_on)
                    bind.fullscreenButton.isEnabled = true
                    viewModel.pauseVideo = false
                }
            }

            330 -> {
                val revokeBlockUserId = backMessage.fromUserId.toLong()
                val revokeBlockPublisher =
                    getPublishersFromSockedMessage(revokeBlockUserId)
                val revokeBlockAudience =
                    getAudiencesFromSockedMessage(revokeBlockUserId)
                // Looks the sender up first among publishers, then among audiences. The name falls
                // back to an empty string and the role to 2.
                var revokeBlockUserName = revokeBlockPublisher?.userName ?: revokeBlockAudience?.userName ?: ""

                val revokeBlockUserRole =
                    revokeBlockPublisher?.userRole ?: revokeBlockAudience?.userRole ?: 2
                // The recalled message is replaced in place and only that row is redrawn. If the
                // id is not in the list, nothing changes.
                val revokePosition = viewModel.chatMessageList.indexOfFirst { it.id == backMessage.extras.recalledMessageId }
                if (revokePosition != -1) {
                    viewModel.chatMessageList[revokePosition] =
                        createRevocationMessage(
                            revokeBlockUserId,
                            revokeBlockUserName,
                            backMessage.extras.recalledMessageId,
                            backMessage.createTime,
                            revokeBlockUserRole
                        )
                    chatAdapter?.notifyItemChanged(revokePosition)
                }
            }

            311 -> {

                // Adds the notice and refreshes the online list only; the video tiles stay as they
                // are.
                val backFreeMicMessage = backMessage.message
                addSystemMessage(backFreeMicMessage)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }

            // A cheer adds a row marked isCheer, refreshes the online list and fetches the room's
            // cheer total again.
            325 -> {
                addMemberCheerMessage(backMessage)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                updateCheerRoomTotal()
            }

            312 -> {

                val backPassUserMessage = backMessage.message
                addSystemMessage(backPassUserMessage)
                val backPassAcceptUserId = backMessage.extras.hostUserId
                // Only the user named as hostUserId refreshes the online list.
                if (backPassAcceptUserId == viewModel.userId) {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            323 -> {
                val deleterId = backMessage.extras.userId
                if (deleterId == viewModel.userId) {
                    RoomExitReporter.report(
                        this,
                        RoomExitReason.VIOLATION,
                        viewModel.roomId,
                        viewModel.roomName,
                        null
                    )
                    // Non-cancelable notice; its button leaves the room
                    MessageDialog.build().setTheme(dialogXGetTheme()).setCancelable(false)
                        .setCustomView(object : OnBindView<MessageDialog>(2131558643) {
                            override fun onBind(dialog: MessageDialog, v: View) {
                                val confirmView = v.findViewById<TextView>(R.id.know)
                                confirmView.setOnClickListener {
                                    RoomExitReporter.markRead()
                                    dialog.dismiss()
                                    exitRoomRequest()
                                }
                            }
                        }).show()
                    // The user's own stream is closed right after the report and dialog, without
                    // waiting for the confirm button.
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.CLOSE_MYSELF)
                    // afterViolationKick runs 5 s later whether or not the dialog was confirmed.
                    delayHandler.postDelayed({ exitRoomRequest() }, 5000L)
                } else {
                    // Another user's removal only adds a notice and refreshes both lists.
                    addSystemMessage("${backMessage.extras.userName}涉嫌违规，被踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            313 -> {
                val kickUserId = backMessage.extras.userId
                if (kickUserId == viewModel.userId) {
                    // The user's own stream is closed before the kick dialog is shown.
                    // afterHostKick follows 5 s later.
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.CLOSE_MYSELF)
                    showExitRoomMessageDialog(
                        RoomExitReporter.report(
                            this,
                            RoomExitReason.HOST_KICK,
                            viewModel.roomId,
                            viewModel.roomName,
                            null
                        )
                    )
                    delayHandler.postDelayed({ exitRoomRequest() }, 5000L)
                } else {
                    addSystemMessage("${backMessage.extras.userName}被房主踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            // The admin close is reported before the toast and the exit request.
            315 -> {
                // 管理员停播
                RoomExitReporter.report(
                    this,
                    RoomExitReason.ADMIN_CLOSED,
                    viewModel.roomId,
                    viewModel.roomName,
                    backMessage.message
                )
                Toast.makeText(applicationContext, backMessage.message, Toast.LENGTH_LONG)
                    .show()
                exitRoomRequest()
            }

            316 -> {

                // Adds the notice and closes the waiting dialog if it is showing, which restores
                // the input bar.
                val backCancelStartLiveMessage = backMessage.message
                addSystemMessage(backCancelStartLiveMessage)
                closeWaitRoomConfirmDialog()
            }
        }
        // This runs after every message that passed the room filter, including unhandled types. It
        // resyncs the adapter's role and room id, then redraws the whole list.
        chatAdapter?.currentUserRole = viewModel.getBackUserRole()
        chatAdapter?.roomId = viewModel.roomId
        chatAdapter?.notifyDataSetChanged()
        val swipe = bind.swipeList
        if (swipe != null) {
            // Scrolls to the last chat item. Falls back to position 0 when the list has no
            // adapter.
            swipe.scrollToPosition(swipe.adapter?.let { it.itemCount - 1 } ?: 0)
        }
    }

    /**
     * Set by videoSwitch; while false, onResume returns for publishers before resuming the stream
     * on the server.
     */
    private var videoEnabled = false

    private var isMicMuted: Boolean = false
    /**
     * Holds the resume prompt shown from onResume so the next onResume can dismiss it first.
     */
    private var msgResumeDialog: MessageDialog? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        event.fromScreen
    }

    override fun onPause() {
        super.onPause()

        // While nfs.isShou is true, pausing is skipped entirely, so the camera keeps running;
        // onResume then hides that overlay and refreshes the video list.
        if (viewModel.NFS.isShou) {
            return
        }

        // Only broadcasters and the room owner publish local video, so other users have nothing to
        // pause.
        if (viewModel.userStatus.value != OpenVideoViewModel.UserStatus.BROADCAST
            && viewModel.userStatus.value != OpenVideoViewModel.UserStatus.ROOM_OWNER
        ) {
            return
        }
        // 停止OpenVidu视频采集
        viewModel.openViduClient.pauseCamera()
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
            workThreadInit()
        }
    }

    /**
     * Called from ReconnectListener and from the REFRESH_ALL_BROTHER video operation; asks the
     * server whether the room and this user's membership survived the outage.
     */
    fun onReconnectOKMessageReceiveda() {
        Log.i(logTag, "openvidu 收到断网重连OK的消息")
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
                            showExitRoomMessageDialog(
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
                            handler.postDelayed({ exitRoomRequest() }, 5000)
                        }
                        return
                    }

                    showExitRoomMessageDialog(
                        RoomExitReporter.report(
                            this@MinorOpenVideoActivityKotlin,
                            RoomExitReason.ROOM_INVALID,
                            viewModel.roomId,
                            viewModel.roomName,
                            null
                        )
                    )
                    handler.postDelayed({ exitRoomRequest() }, 5000)
                }

                // A failed check only shows a toast; the user stays in the room.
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
        // The provider is rebuilt first, replacing the EmptyBitmapProvider that onStop gave the
        // recorder.
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
        // Any resume prompt from the previous stop is dismissed before deciding whether to show a
        // new one.
        msgResumeDialog?.dismiss()
        // isScreenShared is set in onStop only when recording was running and not paused. It is
        // consumed here once, so the resume dialog appears at most once per stop.
        if (viewModel.timeLapseRecorder != null && viewModel.timeLapseRecorder!!.getIsRunning() && isScreenShared) {
            isScreenShared = false
            msgResumeDialog = getMsgResumeDialogX().show()
        }
        if (viewModel.NFS.isShou) {
            viewModel.NFS.goneOverlay()
            videoAdapter!!.notifyDataSetChanged()
        }
        // Local capture resumes for every role here; the branches below add the server resume and
        // the recording retry for publishers.
        viewModel.openViduClient.resumeLocalVideoCapture()
        if (viewModel.userStatus.value == OpenVideoViewModel.UserStatus.BROADCAST) {
            // 再次回到页面的时候需要控制用户开启视频后才开始
            if (!videoEnabled) {
                return
            }
            // OpenVidu视频采集和视频编码
            viewModel.openViduClient.resumeLocalVideoCapture()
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
        } else if (viewModel.userStatus.value == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
            // 再次回到页面的时候需要控制用户开启视频后才开始
            if (!videoEnabled) {
                return
            }
            // OpenVidu视频采集和视频编码
            viewModel.openViduClient.resumeLocalVideoCapture()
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
        if (viewModel.timeLapseRecorder != null && viewModel.timeLapseRecorder!!.getIsRunning()) {
            // While stopped, the recorder is fed from EmptyBitmapProvider. onResume restores the
            // real provider through updatePrivateVideoBitmapProvider.
            viewModel.timeLapseRecorder?.updateBitmapProvider(EmptyBitmapProvider())
            if (!viewModel.timeLapseRecorder!!.getIsPaused()) {
                isScreenShared = true
            }
            // pauseRecordVideo also hides the footer; the flag set above is what brings the resume
            // prompt back in onResume.
            pauseRecordVideo(viewModel.timeLapseRecorder!!)
        }
    }

    /**
     * The sheet is not cancelable, so back presses and outside taps leave it open.
     */
    private fun openTotalList() {
        BottomDialog.build()
            .setCancelable(false)
            .setBackgroundColor(getThemeColor(R.attr.dialogButtonTextColor))
            .setCustomView(CheerRecordAdapterDialog(this))
            .show()
    }

    internal fun ownerTimeUp() {
        // The mic is dropped and the room left on the server before the dialog opens. Both buttons
        // then stop vibration and exit locally.
        xiaMicRequest()
        exitRoomRequestNotFinishApp()
        // exitRoomRequestNotFinishApp has already run dialogDismiss, so this new dialog is created
        // after that teardown and stays open.
        infoDialog = InfoDialog()
        infoDialog?.setFree(false)
        infoDialog?.setCallback(object : InfoDialog.TimeUpCallback {
            override fun buyClick() {
                stopVibration()
                //  to  购买vip
                val i = Intent(this@MinorOpenVideoActivityKotlin, MyVipCenterKtActivity::class.java)
                startActivity(i)
                exitRoomRequest()
            }

            override fun okClick() {
                stopVibration()
                exitRoomRequest()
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
        bind.footerContainer.visibility = View.GONE
    }


    /**
     * Only failures are surfaced, as a toast with the throwable's message; callers set pauseVideo
     * themselves.
     */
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

    /**
     * For the combined strategy, mic states are written onto the current publisher objects before
     * updateVideoPublishers swaps in the new list. Any other strategy changes nothing.
     */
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
        // deleteRecursively removes the pictures directory itself along with everything in it.
        dir.deleteRecursively()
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
        // Only once pauseVideo is clear does the recorder resume and the footer come back.
        timeLapseRecorder.resumeRecording()
        updateRecordingUI(timeLapseRecorder)
        bind.footerContainer.visibility = View.VISIBLE
    }

    private fun resumeVideoWs() {
        WsHttpApi.resumeVideo(
            viewModel.roomId,
            viewModel.userId,
            BooleanCallback()
        )
    }

    /**
     * setSelfMic takes roomId before userId, while setAllMic and agreeApplyPublish take userId
     * first.
     */
    private fun selfMicOpRequest(action: Int) {
        val liveApi = ApiClient.getInstance().createService(
            LiveApi::class.java
        )
        liveApi.setSelfMic(viewModel.roomId, viewModel.userId, action)
            .enqueue(SelfMicOpRequestCallback())
    }

    /**
     * Builds the same type 330 message that onChatMessageUpdated handles for others; the sender's
     * name and avatar travel in extras.
     */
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
    lateinit var prefs: SharedPreferences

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
        if (bind.infoPanel?.visibility == View.VISIBLE) {
            hideControlContainer()
        } else {
            showControlViews()
            uiHandler.postDelayed(hideControlsRunnable, 10_000L)
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the compact pieces' layout space while the full panel shows.
     */
    private fun showControlViews() {
        bind.infoPanel?.visibility = View.VISIBLE
        bind.danmakuPanel?.visibility = View.INVISIBLE
        bind.sendButton.visibility = View.INVISIBLE
    }

    /**
     * Unlike showControlContainer, this posts the hide even with auto-hide off;
     * hideControlsRunnable then checks the flag and leaves the controls shown.
     */
    private fun showControlsAndResetHideTimer() {
        uiHandler.removeCallbacks(hideControlsRunnable)
        showControlViews()
        uiHandler.postDelayed(hideControlsRunnable, 10000)
    }



    /**
     * Landscape uses a CustomDialog with an explicit mask color and the default cancel setting;
     * portrait's is not cancelable and takes its mask from the theme. Both hand okRunner to their
     * binder.
     */
    private fun showDialog(okRunner: () -> Unit) {

        if (isLandscape) {
            // 需要创建一个自定义的 CustomDialog2
            val blackBgDialog = CustomDialog.build()
            blackBgDialog.setMaskColor(Color.parseColor("#4D000000")) // 设置黑色背景
            blackBgDialog.setCustomView(ConfirmDialogBinder(okRunner))
            blackBgDialog.show()
        } else {
            CustomDialog.build()
                .setMaskColor(getThemeColor(R.attr.dialogButtonTextColor))
                .setCancelable(false)
                .setCustomView(CancelDialogBinder(okRunner))
                .show()
        }
    }

    /**
     * Not cancelable; its single button marks the report read and sends the exit request,
     * alongside any delayed exit the caller has posted.
     */
    private fun showExitRoomMessageDialog(msg: String?) {

        MessageDialog.build()
            .setTheme(dialogXGetTheme())
            .setTitleTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
            .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
            .setCancelable(false)
            .setTitle("提示")
            .setMessage(msg)
            .setOkButton("确定")
            .setOkButton { baseDialog: MessageDialog?, v: View? -> onRoomExitLongClick(baseDialog, v) }
            .show()
    }

    /**
     * initShowOverlay reports a code: -1 makes the overlay image bring the app's task forward,
     * while 0 and 2 set the overlay background from getFirstView and move MainActivity to the
     * front.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showFloatingVideo() {
        // 处理悬浮窗相关逻辑
        viewModel.NFS.initShowOverlay { i1: Int ->
            Log.d(logTag, "onCreate: $i1")
            if (i1 == -1) {
                viewModel.NFS.imageView.setOnClickListener { v1: View? ->
                    val activityManager =
                        getSystemService("activity") as ActivityManager
                    for (recentTaskInfo in activityManager.appTasks) {
                        // taskInfo.baseActivity exists only from API 23, so older devices skip
                        // every task and the tap does nothing.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            continue
                        }
                        // The first task whose base activity is in this package is moved to front,
                        // then this activity's own intent is started again with REORDER_TO_FRONT.
                        val baseActivity = recentTaskInfo.taskInfo.baseActivity
                        if (baseActivity?.packageName == packageName) {
                            recentTaskInfo.moveToFront()
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            startActivity(intent)
                            return@setOnClickListener
                        }
                    }
                }
            } else if (i1 == 0) {
                viewModel.NFS.setBackground(getFirstView())
                toMainActivity()
            }
            if (i1 == 2) {
                viewModel.NFS.setBackground(getFirstView())
                toMainActivity()
            }
        }
    }

    fun showIME(editText: EditText) {
        //请求获取焦点
        editText.requestFocus()
        //调用系统输入法
        editText.isFocusableInTouchMode = true
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, 0)
    }

    /**
     * A password already held in inputPwd skips the prompt; otherwise OK goes to verifyPassword
     * and cancel leaves the room.
     */
    private fun showPasswordInputDialog(data: Data) {
        if (viewModel.inputPwd == data.pwd) {
            updateRoomUI(
                data,
                UserVideoOperation(
                    RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                    VideoOperation.INIT_MYSELF
                )
            )


        } else {

            InputDialog("请输入密码", null, "确定", "取消")
                .setTitleTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
                .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
                .setCancelable(false)
                .setOkButton { inputDialog: InputDialog?, v: View?, inputStr: String? ->
                    return@setOkButton verifyPassword(data, inputDialog, v, inputStr)
                }
                .setCancelButton { inputDialog: InputDialog?, v: View?, inputStr: String? ->
                    return@setCancelButton onPasswordCancel(inputDialog, v, inputStr)
                }
                .setTheme(dialogXGetTheme())
                .show()

        }
    }

    private fun showPopup(view: View, self: Boolean, message: ChatMessage, position: Int) {
        val context = view.context
        val inflater = LayoutInflater.from(context)
        // Inflating with a null root drops the layout root's own layout params; the popup's size
        // comes from the WRAP_CONTENT values below.
        val popupView = inflater.inflate(R.layout.popup_message_menu, null)
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // A background drawable is what lets isOutsideTouchable dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true

        // 获取view的屏幕位置
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]
        val viewWidth = view.width
        val viewHeight = view.height

        // popup_message_menu is shared with the live room: this screen shows its own bubble in place of popup_root
        popupView.findViewById<View>(R.id.popup_root).visibility = View.GONE
        popupView.findViewById<View>(R.id.popup_body).visibility = View.VISIBLE
        // 测量弹窗的尺寸
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWidth = popupView.measuredWidth
        val popupHeight = popupView.measuredHeight


        //        在气泡视图上设置箭头方向
        val pw = popupView.findViewById<BubbleLayout>(R.id.popup_body)
        // 5 dp becomes 15 px at density 3.0, and toInt drops any fraction.
        val offsetY = (5 * context.resources.displayMetrics.density).toInt() // 设置偏移量为 5dp
        val xOffset = (5 * context.resources.displayMetrics.density).toInt() // 水平偏移量

// 检查popup是否超出顶部，如果超出则调整位置到下方
        var locationY = viewY - popupHeight - offsetY
        // For example, a row at y = 100 with a 200 px popup and a 15 px offset gives 100 - 200 -
        // 15 = -115, so the popup moves below the row.
        if (locationY < 0) {
            // 如果上方空间不足，则放到下方
            locationY = viewY + viewHeight + offsetY
            // 弹窗在下方时气泡箭头朝上
            pw.setArrowDirection(Anchor.TOP)
        } else {
            // 如果上方有足够空间，则放在上方
            pw.setArrowDirection(Anchor.BOTTOM)
        }

// 考虑屏幕的左右边缘
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // Clamping keeps xOffset from both screen edges. For example, with a 1080 px screen, a 400
        // px popup and a 15 px offset, a start of 700 would end at 1100, past 1065, so it moves to
        // 1080 - 400 - 15 = 665.
        var popupX = if (self) {
            // 自己发送的消息，popup尽量靠右
            viewX + viewWidth - popupWidth - xOffset
        } else {
            // 他人发送的消息，popup尽量靠左
            viewX + xOffset
        }

// 确保popup不会超出屏幕左边界
        if (popupX < xOffset) {
            popupX = xOffset
        } else if (popupX + popupWidth > screenWidth - xOffset) {
            // 确保popup不会超出屏幕右边界
            popupX = screenWidth - popupWidth - xOffset
        }

// 在计算好的位置显示popup
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, popupX, locationY)
        // btn_share removes the row locally through onDeleteMessageClick; nothing is sent to the
        // room.
        popupView.findViewById<View>(R.id.btn_copy).setOnClickListener { v -> onCopyMessageClick(message, popupWindow, v) }
        popupView.findViewById<View>(R.id.btn_share).setOnClickListener { v -> onDeleteMessageClick(position, popupWindow, v) }

        val deleteButton = popupView.findViewById<View>(R.id.btn_delete)

        if (self) {
            // 自己的消息处理
            val createTimeStr = message.createTime
            // An unparseable time returns false, so the revoke button shows for such rows.
            if (!isOverTwoMinutes(createTimeStr)) {
                // 不超过2分钟，显示
                deleteButton.visibility = View.VISIBLE
            } else {
                // 超过2分钟，隐藏
                deleteButton.visibility = View.GONE
            }
        } else {
            // 别人的消息，一般没有撤回功能
            deleteButton.visibility = View.GONE
        }

        deleteButton.setOnClickListener { v ->
            onRevokeMessageClick(message, position, popupWindow, v)
        }

        // 设置复制按钮点击事件
        popupView.findViewById<View>(R.id.btn_copy).setOnClickListener { v -> onCopyMessageClick(message, popupWindow, v) }
    }


    /**
     * Landscape rotates back to portrait first, and the panel shows 300 ms later on delayHandler.
     * backPressHandler keeps the panel so dispatchKeyEvent can tell when its dialog is open.
     */
    private fun showShareClick() {
        if (isLandscape) {
            btnSwitchOrientation()
        }
        val inviteConfig = InvitePanel.InviteConfig()
        inviteConfig.layoutMode = inviteConfig.scrollMode
        inviteConfig.colorProvider = ThemeColorFunction(this)
        inviteConfig.enabled = isDark
        inviteConfig.socket = liveMessageSocket
        inviteConfig.roomId = viewModel.roomId.toLong()
        inviteConfig.roomName = viewModel.roomName
        inviteConfig.thumbUrl = viewModel.roomAvatarUrl
        inviteConfig.inviteCode = viewModel.inviteCode
        backPressHandler = InvitePanel(inviteConfig)
        delayHandler.postDelayed({
            backPressHandler?.show(this)
        }, 300)
    }

    /**
     * The flag lives in the view model, which outlives a configuration change, so a recreated
     * activity does not start a second loop; the loop reposts every 3 s on delayHandler until
     * destroyViewMode clears that handler.
     */
    private fun startFpsMonitor() {
        if (viewModel.isFpsInitialized) return
        viewModel.isFpsInitialized = true
        val runnable: Runnable = object : Runnable {
            override fun run() {
                val publishers: List<Publishers> =
                    viewModel.videoPublishers
                for (publisher in publishers) {
                    // A null fps leaves fpsUpdateTimeMap as is, so these ticks only let the
                    // adapter see how long it has been since the last real reading.
                    updateFps(publisher.userId, null, null, "*")
                }
                delayHandler.postDelayed(this, 3000) // 每 3 秒更新一次
            }
        }
        delayHandler.post(runnable) // 初始开启运行
        // Real readings come from the RTC manager with the user id as a string; toLong throws on a
        // non-numeric id.
        RtcOpenViduManagerProvider.INSTANCE.addFpsUpdateListener { eventUserId: String, detail: RemoteConnectionDetail ->
            updateFps(
                eventUserId.toLong(),
                detail.fps,
                detail.packetsLost,
                detail.errorType
            )
        }
    }

    /**
     * Starts only when no animation is attached, so the once-a-second timer calls do not restart
     * it. The pulse fades alpha from 1.0 to 0.35 over 650 ms and back, repeating until
     * stopLiveIndicatorPulse clears it.
     */
    private fun startLiveIndicatorPulse() {
        val target = bind.bottomShadow ?: return
        if (target.animation == null) {
            val pulse = AlphaAnimation(1.0f, 0.35f).apply {
                duration = 650
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            }
            target.startAnimation(pulse)
        }
    }

    /**
     * A paused camera blocks the start; otherwise StartRecordingAction is handed to the
     * confirmation dialog.
     */
    private fun startRecordVideo(w: TimeLapseRecorder) {
        if (viewModel.pauseVideo) {
            Toast.makeText(this, "请先开启视频", Toast.LENGTH_SHORT).show()
            return
        }
        showDialog(StartRecordingAction(w, this))
    }

    private fun stopLiveIndicatorPulse() {
        val target = bind.bottomShadow ?: return
        target.clearAnimation()
        target.alpha = 1f
    }

    /**
     * stop returns the file or null. On null a toast shows and the caller's cancel callback runs.
     * With a file, both save-dialog buttons start processing: OK also names the task when text was
     * typed, and cancel processes without a name.
     */
    private fun stopRecordVideo(w: TimeLapseRecorder, cancelRecording: () -> Unit) {
        isAutoAcceptEnabled = true
        elapsedTimeText = viewModel.timeLapseRecorder?.getElapsedTime().toString()
        Log.d(logTag, "stopRecordVideo: 结束视频")
        val recordingFile = w.stop(viewModel.roomId)
        if (recordingFile == null) {
            Log.e(logTag, "stopRecordVideo: 无法结束")
            Toast.makeText(this@MinorOpenVideoActivityKotlin, "无法结束，请稍后重试", Toast.LENGTH_SHORT).show()
            cancelRecording()
            return
        }
        updateRecordingUI(w)
        if (timeLapseRecorderService == null) {
            return
        }

        // The default name prefixes Vlog to the recorder's start-time task name.
        val defaultName = "Vlog" + w.getTaskNameFromStartTime()

        InputDialog("保存视频", null, "确定", "取消", defaultName)
            .setTitleTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
            .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
            .setCancelable(false)
            .setOkButton { inputDialog: InputDialog?, v: View?, inputStr: String? ->
                return@setOkButton onSaveRecordingConfirm(recordingFile, cancelRecording, inputDialog, v, inputStr)
            }
            .setCancelButton { inputDialog: InputDialog?, v: View?, inputStr: String? ->
                return@setCancelButton onSaveRecordingCancel(recordingFile, cancelRecording, inputDialog, v, inputStr)
            }
            .setTheme(dialogXGetTheme())
            .show()
    }




    private fun stopVibration() {
        if (mainHandler != null) {
            mainHandler!!.removeCallbacksAndMessages(null)
        }
        // 取消震动
        if (vibrator != null) {
            vibrator!!.cancel()
        }
    }

    /**
     * Under 20 minutes stopping discards the recording with notSave; otherwise stopping goes to
     * stopRecordVideo and its save flow. The continue handlers only return false.
     */
    private fun stopVideoDialog(timeLapseRecorder: TimeLapseRecorder, cancelRecording: () -> Unit) {
        if (timeLapseRecorder.isWithin20Minutes()) {
            Log.d(logTag, "stopRecordVideo: 还在20分钟内")

            MessageDialog.build()
                .setTheme(dialogXGetTheme())
                .setTitleTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
                .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
                .setTitle("提示")
                .setMessage("当前录制未满20分钟,视频不会保存.")
                .setOkButton("结束录制")
                .setCancelButton("继续录制")
                .setCancelable(false)
                .setCancelButton { baseDialog: MessageDialog, view: View? -> return@setCancelButton onShortRecordingContinue(baseDialog, view) }
                .setOkButton { baseDialog: MessageDialog?, v: View? -> onShortRecordingStop(timeLapseRecorder, cancelRecording, baseDialog, v) }
                .show()
        } else {
            Log.d(logTag, "shouldSaveRecording: 暂停视频")



            MessageDialog.build()
                .setTheme(dialogXGetTheme())
                .setTitleTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
                .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
                .setTitle("结束录制并保存视频记录")
                .setOkButton("结束录制")
                .setCancelButton("继续录制")
                .setCancelable(false)
                .setCancelButton { baseDialog: MessageDialog, view: View? -> return@setCancelButton onRecordingContinue(baseDialog, view) }
                .setOkButton { baseDialog: MessageDialog?, v: View? -> return@setOkButton onRecordingStop(timeLapseRecorder, cancelRecording, baseDialog, v) }
                .show()
        }
    }

    private fun stopWorkerAndRtc() {
        viewModel.openViduClient.stopWorkerAndRtc()
    }

    /**
     * Rebuilds the bitmap provider for the new orientation so recorded frames and snapshots follow
     * it.
     */
    override fun switchToLandscapeListener() {
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
    }


    /**
     * REORDER_TO_FRONT brings an existing MainActivity forward instead of creating another,
     * leaving this room activity alive behind it.
     */
    private fun toMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) // 关键点
        startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    private fun updateAudienceNum() {
        // The head count is audiences plus publishers; for example, 7 audience members and 3
        // publishers show 10. Reaching roomPublisherMax hides the input bar and shows the
        // full-room label.
        val roomPublisherCount = viewModel.videoPublishers.size

        bind.emptyText.text = viewModel.roomName
        bind.titleText.text = (viewModel.audiences.size + roomPublisherCount).toString() + ""
        if (roomPublisherCount >= viewModel.roomPublisherMax) {
            bind.inputBar.visibility = View.GONE
            bind.sendHint?.visibility = View.VISIBLE
            bind.sendHint?.text = "已满员"
        } else {
            bind.inputBar.visibility = View.VISIBLE
            bind.sendHint?.visibility = View.GONE
            bind.sendHint?.text = "申请中"
        }
    }

    /**
     * The icon always tracks autoAccept; the toast appears only for user-driven changes.
     */
    private fun updateAutoAcceptUI(showToast: Boolean) {
        bind.speedButton.setImageResource(if (viewModel.autoAccept) R.drawable.icon_auto_speak_on else R.drawable.icon_auto_speak_off)
        if (showToast) {
            Toast.makeText(
                this,
                if (viewModel.autoAccept) "自动上麦已开启" else "自动上麦已关闭",
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    fun updateCheerRoomTotal() {
        val url = viewModel.roomId


        WsHttpApi.getTotalCheer(url, object : WsHttpApi.Callback<Int>() {
            override fun onSuccess(result: Int) {
                Log.d(logTag, "onSuccess: result:" + result)
                // The cheer total is shown only from the success callback. Otherwise the text is
                // left as it was.
                bind.authorText?.setText("收到" + result + "个加油")
                bind.authorText?.setVisibility(View.VISIBLE)
            }

        })


    }

    private fun updateFps(
        userId: Long,
        fps: Double?,
        forwardedVideoSid: Int?,
        videoLayerId: String?
    ) {
        // For example, a reading at 10,000 ms after one at 7,000 ms passes last = 7,000 and now =
        // 10,000 to the adapter, then stores 10,000.
        val nowUpdateMillis = System.currentTimeMillis()
        // The stored time moves only when a reading arrives, so the adapter gets the time of the
        // last non-null fps. It gets 0 when this user has never reported one.
        val lastUpdateMillis = viewModel.fpsUpdateTimeMap.get(userId) ?: 0L
        if (fps != null) {
            viewModel.fpsUpdateTimeMap.put(userId, nowUpdateMillis)
        }
        videoAdapter?.updateFps(
            userId,
            lastUpdateMillis,
            nowUpdateMillis,
            fps,
            forwardedVideoSid,
            videoLayerId
        )
    }

    private fun updateIsCountdownTime() {
        if (viewModel.isAdCountdownTimeVisible) {
            bind.contentPanel.setVisibility(View.VISIBLE)

            videoAdapter?.setIsAdCountdownTimeVisible(true)

            // 46dp is converted to pixels for the current density. At density 3.0 this gives 138
            // px. The margin is set only when the panel becomes visible and is not reset when it
            // is hidden.
            val marginBottomDp = 46f
            val marginBottomPx =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    marginBottomDp,
                    bind.root.resources.displayMetrics
                ).toInt()
            bind.commentDivider?.let { recyclerView ->
                val layoutParams = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = marginBottomPx
                recyclerView.layoutParams = layoutParams
            }
        } else {
            bind.contentPanel.setVisibility(View.GONE)
            videoAdapter?.setIsAdCountdownTimeVisible(false)
        }
    }

    private fun updatePrivateVideoBitmapProvider(orientation:Int){
        val openViduClient = viewModel.openViduClient
        // Frames are requested at 1920x1080 in the given orientation. The new provider replaces
        // the held one and is handed to the recorder if one exists.
        val provider = OpenVideoBitmapProvider(
            openViduClient,
            1920,
            1080,
            orientation,
            1
        )
        bitmapProvider = provider
        val timeLapseRecorder = viewModel.timeLapseRecorder
        timeLapseRecorder?.updateBitmapProvider(provider)
    }

    @SuppressLint("SetTextI18n")
    fun updateRecordingUI(recorder: TimeLapseRecorder) {
        // Callers invoke this after every start, pause, resume and stop, so the three recorder
        // states fully decide the record controls.
        if (recorder.getIsRunning()) {
            // --- 正在录制的UI状态 ---
            bind.footerContainer.setVisibility(View.VISIBLE)
            bind.topShadow.setVisibility(View.VISIBLE)
            bind.moreButton.setImageResource(R.drawable.old_tuya_ui_play_icon)


            // Paused overrides running: the footer is hidden again and the icon switches back.
            if (recorder.getIsPaused()) {

                bind.footerContainer.setVisibility(View.GONE)
                bind.currentTimeText.setText("继续")
                bind.moreButton.setImageResource(R.drawable.icon_zanting)
            } else {
               bind.currentTimeText.setText("结束")
            }
        } else {
            // --- 未录制的初始UI状态 ---
            bind.footerContainer.setVisibility(View.GONE)
            bind.topShadow.setVisibility(View.VISIBLE)
            bind.currentTimeText.setText("vlog")
            bind.moreButton.setImageResource(R.drawable.icon_zanting)
        }
    }

    /**
     * Every room info result comes through here. The data is stored, adapters learn the role and
     * limit, the socket channel is pointed at this room and the lists are refreshed before the
     * video operation runs, so surfaces for listed publishers exist by then.
     */
    private fun updateRoomUI(data: Data, operation: UserVideoOperation) {
        viewModel.onSuccessSetData(data)

        audienceAdapter?.setUserRole(data.userRole)
        audienceAdapter?.setMaxRoomNum(data.roomPublisherMax)
        socketService?.setChannel(viewModel.roomId)
        refreshVideoView(data, operation.refreshStrategy)
        updateVideoOperation(data.clientRole,data.serverIp,operation)

        // Cancelling first keeps at most one pending hideRunnable. The zero delay runs it on a
        // later pass of the main loop.
        handler.removeCallbacks(hideRunnable)
        // 启动一个新的延迟任务
        handler.postDelayed(hideRunnable, 0)
        // The study timer ticks from the first room update on, as in the other room screens; removing
        // first keeps one loop however often the room is refreshed.
        timerHandler.removeCallbacks(timerRunnable)
        timerHandler.postDelayed(timerRunnable, 0)
        updateAudienceNum()

        updateUserVipInfo()
    }

    private fun updateUserVipInfo() {
        // Only the room owner or a broadcaster is time-limited, and only while no timer exists
        // yet.
        if (viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.ROOM_OWNER || viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.BROADCAST) {
            if (viewModel.noVipLiveTimer == null) {
                WsHttpApi.getVipGatherInfo(
                    viewModel.userId,
                    object : WsHttpApi.Callback<UserVipGatherInfo>() {
                        override fun onSuccess(result: UserVipGatherInfo) {
                            val userExperienceBean = result.liveExperience
                            // No live-experience record is treated as VIP, so no timer starts and
                            // the countdown panel is hidden.
                            if (userExperienceBean == null) {
                                viewModel.isVip = true
                                viewModel.isAdCountdownTimeVisible =
                                    false
                                updateIsCountdownTime()
                            } else {
                                // Free minutes become milliseconds. For example, 5 minutes gives 5
                                // * 60 * 1000 = 300000 ms.
                                val Millis = userExperienceBean.freeTimes * 60 * 1000
                                // This is checked again inside the callback because another
                                // request may have started a timer while this one was in flight.
                                // Only the first result creates a timer.
                                if (viewModel.noVipLiveTimer == null) {
                                    Log.d(
                                        logTag,
                                        "userExperienceBean.freeTimes:" + userExperienceBean.freeTimes
                                    )
                                    viewModel.noVipLiveTimer =
                                        RoomCountdownTimer(
                                            this@MinorOpenVideoActivityKotlin,
                                            Millis.toLong()
                                        ).start()
                                    // The countdown panel is shown only when isCountdownTime is
                                    // false. The timer itself starts either way.
                                    if (!viewModel.isCountdownTime) {
                                        viewModel.isAdCountdownTimeVisible =
                                            true
                                        updateIsCountdownTime()
                                    }
                                }
                            }
                        }
                    })
            }
        }
    }

    private fun updateVideoOperation(clientRole: Int, serverIp: String?, operation: UserVideoOperation) {
        Log.d(logTag, "updateVideoOperation: operation:$operation serverIp:$serverIp")
        // An empty or null server IP schedules an exit after 10 s and returns before the
        // operation switch below.
        if (serverIp.isNullOrEmpty()) {
            showExitRoomMessageDialog("无法连接到视频流")
            // The exit is posted on delayHandler, so leaving first through another path removes
            // it.
            delayHandler.postDelayed({
                onExitRoomClick()
            }, 10000)
            return
        }
        // The RTC channel name is the room id as a string.
        val simpleChannelName = viewModel.roomId.toString()
        // The Long user id is narrowed to Int for joinChannel.
        val simpleUserId = viewModel.userId.toInt()
        when (operation.videoOperation) {
            VideoOperation.INIT_MYSELF -> {
                // The preview, and with it the HTTP heartbeat, starts before configEngine and
                // joinChannel.
                workerStartPreview()
                viewModel.openViduClient.configEngine(clientRole)
                viewModel.openViduClient.joinChannel(simpleChannelName, simpleUserId, serverIp)
                // serverIp!! below cannot throw, because the isNullOrEmpty check returned earlier
                // for null.
                viewModel.openViduClient.initRtcOpenViduManager(
                    this@MinorOpenVideoActivityKotlin,
                    serverIp!!,
                    viewModel.roomId,
                    viewModel.userId,
                    viewModel.videoSurface
                )
                // The mic is disabled 500 ms after the channel setup calls above, not at once.
                delayHandler.postDelayed({
                    viewModel.openMic.setValue(false)
                }, 500)
                updatePrivateVideoBitmapProvider(getLandscapeDirection())
            }

            VideoOperation.PUBLISH_MYSELF -> {
                // The mic is set off at once here, unlike INIT_MYSELF's 500 ms delay.
                viewModel.openViduClient.publishLocalVideo(simpleChannelName, clientRole)
                viewModel.openMic.setValue(false)
                viewModel.openViduClient.resumeLocalVideoCapture()
            }

            VideoOperation.CLOSE_MYSELF -> {
                // The camera is paused before the local stream is closed.
                viewModel.openViduClient.pauseCamera()
                viewModel.openViduClient.closeLocalVideo(simpleChannelName, clientRole)
            }

            VideoOperation.REFRESH_BROTHER -> viewModel.openViduClient.refreshRemoteVideo(
                operation.userId
            )

            // In the UNINITIALIZED and CLOSED states nothing is refreshed. Every other state
            // reruns the reconnect handling.
            VideoOperation.REFRESH_ALL_BROTHER ->
                if (viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.UNINITIALIZED) {

                } else {
                    if (viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.CLOSED) {
                        //不刷新
                    } else {
                        //其他状态刷新
                        onReconnectOKMessageReceiveda()
                    }
                }

            else -> {
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(latestPublishers: List<Publishers>) {
        val currentPublishers = viewModel.videoPublishers
        val videoviews = viewModel.videoSurface
        // The publisher list is replaced wholesale by the latest list.
        currentPublishers.clear()
        currentPublishers.addAll(latestPublishers)


        //  移除不在当前连麦列表中的视频视图  和 将它们的userId添加到历史列表

        val userIdsToRemove = mutableListOf<Long>()
        // Ids are collected first, so videoSurface is not changed while its keys are being
        // iterated.
        for (existingUserId in videoviews.keys) {
            if (currentPublishers.none { it.userId == existingUserId }) {
                userIdsToRemove.add(existingUserId)
            }
        }

        for (userId in userIdsToRemove) {
            // Each removed view is detached from its parent and its renderer released, so it must
            // not be reused afterwards.
            val viewToRemove = videoviews.remove(userId)
            if (viewToRemove != null) {
                //  从其父布局中移除视图
                (viewToRemove.parent as? ViewGroup)?.removeView(viewToRemove)
                //  释放WebRtc渲染器资源
                (viewToRemove as? SurfaceViewRenderer)?.release()
            }
        }


        // Ids are appended on every refresh, so the same id can appear more than once.
        viewModel.historyPublisherIdList.addAll(userIdsToRemove)

        // --- 初始化或确保所有新的连麦者视频视图都已创建 ---

        for (publisher in currentPublishers) {
            // The local user's view is created through its own path. Every other publisher gets a
            // remote view.
            if (publisher.userId == viewModel.userId) {

                // An existing local renderer is kept across refreshes; only a missing one is
                // built.
                if (!videoviews.containsKey(viewModel.userId)) {
                    createMySelfVideoWithOpenvidu()
                }
            } else {
                if (!videoviews.containsKey(publisher.userId)) {
                    // A failed remote view shows a message and confirms exit after 6 s. The loop
                    // still goes on to the remaining publishers.
                    try {
                        createRemotePublisherVideoWithOpenVidu(publisher)
                    } catch (t: Throwable) {
                        Log.e(logTag, "createRemotePublisherVideoWithOpenVidu: ", t)
                        showExitRoomMessageDialog("无法初始化视频EGL")
                        delayHandler.postDelayed({
                            onExitRoomConfirmed()
                        }, 6000)
                    }
                }
            }
        }


        //刷新连麦列表
        videoAdapter?.setUserRole(viewModel.getBackUserRole())
        videoAdapter?.setIsLandscape(isLandscape)
        videoAdapter?.setIsTransform(isTransform)
        videoAdapter?.notifyDataSetChanged()

        // The NFS background is applied 1 s after the list refresh.
        if (viewModel.NFS.isShou()) {
            delayHandler.postDelayed({
                viewModel.NFS.setBackground(getFirstView())
            }, 1000)
        }

        val onFirstTime = viewModel.videoPublishers.size
        // The badge is hidden with two or fewer publishers. For example, 3 publishers shows it.
        bind.vipBadge?.setVisibility(if(onFirstTime <= 2) View.GONE else View.VISIBLE)
    }
    var liveRoomWidget: LiveRoomWidget? = null
    var liveRoomPanel: LiveRoomPanel? = null

    /**
     * viewModel is assigned before the binding is returned, and initViewsAndEvents reads it. The
     * inflater is cloned with themedContext so the inflated views take that theme.
     */
    override fun setupBinding(themedContext: ContextThemeWrapper): PlayerControlsBinding {
        Log.d(logTag, "setupBinding: PlayerControlsBinding")
        viewModel = ViewModelProvider(this).get(OpenVideoViewModel::class.java)
        return PlayerControlsBinding.inflate(
            layoutInflater.cloneInContext(themedContext)
        )
    }

    private fun uploadSnapshot() {
        val userStatus = viewModel.userStatus.value
        Log.d(logTag, "uploadSnapshot: start snapshot:${viewModel.snapshot} getUserStatus:${userStatus}")
        // A snapshot value of 0 ends the upload before any bitmap is requested.
        if (viewModel.snapshot == 0)return
        // Only the room owner and broadcasters continue. Every other status returns with no
        // snapshot.
        if (userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER && userStatus != OpenVideoViewModel.UserStatus.BROADCAST) return
        // With no bitmapProvider, as right after onPause, the upload is skipped without notice.
        bitmapProvider?.getBitmapSnapshot { bitmap ->

            // 缩放 bitmap 高度为 1000
            val targetHeight = 1000 // 你想要的高度
            // Scales to a fixed height of 1000 and keeps the aspect ratio. For example, a 720x1280
            // bitmap gives scale 0.78125 and a width of 562, since 562.5 is truncated by toInt().
            val scale = targetHeight.toFloat() / bitmap.height
            val scaledWidth = (bitmap.width * scale).toInt()
            // Passing true for filter uses bilinear filtering when scaling.
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, targetHeight, true)

            val byteArrayOutputStream = ByteArrayOutputStream().apply {
                // JPEG quality 50 on the 0–100 scale trades image detail for upload size.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, this)
            }
            val jpegData: ByteArray = byteArrayOutputStream.toByteArray()

            Log.d(logTag, "jpegSize: ${jpegData.size} bytes, size = ${scaledWidth}x${targetHeight}")

            val requestFile = jpegData.toRequestBody("image/jpeg".toMediaTypeOrNull())
            val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            // The file name comes from the current time in milliseconds, so two uploads in the
            // same millisecond share a name.
            multipartBuilder.addFormDataPart("files", System.currentTimeMillis().toString() + ".jpg", requestFile)
            // Both outcomes are ignored; the next attempt comes 15 ticks later.
            WsHttpApi.uploadSnapshot(multipartBuilder.build(), object : WsHttpApi.Callback<UploadImgResponse>() {
                override fun onSuccess(result: UploadImgResponse) {
                }

                override fun onError(t: Throwable) {
                }
            })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoSurface(
        videoUsers: List<Publishers>,
        audienceUsers: List<Audiences>
    ) {
        // If videoUsers repeats a userId, associate keeps the last entry. Only publishers already
        // in viewModel.videoPublishers are updated. Missing users keep their old mic state, and
        // new ones are not added.
        val userIdMicStateMap: Map<Long, Int> = videoUsers.associate { it.userId to it.userMicState }
        viewModel.videoPublishers.forEach { publisher ->
            val newState = userIdMicStateMap[publisher.userId]
            if (newState != null) {
                publisher.userMicState = newState
            }
        }

        val audiences = viewModel.audiences
        // The audience list is replaced whole, so an empty audienceUsers leaves it empty.
        audiences.clear()
        audiences.addAll(audienceUsers)
        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        // Requires audienceAdapter to be set before this runs, because !! throws otherwise.
        audienceAdapter!!.notifyDataSetChanged()
    }

    private fun videoProcessing(savePath:File, timeLapseRecorderService: TimeLapseRecorderService, endBack:()->Unit) {
        Log.d(logTag, "videoProcessing: savePath:${savePath}")
        // Only one job at a time. A second request while one is processing shows a toast and
        // returns without touching the dialog.
        if (timeLapseRecorderService.isProcessingVideo()) {
            Log.d(logTag, "videoProcessing: 当前有视频合并中")
            Toast.makeText(this@MinorOpenVideoActivityKotlin,"视频处理中，请等待处理完成。", Toast.LENGTH_SHORT).show()
            return
        }
        // The dialog is shown before processing starts. It is dismissed below only when the start
        // result is NotStarted or Failed, so a started job keeps it up while the callback reports
        // progress.
        timeLapseRecorderService.showMessageDialog(this@MinorOpenVideoActivityKotlin)
        val result = timeLapseRecorderService.startVideoProcessing(savePath) { state ->
            Log.d(logTag, "callback: progress:${state.progress} msg:${state.msg} state.type:${state.type}")
            // endBack runs only on Success. Progress and other states are logged and nothing else
            // happens.
            if (state.type == FFmpegStatus.Success) {
                val dialog = PopTip.show("视频处理完成", "查看")
                dialog.setOnButtonClickListener { _, _ ->
                    startActivity(
                        Intent(
                            this@MinorOpenVideoActivityKotlin,
                            VlogVideoListActivity::class.java
                        )
                    )
                    true
                }
                endBack()
            }
        }
        Log.d(logTag, "result: status:${result.status} messages:${result.message}")
        if (result.status == FFmpegStatus.NotStarted || result.status == FFmpegStatus.Failed) {
            timeLapseRecorderService.dismissMessageDialogMessage()
        }
    }

    fun checkUserShangMai() {
    }

    fun videoSwitch() {
        // The button is enabled again only by a 320 or 321 message naming this user.
        bind.fullscreenButton.isEnabled=false
        // Toggles from viewModel.pauseVideo, and videoEnabled records the state after the switch.
        // The fullscreen button is disabled in both directions.
        if (viewModel.pauseVideo) {
            // Neither request changes pauseVideo here; it changes when this activity pauses or
            // resumes, or when a 320 or 321 message names this user.
            resumeVideoWs()
            videoEnabled = true
        } else {
            pauseVideoWs()
            videoEnabled = false
        }
    }

    private fun getPersonInfoRequest(function: () -> Unit) {
    }

    private fun userStatusCheck(userStatus: OpenVideoViewModel.UserStatus) {
        Log.d(logTag, "userStatusCheck: userStatus:$userStatus")
        // Only these four statuses change any view, and any other status leaves the layout as it
        // is. AUDIENCE leaves inputBar and videoContainer untouched, while CLOSED hides inputBar.
        when(userStatus) {
            OpenVideoViewModel.UserStatus.AUDIENCE -> {
                bind.controlBar.visibility = View.GONE
                bind.episodePanel?.visibility = View.VISIBLE
                // danmakuToggle is nullable in the binding, so it may be absent from some layouts.
                bind.danmakuToggle?.visibility = View.GONE
                bind.speedButton.visibility = View.GONE
                bind.topShadow.visibility = View.GONE
                bind.fullscreenButton.visibility = View.GONE
                bind.loadingContainer?.visibility = View.GONE
            }
            OpenVideoViewModel.UserStatus.CLOSED -> {
                bind.controlBar.visibility = View.GONE
                bind.episodePanel?.visibility = View.GONE
                bind.inputBar.visibility = View.GONE
                bind.danmakuToggle?.visibility = View.GONE
                bind.speedButton.visibility = View.GONE
                bind.topShadow.visibility = View.GONE
                bind.fullscreenButton.visibility = View.GONE
                bind.loadingContainer?.visibility = View.GONE
            }
            OpenVideoViewModel.UserStatus.ROOM_OWNER -> {
                bind.controlBar.visibility = View.VISIBLE
                bind.videoContainer.visibility = View.VISIBLE
                bind.avatarImage.visibility = View.VISIBLE
                bind.inputBar.visibility = View.GONE
                bind.episodePanel?.visibility = View.GONE
                bind.danmakuToggle?.visibility = View.VISIBLE
                bind.speedButton.visibility = View.VISIBLE
                bind.topShadow.visibility = View.VISIBLE
                bind.fullscreenButton.visibility = View.VISIBLE
                bind.loadingContainer?.visibility = View.VISIBLE
            }
            OpenVideoViewModel.UserStatus.BROADCAST -> {
                bind.controlBar.visibility = View.VISIBLE
                bind.videoContainer.visibility = View.GONE
                bind.avatarImage.visibility = View.GONE
                bind.inputBar.visibility = View.GONE
                bind.episodePanel?.visibility = View.GONE
                bind.danmakuToggle?.visibility = View.VISIBLE
                bind.speedButton.visibility = View.GONE
                bind.topShadow.visibility = View.VISIBLE
                bind.fullscreenButton.visibility = View.VISIBLE
                bind.loadingContainer?.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    fun workThreadInit() {
        val intent = intent
        // Intent extras are loaded into the view model first, so the calls after it read the
        // values taken from the intent.
        viewModel.initExtra(intent)
        initWorkerThread()
        updateCheerRoomTotal()
        viewModel.addStudyContent()
        // chatAdapter must exist, so initRecyclerChat has to run before this.
        chatAdapter!!.notifyDataSetChanged()
        viewModel.joinRoomRequest{ result->
            val data = result.data
            // Success needs both code 0 and non-null data. Anything else shows the server message
            // and leaves the room after 10000 ms (10 s).
            if (result.code == 0 && data != null) {
                // This one user id enters directly without the password check.
                if (viewModel.userId == 2521L) {
                    updateRoomUI(data,
                        UserVideoOperation(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                            VideoOperation.INIT_MYSELF
                        )
                    )
                }else if (data.isPwd == 1 && !viewModel.isBroadcaster) {
                    // The password dialog appears only for rooms with isPwd == 1 and only for
                    // users who are not broadcasters.
                    showPasswordInputDialog(data)
                }else {
                    updateRoomUI(data,
                        UserVideoOperation(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                            VideoOperation.INIT_MYSELF
                        )
                    )
                }
            }else {
                showExitRoomMessageDialog(result.message)
                handler.postDelayed({
                    exitRoomRequest()
                }, 10000)
            }
        }
    }

    fun workerStartPreview() {
        viewModel.openViduClient.workerStartPreview()
        // The HTTP heartbeat starts together with the preview and is stopped in xiaMicRequest once
        // leaving the mic succeeds.
        socketService?.startHttpBeat()

    }

    fun xiaMicRequest() {
        // 发请求
        WsHttpApi.xiaMic(
            viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<Boolean>() {
                override fun onSuccess(result: Boolean) {
                    // The engine switch and the heartbeat stop happen only after the server
                    // confirms. On error both stay as they were and only a toast is shown.
                    viewModel.openViduClient.configEngine(2)
                    socketService?.stopHttpBeat()
                }

                override fun onError(t: Throwable) {
                    Toast.makeText(
                        applicationContext,
                        "下麦请求失败，请稍后重试！",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }
        )

        // The recorder is handled as soon as the request is sent, without waiting for the server's
        // answer. Runs shorter than 20 minutes are discarded with notSave(), and longer ones are
        // stopped and kept under roomId.
        viewModel.run {
            run {
                if (timeLapseRecorder != null && timeLapseRecorder!!.getIsRunning()) {
                    if (timeLapseRecorder!!.isWithin20Minutes()) {
                        timeLapseRecorder!!.notSave()
                    }else {
                        timeLapseRecorder!!.stop(roomId)
                    }
                }
            }
        }

    }

    /**
     * id and createTime come from the socket message, so a later 330 recall can find this row by
     * recalledMessageId.
     */
    private fun addMemberMessage(
        userId: Long,
        contextMsg: String,
        userName: String?,
        userAvatar: String?,
        socketMessage: SocketMessage,
        msgType: Int,
        userRole: Int,
        isCheer: Boolean
    ) {
        val message = ChatMessage()
        message.msgType = msgType
        message.id = socketMessage.id
        message.userId = userId
        message.message = contextMsg
        message.userName = userName
        message.userAvatar = userAvatar
        message.userRole = userRole
        message.createTime = socketMessage.createTime
        message.isCheer = isCheer
        // The message is only appended to the list. The chat adapter is not notified here.
        viewModel.chatMessageList.add(message)
    }

    /**
     * Adds a member's chat or cheer line (msgType 2). The role comes from the publisher list, then
     * the audience list, and is 2 when the sender is in neither.
     */
    private fun addChatMessage(
        userId: Long,
        content: String?,
        userName: String?,
        userAvatar: String?,
        message: SocketMessage,
        isCheer: Boolean = false
    ) {
        // The publisher role wins when a user appears in both lists.
        val userRole = getPublishersFromSockedMessage(userId)?.userRole
            ?: getAudiencesFromSockedMessage(userId)?.userRole ?: 2
        addMemberMessage(userId, content ?: "", userName, userAvatar, message, 2, userRole, isCheer)
    }

    /** Touching the chat list moves focus onto it; the touch itself goes on to the list. */
    private fun onChatTouch(view: View, event: MotionEvent): Boolean {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        return false
    }

    /** Applies the current orientation and transform to the video tiles. */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoLayout() {
        videoAdapter?.setIsLandscape(isLandscape)
        videoAdapter?.setIsTransform(isTransform)
        videoAdapter?.notifyDataSetChanged()
    }

    private fun onBeautyClick(view: View) {
        getPersonInfoRequest {}
    }

    /** Pauses a running recording, or resumes a paused one; without a running recording nothing happens. */
    private fun onPlayerClick(view: View) {
        val recorder = viewModel.timeLapseRecorder ?: return
        if (!recorder.getIsRunning()) return
        if (recorder.getIsPaused()) resumeRecordVideo(recorder) else pauseRecordVideo(recorder)
    }

    /**
     * Only pauses; a paused or stopped recorder ignores this tap.
     */
    private fun onPauseRecordClick(recorder: TimeLapseRecorder, view: View) {
        if (recorder.getIsRunning()) {
            pauseRecordVideo(recorder)
            Toast.makeText(this, "Vlog已暂停", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Running and paused resumes; running asks before stopping; not running starts, unless the
     * previous video is still being processed.
     */
    private fun onRecordToggleClick(recorder: TimeLapseRecorder, view: View) {
        if (recorder.getIsRunning()) {
            // The empty lambda means no extra step runs after a failed or discarded stop.
            if (recorder.getIsPaused()) resumeRecordVideo(recorder) else stopVideoDialog(recorder) {}
            return
        }
        if (timeLapseRecorderService?.isProcessingVideo() == true) {
            Toast.makeText(this, "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT).show()
            return
        }
        startRecordVideo(recorder)
    }

    /** The record icon and label sit on moreButton; a tap acts like the record button. */
    private fun onMoreClick(view: View) {
        viewModel.timeLapseRecorder?.let { onRecordToggleClick(it, view) }
    }

    /**
     * The preference stores the new state and starts from false, so the first tap turns the
     * overlay on.
     */
    private fun onDanmakuClick(view: View) {
        val enabled = !sharedPreferences.getBoolean("danmaku_enable", false)
        sharedPreferences.edit().putBoolean("danmaku_enable", enabled).apply()
        bind.danmakuOverlay?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** The room sends text only; the image button (hidden in minor mode) opens the same input. */
    private fun onSendImageClick(view: View) {
        onChatClick(view)
    }

    private fun onSendTextClick(view: View) {
        onChatClick(view)
    }

    private fun onSettingsClick(view: View) {
        startActivity(Intent(this, AudibleReminderActivity::class.java).putExtra("fromRoom", true))
    }

    /** Only the room owner may rename the room; the new name comes back in onActivityResult. */
    private fun onNameTextClick(view: View) {
        if (viewModel.userStatus.value != OpenVideoViewModel.UserStatus.ROOM_OWNER) return
        // The current name is passed as the "name" extra, and the result returns under
        // nameRequestCode.
        startActivityForResult(
            Intent(this, EditRoomActivity::class.java).putExtra("name", bind.emptyText.text.toString()),
            nameRequestCode
        )
    }

    /**
     * The same report intent as btnReport, with the room owner as the complained user.
     */
    private fun onFeedbackClick(view: View) {
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra("userId", viewModel.userId)
        intent.putExtra("type", 1)
        intent.putExtra("roomId", viewModel.roomId)
        intent.putExtra("complainedUserId", viewModel.roomOwnerId)
        startActivity(intent)
    }

    /**
     * The menu button opens the invite panel, as the room owner's invite tile does.
     */
    private fun onMenuClick(view: View) {
        showShareClick()
    }

    /** Replaces the message with a revocation line in place and tells the room. */
    private fun onRevokeMessageClick(message: ChatMessage, position: Int, popupWindow: PopupWindow, v: View) {
        viewModel.chatMessageList[position] = createRevocationMessage(
            message.userId, message.userName, message.id, message.createTime, message.userRole
        )
        chatAdapter?.notifyItemChanged(position)
        sendRevocationMessage(message)
        popupWindow.dismiss()
    }

    private fun onCopyClick(anchorView: View, popupWindow: PopupWindow, v: View) {
        Toast.makeText(anchorView.context, "复制成功", Toast.LENGTH_SHORT).show()
        popupWindow.dismiss()
    }

    /**
     * An empty or null name skips addTaskName; processing starts either way.
     */
    private fun onSaveRecordingConfirm(
        file: File, cancelRecording: () -> Unit, dialog: InputDialog?, v: View?, inputStr: String?
    ): Boolean {
        if (!inputStr.isNullOrEmpty()) {
            timeLapseRecorderService!!.addTaskName(file, inputStr)
        }
        videoProcessing(file, timeLapseRecorderService!!, cancelRecording)
        return false
    }

    /**
     * Cancelling the name still processes the recording, just without a task name.
     */
    private fun onSaveRecordingCancel(
        file: File, cancelRecording: () -> Unit, dialog: InputDialog?, v: View?, inputStr: String?
    ): Boolean {
        videoProcessing(file, timeLapseRecorderService!!, cancelRecording)
        return false
    }

    /**
     * Both continue handlers only return false, leaving the recording untouched.
     */
    private fun onShortRecordingContinue(dialog: MessageDialog, v: View?): Boolean = false

    /** Under 20 minutes the recording is dropped without saving. */
    private fun onShortRecordingStop(
        recorder: TimeLapseRecorder, cancelRecording: () -> Unit, dialog: MessageDialog?, v: View?
    ): Boolean {
        // notSave discards the recording, then the controls are redrawn for a stopped recorder.
        recorder.notSave()
        updateRecordingUI(recorder)
        cancelRecording()
        return false
    }

    private fun onRecordingContinue(dialog: MessageDialog, v: View?): Boolean = false

    /**
     * Past 20 minutes, stopping goes to the save flow in stopRecordVideo.
     */
    private fun onRecordingStop(
        recorder: TimeLapseRecorder, cancelRecording: () -> Unit, dialog: MessageDialog?, v: View?
    ): Boolean {
        stopRecordVideo(recorder, cancelRecording)
        return false
    }

}
