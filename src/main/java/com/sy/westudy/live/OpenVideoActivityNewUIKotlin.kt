/*
 * Runs a live study room screen: publishers' video in a two-column grid, the audience in a strip,
 * chat as a list and as danmaku, plus mic requests, camera switches, time-lapse vlog recording and
 * leaving. After camera and audio permission, workThreadInit joins the room and passes the room
 * data to updateRoomUI, which rebuilds the lists and video surfaces, runs one RTC step and
 * restarts the one-second timeRunnable. Socket messages arrive as local broadcasts, and
 * onChatMessageUpdated acts on their numeric type, mostly by refreshing room info. State is shared
 * through the view model, and most leave paths end in exitRoomRequest and finishApp.
 */
package com.sy.westudy.live

import com.sy.westudy.BuildConfig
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
import com.sy.westudy.widgets.LiveRoomChatDialog
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.InfoDialog
import com.sy.westudy.widgets.WaitRoomConfirmDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.content.res.Configuration
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.ui.MaskAnimModel
import com.sy.westudy.live.ui.MaskView2
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.widgets.LeaveRoomDialog
import app.api2.WsHttpApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.webrtc.SurfaceViewRenderer
import android.graphics.Color
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.RequestMic
import com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerProvider
import com.sy.westudy.live.openvidunewapi.model.RemoteEventType
import app.api2.LiveSpeakPermission
import app.api2.LoginChecker
import app.api2.ScreenUtil
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.util.TextInfo
import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.widgets.SpacingItemDecoration
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import app.api2.DensityUtil
import android.content.Intent
import android.os.Environment
import android.widget.ProgressBar
import android.widget.TextView
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2
import com.sy.westudy.user.activity.MyVipCenterKtActivity
import com.sy.westudy.widgets.CountdownDialog
import java.text.SimpleDateFormat
import java.util.Locale
import com.kongzue.dialogx.dialogs.BottomDialog
import android.app.ActivityManager
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.sy.westudy.widgets.bubble.Anchor
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.openvidunewapi.aspect.Camera2SessionOrientation
import com.sy.westudy.user.activity.AudibleReminderActivity
import com.sy.westudy.user.activity.MyPublisherRoomHistoryActivity
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.user.bean.BindingIdcardBean
import com.sy.westudy.widgets.bubble.BubbleLayout
import org.json.JSONObject
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemSelectListener
import com.kongzue.dialogx.dialogs.InputDialog
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.kongzue.dialogx.interfaces.OnBindView
import android.util.TypedValue
import com.sy.westudy.MainActivity
import android.graphics.Bitmap
import okhttp3.MultipartBody
import java.io.ByteArrayOutputStream
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.VibrationEffect
import android.view.KeyEvent
import com.sy.westudy.live.model.FFmpegStatus
import java.io.File
import android.app.Activity
import android.bluetooth.BluetoothHeadset
import android.content.IntentFilter
import android.media.AudioManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.WindowCompat
import androidx.preference.PreferenceManager
import org.greenrobot.eventbus.EventBus
import com.google.gson.GsonBuilder
import android.content.BroadcastReceiver
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.live.bean.UserLiveStatusData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * OpenVideo 直播间页面
 */
class OpenVideoActivityNewUIKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    /**
     * The action string equals the literal that doRegisterReceiver filters on, so a broadcast from
     * this app with this action reaches ChatMessageReceiver here.
     */
    companion object {
        const val CHAT_RECEIVER_ACTION = "com.sy.westudy.live.chatreceiver"
    }

    val TAG = "OpenVideoActivityNewUI"
    /**
     * A single dialog instance is reused on every showLiveReportShareDialog call; its listener and
     * flags are set again each time, and the tag and isAdded checks there stop a second show while
     * it is up.
     */
    private val liveReportShareDialog = LiveReportShareDialog()

    private var repeatCount = 1

    // 弹幕
    private var danmakuContext: DanmakuContext? = null
    /**
     * The parser yields an empty Danmakus set, so the overlay starts with nothing loaded and every
     * item comes from addDanmaku.
     */
    private val parser: BaseDanmakuParser = object : BaseDanmakuParser() {
        override fun parse(): IDanmakus = Danmakus()
    }

    /**
     * Assigned in setupBinding from ViewModelProvider, and any read before that throws; since a
     * ViewModel survives configuration changes, its lists, surfaces and recorder carry over when
     * the activity is recreated.
     */
    lateinit var viewModel: OpenVideoViewModel

    private var vibrator: Vibrator? = null

    private var audienceAdapter: AudienceAdapterNewUIKt? = null
    private var chatViewKtAdapter: ChatViewKtAdapter? = null
    private var videoViewAdapter: VideoViewAdapterNewUIKt? = null
    /**
     * Bitmap provider for snapshots, rebuilt by updatePrivateVideoBitmapProvider and set to null
     * in onPause, so uploadSnapshot does nothing until onResume builds a new one.
     */
    private var OBPS: OpenVideoBitmapProvider? = null
    /**
     * Holds what bindService returned in initSocketService.
     */
    private var bindSocketSussFlag = false
    private var chatMessageReceiver: ChatMessageReceiver? = null
    /**
     * Set by stopRecordVideo and cleared by the landscape listener; while true and no recording
     * runs, timeRunnable shows "已结束" with recordTime instead of counting study time.
     */
    private var hasRecorded = false
    /**
     * Layout-transform flag, flipped by transformToggleClickListener and pushed into
     * videoViewAdapter on every publisher refresh so the choice survives rebinding.
     */
    private var isTransform = false
    /**
     * Taken from the bound GlobalSocketService in onServiceConnected; null until then, so before
     * binding completes sendRevocationMessage sends nothing and the invite panel gets a null
     * socket.
     */
    var liveMessageSocket: LiveMessageSocket? = null
    var liveRoomChatDialog: LiveRoomChatDialog? = null
    private var liveSocketService: GlobalSocketService? = null
    /**
     * Started in doRegisterReceiver and stopped in doUnRegisterReceiver; the mic toggle and the
     * 310 handler call refreshRoute after changing the mute state.
     */
    private var mAudioRouteController: AudioRouteController? = null
    /**
     * Set when a resume is refused because the camera is paused while the activity is stopped;
     * onResume then resumes the recording once video is back and clears the flag.
     */
    private var resumeRecording = false
    /**
     * Debounce for the camera flip: set on a flip and cleared 600 ms later on timeHandler, so taps
     * in between are dropped.
     */
    private var switchCameraLocked = false
    private var timeLapseRecorderService: TimeLapseRecorderService? = null
    /**
     * Root view of the open vlog retain sheet; timeRunnable refreshes its elapsed time and
     * progress each second and drops this reference once the view is no longer attached to a
     * window.
     */
    private var vlogRetainView: View? = null

    /**
     * App-wide preferences; the keys used here are "switchAutoMic", "location_play" and
     * "danmaku_enable".
     */
    private val sharedPreferences: SharedPreferences = SharedPreUtil.getInstance().prefs

    /**
     * Elapsed-time text captured by stopRecordVideo and shown by timeRunnable after recording
     * ends.
     */
    private var recordTime: String = ""

    /**
     * 每秒刷新一次时间（这个时间相当于表示学习时长）
     */
    private val timeHandler = Handler()
    /**
     * Set in onStop when a running recording was not yet paused; onResume shows the
     * paused-recording dialog once and clears it.
     */
    private var showResumeDialog = false
    /**
     * Created lazily in vibratePhone; stopVibration removes its pending stop task.
     */
    private var handlerVibrator: Handler? = null
    private var requestMicListDialog: RequestMicListDialogNewUIKt? = null
    private var shareDialog: InvitePanel? = null
    private var waitRoomConfirmDialog: WaitRoomConfirmDialog? = null
    /**
     * Stops circularThemeSwitchReveal from starting twice and makes gestureContainer ignore taps;
     * only the reveal's end callback clears it.
     */
    private var isSwitchingTheme = false
    /**
     * Toggled by fullscreenButton; the transform badge ignores taps while it is true.
     */
    private var isFullscreenMode = false
    /**
     * The tracked "recording paused" dialog; callers dismiss it before assigning a new one, so at
     * most one stays on screen.
     */
    private var msgResumeDialog: MessageDialog? = null
    private var ownLiveBuyDialog: InfoDialog? = null
    /**
     * Registered with the socket service in onServiceConnected and removed again in
     * destroyViewMode.
     */
    private val reconnectListener = ReconnectListener(this)

    /**
     * Nested (non-inner) class holding the activity in back; it forwards the service's
     * reconnect-OK callback to onReconnectOKMessageReceiveda.
     */
    class ReconnectListener(val back: OpenVideoActivityNewUIKotlin) : GlobalSocketService.ReconnectOKMessageListener {
        override fun onReconnectOKMessageReceived() {
            back.onReconnectOKMessageReceiveda()
        }
    }

    /**
     * One-second tick, posted by updateRoomUI and reposting itself until removed in
     * destroyViewMode or the activity finishes. Each tick adds a second to createTime and to every
     * publisher's liveTimes, draws the status strip in one of three states (recording, recorded,
     * studying), saves the recorder config every 300 ticks, rebinds the time text of all video
     * tiles and uploads a snapshot every 15 ticks.
     */
    private var timeRunnable: Runnable = object : Runnable {
        // Counts ticks since this runnable object was created; updateRoomUI restarts the chain
        // without resetting it.
        private var counter = 0
        override fun run() {
            // Returning here ends the chain, because the repost at the bottom is skipped.
            if (isFinishing || isDestroyed) return
            // createTime counts seconds spent in the room and feeds the study clock below.
            viewModel.createTime += 1
            for (i in viewModel.videoPublishers) {
                i.liveTimes = i.liveTimes + 1
            }

            // 延时录制中：显示录制状态和时长
            val tlRecorder = viewModel.timeLapseRecorder
            // The recording state is checked before hasRecorded, so a new recording after an
            // earlier one shows live progress again.
            if (tlRecorder != null && tlRecorder.getIsRunning()) {
                val paused = tlRecorder.getIsPaused()
                if (paused) {
                    bind.viewCountText.text = "暂停中"
                    bind.likeCountText.text = tlRecorder.getElapsedTime()
                    bind.tagText?.text = "暂停"
                } else {
                    bind.viewCountText.text = "录制中"
                    bind.likeCountText.text = tlRecorder.getElapsedTime()
                    bind.tagText?.text = "REC"
                }
                // Paused stops the pulsing indicator and running starts it;
                // startLiveIndicatorPulse ignores a call while an animation is already attached,
                // so calling it every second is harmless.
                if (paused) {
                    // 暂停中：停止指示灯动画
                    bind.bottomShadow?.setBackgroundResource(R.drawable.blank_card_shadow)
                    stopLiveIndicatorPulse()
                } else {
                    // 录制中：开启指示灯动画
                    bind.bottomShadow?.setBackgroundResource(R.drawable.blank_card_shadow)
                    startLiveIndicatorPulse()
                }

                // 已录时长 / 距 20 分钟还差多少
                val remaining = tlRecorder.getRemainingTo20MinMs()
                bind.followCountText?.text = tlRecorder.getElapsedTime()
                // The recorder reports milliseconds left to the 20-minute mark; zero or less means
                // the take is long enough to save.
                if (remaining <= 0) {
                    bind.followText?.text = "已录满 20 分钟，可结束保存"
                } else {
                    // Rounds up to whole seconds: 61,001 ms left gives (61,001 + 999) / 1000 = 62
                    // s, shown as "01:02", so "00:00" never appears while any time remains.
                    val leftSec = ((remaining + 999) / 1000).toInt()
                    val mm = leftSec / 60
                    val ss = leftSec % 60
                    val leftStr = String.format("%02d:%02d", mm, ss)
                    bind.followText?.text = "再录 $leftStr 即可保存"
                }

                // 若保存框还开着，实时刷新进度
                vlogRetainView?.let { v ->
                    if (v.isAttachedToWindow) {
                        // Pushes the same figures into the open retain sheet so its progress bar
                        // moves live.
                        refreshVlogRetainDialogViews(v, tlRecorder)
                    } else {
                        // A detached view means the sheet closed without clearing the field;
                        // dropping it stops further refreshes.
                        vlogRetainView = null
                    }
                }
            } else if (hasRecorded) {
                // 录制过：显示录制时长，不再计时
                bind.viewCountText.text = "已结束"
                // recordTime was frozen by stopRecordVideo, so this branch no longer counts.
                bind.likeCountText.text = recordTime
                bind.bottomShadow?.setBackgroundResource(R.drawable.reset_periwinkle_shadow)
                stopLiveIndicatorPulse()
            } else {
                // Default state: no recording now or earlier, so the strip shows time spent in the
                // room.
                bind.viewCountText.text = "已学习"
                bind.bottomShadow?.setBackgroundResource(R.drawable.reset_periwinkle_shadow)
                stopLiveIndicatorPulse()
                val totalSeconds = viewModel.createTime
                Log.d(TAG, "run: totalSeconds:$totalSeconds")
                // Splits createTime into hours, minutes and seconds: 3,725 s gives 1 h, (3,725 %
                // 3,600) / 60 = 2 min and 5 s, shown "01:02:05"; padStart only pads, so 100 hours
                // prints "100".
                val hours = (totalSeconds / 3600).toInt()
                val minutes = (totalSeconds % 3600 / 60).toInt()
                val seconds = (totalSeconds % 60).toInt()
                val time = hours.toString().padStart(2, '0') + ":" +
                    minutes.toString().padStart(2, '0') + ":" +
                    seconds.toString().padStart(2, '0')

                bind.likeCountText.text = time
            }
            // At one tick per second, 300 ticks put about five minutes between config saves.
            counter++
            if (counter % 300 == 0) {
                // Saves only for a recording already past 20 minutes; see
                // checkAndSaveConfigIfNeeded.
                checkAndSaveConfigIfNeeded()
            }
            // The "change_time" payload gives the adapter a partial bind for the time text; the !!
            // means initRecyclerVideo must have run before the first tick.
            videoViewAdapter!!.notifyItemRangeChanged(0, viewModel.videoPublishers.size, "change_time")

            // 每 15 个 tick 上传一次截图
            tickCount++
            if (tickCount >= 15) {
                // Roughly every 15 seconds; uploadSnapshot itself returns early unless snapshots
                // are on and this user publishes.
                tickCount = 0
                uploadSnapshot()
            }
            // Reposting at the end gives one tick per second as long as a single chain exists;
            // updateRoomUI removes the old chain before posting a new one.
            timeHandler.postDelayed(this, 1000)
        }
    }
    /**
     * Kept apart from the counter inside timeRunnable and reset to 0 after each snapshot attempt.
     */
    private var tickCount = 0

    /**
     * Drives control auto-hide: runnable2 hides the control panel, and the show methods remove any
     * pending run before posting it 10 s ahead.
     */
    private val handler2 = Handler(Looper.getMainLooper())
    private val runnable2 = Runnable { onRunnable2Run() }
    /**
     * Main-looper handler for delayed exits, the fps loop and the delayed keyboard;
     * destroyViewMode and onDestroy remove all its callbacks, which also drops a pending delayed
     * exit.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Request code for EditRoomActivity; onActivityResult reads the "name" extra back for it.
     */
    private val EDIT_ROOM_CODE = 69
    /**
     * Tracks the user's own camera choice: videoSwitch sets it true when turning the camera on and
     * false when turning it off, and onResume resumes publishing only while it is true.
     */
    private var uiPauseVideo = true

    /**
     * On connect it caches the service and its socket, then unregisters before registering so only
     * this activity's reconnect listener is attached; on disconnect it only logs and keeps the
     * cached references.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.d(TAG, "onServiceConnected: 服务与活动成功绑定")
            // The binder must be GlobalSocketService's own binder class, otherwise the cast
            // throws.
            val binder = iBinder as GlobalSocketService.JWebSocketClientBinder
            liveSocketService = binder.service
            liveMessageSocket = liveSocketService?.liveMessageSocket
            liveSocketService?.unregisterReconnectOKMessageListener()
            liveSocketService?.registerReconnectOKMessageListener(reconnectListener)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(TAG, "onServiceDisconnected: 服务与活动成功断开")
        }
    }

    /**
     * Becomes true at the first RECONNECTING event, so the initial JOINED adds nothing to the chat
     * and every later JOINED adds a "重连成功" line.
     */
    private var isNotFirstJoin = false

    /**
     * Adds the cheering member's text as a chat row with the cheer flag set, taking id, name and
     * avatar from the message extras.
     */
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

    /**
     * Short form: sender fields from the extras, a caller-chosen text and the default member type
     * and role.
     */
    private fun addMemberMessage(message: SocketMessage, text: String) {
        addMemberMessage(
            message.extras.userId,
            text,
            message.extras.userName,
            message.extras.userAvatar,
            message
        )
    }

    /**
     * System rows use msgType 1; this one also carries the cheer flag.
     */
    private fun addSystemCheerMessage(text: String) {
        val message = ChatMessage()
        message.msgType = 1
        message.message = text
        message.setIsCheer(true)
        viewModel.chatMessageList.add(message)
    }

    /**
     * Only appends to the list; the caller has to notify the adapter, which onChatMessageUpdated
     * does at its end for every accepted message.
     */
    private fun addSystemMessage(text: String) {
        val message = ChatMessage()
        message.msgType = 1
        message.message = text
        viewModel.chatMessageList.add(message)
    }

    /**
     * For places with no refresh afterwards, such as the reconnect notice: appends, notifies the
     * whole list and scrolls to the newest row.
     */
    private fun addSystemMessageNotifyDataSetChanged(message: String) {
        addSystemMessage(message)
        // 刷新聊天数据
        chatViewKtAdapter?.notifyDataSetChanged()
        // 滚动到最后一条消息
        bind.swipeList?.scrollToPosition(bind.swipeList?.adapter?.let { it.itemCount - 1 } ?: 0)
    }

    /**
     * Every server reply, success or error code, reloads the apply list without forcing the
     * dialog; a network failure is only logged and leaves the list as it was.
     */
    private fun agreeMicApplyRequest(applyUserId: Long) {
        val liveApi = ApiClient.getInstance().createService(LiveApi::class.java)
        liveApi.agreeApplyPublish(viewModel.userId, viewModel.roomId, applyUserId).enqueue(
            object : Callback<LiveResponse> {
                override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
                    DebugLog.log("agreeMicApplyRequest", t.message)
                }

                override fun onResponse(
                    call: Call<LiveResponse>,
                    response: Response<LiveResponse>
                ) {
                    // With auto-accept on, this reload approves whoever is still listed, so the
                    // cycle repeats until the server returns an empty list.
                    DebugLog.log("agreeMicApplyRequest", response.toString())
                    getApplyListRequest(false)
                }
            }
        )
    }

    /**
     * Sends the room-wide mic switch as 1 or 0 and only logs the reply; backRoomMIcState is not
     * changed here, since the 310 handler is the only place that assigns it.
     */
    private fun allMicRequest(state: Int) {
        val liveApi = ApiClient.getInstance().createService(LiveApi::class.java)
        liveApi.setAllMic(viewModel.userId, viewModel.roomId, state).enqueue(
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

    /**
     * Handles the apply-to-speak reply by code: 0 shows the waiting dialog and swaps the input bar
     * for "上麦申请中"; 19000, 19002 and 19003 show fixed toasts; any other code opens
     * StudyTimeRuleDialog with the server message.
     */
    fun applyMicRequest(response: LiveResponse) {
        when (response.code) {
            // The fragment dialog is shown only while the activity and its fragment manager are
            // alive, so no show happens after the state is gone.
            0 -> if (!isFinishing && !isDestroyed && !supportFragmentManager.isDestroyed) {
                bind.inputBar.visibility = View.GONE
                bind.commentCountText.visibility = View.VISIBLE
                bind.commentCountText.text = "上麦申请中"
                waitRoomConfirmDialog = WaitRoomConfirmDialog()
                // Cancelling from the waiting dialog restores the input bar and withdraws the
                // request through applyMicRequestLambda.
                waitRoomConfirmDialog!!.setCancelListener { applyMicRequestLambda(this) }
                waitRoomConfirmDialog!!.show(supportFragmentManager, "WaitRoomConfirmDialog")
            }
            19000 -> Toast.makeText(applicationContext, "免费机会已用尽", Toast.LENGTH_LONG).show()
            19002 -> Toast.makeText(applicationContext, "该房间只允许vip会员申请上麦", Toast.LENGTH_LONG).show()
            19003 -> Toast.makeText(applicationContext, "VIP会员连麦时长已用尽", Toast.LENGTH_LONG).show()
            else -> StudyTimeRuleDialog.INSTANCE.show(this, response.message)
        }
    }

    /**
     * 记录连麦时间
     */
    private var micStartMillis = 0L
    /**
     * Sum of finished own-mic sessions in ms, added by stopMyMicTiming; micStartMillis above is
     * the start of the running session and 0 while the mic is off.
     */
    private var totalMicMillis = 0L
    /**
     * Set once in initViewsAndEvents and kept when it runs again; launchStudyReportIfNeeded needs
     * at least 60 s from it, and broadcasters with no mic time use it as their duration.
     */
    private var sessionStartMillis = 0L
    /**
     * True between startMyMicTiming and stopMyMicTiming, which the userStatus observer and the 308
     * and 309 handlers call.
     */
    private var isMyMicOn = false
    /**
     * Set in onStop and cleared in onResume; resumeRecordVideo reads it to defer a resume until
     * the activity comes back.
     */
    private var isStopped = false

    /**
     * Restores the chat input bar, hides the pending-request label and asks the server to cancel
     * the request, without waiting for the reply.
     */
    private fun applyMicRequestLambda(activity: OpenVideoActivityNewUIKotlin) {
        activity.bind.inputBar.visibility = View.VISIBLE
        activity.bind.commentCountText.visibility = View.GONE
        activity.cancelRequestMic()
    }

    /**
     * 取消申请连麦
     */
    private fun cancelRequestMic() {
        // Both callbacks are empty, so the UI stays restored whether or not the server accepts the
        // cancel.
        val api = ApiClient.getInstance().createService(LiveApi::class.java)
        val pCall = api.cancelPublish(viewModel.roomId, viewModel.userId)
        pCall.enqueue(object : Callback<LiveResponse> {
            override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {}

            override fun onFailure(call: Call<LiveResponse>, t: Throwable) {}
        })
    }

    /**
     * 检查用户是否可以上麦
     */
    private fun checkUserShangMai() {
        // Two gates in a row: the VIP info must allow speaking, then getPersonInfoRequest checks
        // the speak permission, and only after both does newPopApplyDialog start the apply flow.
        WsHttpApi.getVipGatherInfo(viewModel.userId, object : WsHttpApi.Callback<UserVipGatherInfo>() {
            override fun onSuccess(result: UserVipGatherInfo) {
                // Replies that arrive after the activity is finishing or gone are dropped.
                if (isFinishing || isDestroyed) {
                    return
                }
                if (result.isAllow()) {
                    //可以上麦
                    getPersonInfoRequest { newPopApplyDialog() }
                } else {
                    Toast.makeText(applicationContext, "免费机会已用尽", Toast.LENGTH_LONG).show()
                }
            }

            // A network failure ends the flow with a toast.
            override fun onError(t: Throwable) {
                Toast.makeText(applicationContext, "网络异常", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * 创建显示自己画面的 SurfaceViewRenderer
     */
    private fun createMySelfVideoWithOpenvidu() {
        //拿surfaceViewRenderer 来渲染自己的画面
        val videoSurface = SurfaceViewRenderer(this)
        // Each renderer must be initialised with the client's shared EGL context before frames can
        // be drawn into it.
        videoSurface.init(viewModel.openViduClient.rotEglBase, null)

        //设置镜像方向
        videoSurface.setMirror(true)
        //缩放
        videoSurface.setEnableHardwareScaler(true)
        videoSurface.setZOrderMediaOverlay(true)
        // A new own surface assumes the front camera, matching the mirrored setting above; the
        // camera flip listener keeps the two in step afterwards.
        viewModel.isFrontCamera = true

        // Keyed by the own user id; updateVideoPublishers checks this key so the surface is
        // created once, and getFirstView prefers it.
        viewModel.videoSurface[viewModel.userId] = videoSurface
        Log.i(TAG, "add myself surface view complete, my user id:" + viewModel.userId)
    }

    //远端数据，这里是主播的
    private fun createRemotePublisherVideoWithOpenVidu(publisher: Publishers) {
        //获取远端发布者的 userId
        val sectionUserId = publisher.userId

        // An exception thrown here reaches updateVideoPublishers, which shows an exit notice and
        // leaves after 6 s.
        val videoSurface = SurfaceViewRenderer(this)
        videoSurface.init(viewModel.openViduClient.rotEglBase, null)
        //远端流不需要镜像
        videoSurface.setMirror(false)
        // Same scaler and overlay settings as the own surface; only the mirror differs.
        videoSurface.setEnableHardwareScaler(true)
        videoSurface.setZOrderMediaOverlay(true)

        // Keyed by the publisher's user id, which updateVideoPublishers matches against the server
        // list when publishers change.
        viewModel.videoSurface[sectionUserId] = videoSurface
        Log.i(TAG, "add other publisher surface view complete, other publisher user id:$sectionUserId")
    }

    /**
     * 关闭等待房间确认弹窗
     */
    private fun closeWaitRoomConfirmDialog() {
        // Acts only while the dialog is visible: cancels its countdown, dismisses it when the
        // activity is still alive and restores the input bar in any case.
        waitRoomConfirmDialog?.let {
            if (it.isVisible) {
                it.countDownTimer?.cancel()
                if (!isFinishing && !isDestroyed) {
                    // dismissAllowingStateLoss does not throw when the activity state has already
                    // been saved, unlike a plain dismiss.
                    it.dismissAllowingStateLoss()
                }
                bind.inputBar.visibility = View.VISIBLE
                bind.commentCountText.visibility = View.GONE
            }
        }

    }

    /**
     * 确认取消连麦房主端确认列表
     *
     * @param cancelUserIdList
     */
    private fun confirmCancelMicRequest(cancelUserIdList: List<Int>) {
        // An empty list sends nothing. The list's toString is JSON-array text: listOf(5, 9)
        // becomes "[5, 9]", which is sent as the request body.
        if (cancelUserIdList.isNotEmpty()) {
            val param = cancelUserIdList.toString()
            val body = param.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val api = ApiClient.getInstance().createService(LiveApi::class.java)
            val pCall = api.ackCancelApplyPublish(viewModel.userId, viewModel.roomId, body)
            pCall.enqueue(object : Callback<LiveResponse> {
                override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
                    Log.d(TAG, "confirmCancelMicList: $response")
                }

                override fun onFailure(call: Call<LiveResponse>, t: Throwable) {}
            })
        }
    }

    /**
     * Plays MaskView2's reveal from the center of the given view, or screen point 0,0 when none is
     * given, shrinking when dark and expanding when light; the middle callback switches the theme
     * and the end callback releases the isSwitchingTheme guard.
     */
    private fun circularThemeSwitchReveal(view: View? = null) {
        if (isSwitchingTheme)  return
        isSwitchingTheme = true
        var cx = 0f
        var cy = 0f
        if (view != null) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Example: a view at screen x 100 with width 80 gives cx = 100 + 40 = 140.
            cx = location[0] + view.width / 2f
            cy = location[1] + view.height / 2f
        }
        MaskView2.activeMaskView(
            this,
            if (isDark) MaskAnimModel.SHRINK else MaskAnimModel.EXPEND,
            cx,
            cy,
            520,
            {
                // isDark is flipped only inside this callback, after the animation has started.
                isDark = !isDark

                // Passes the current configuration through onConfigurationChanged, so the layout
                // is applied again under the new isDark without a real configuration change.
                onConfigurationChanged(Configuration(resources.configuration))

                // The cheer count text is reloaded from the server after the re-layout.
                updateCheerRoomTotal()

                // 仅横屏显示控制器
                if (isLandscape) {
                    showControlsAndResetHideTimer()
                }
            },
            {
                isSwitchingTheme = false
            })
    }

    /**
     * In landscape, back first returns to portrait; only a back press in portrait reaches the exit
     * flow.
     */
    private fun backOrExit() {
        if (isLandscape) {
            btnSwitchOrientation()
            return
        }
        exitActivity()
    }

    /**
     * 退出房间请求
     */
    private fun exitRoomRequest() {
        // Finishes on success and on error alike, so a failing network does not keep the user on
        // this screen.
        WsHttpApi.exitRoom(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<LiveResponse>() {
            override fun onSuccess(result: LiveResponse) {
                //退出页面
                finishApp()
            }

            override fun onError(t: Throwable) {
                //退出页面
                finishApp()
            }
        })
    }

    /**
     * 关闭房间请求
     */
    private fun closeRoomRequest() {
        // Ends like exitRoomRequest: the activity finishes whatever the server answers.
        WsHttpApi.closeRoom(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<LiveResponse>() {
            override fun onSuccess(result: LiveResponse) {
                //退出页面
                finishApp()
            }

            override fun onError(t: Throwable) {
                //退出页面
                finishApp()
            }
        })
    }

    /**
     * 生成撤回消息体
     *
     * @return
     */
    private fun createRevocationMessage(userId: Long, userName: String, id: String, createTime: String, userRole: Int = 2): ChatMessage {
        // Builds the recalled placeholder: msgType 3 with empty text, keeping the original id,
        // sender and time so the same chat row is replaced in place.
        val bean = ChatMessage()
        bean.msgType = 3
        bean.id = id
        bean.userId = userId
        bean.userName = userName
        bean.userRole = userRole
        bean.message = ""
        bean.createTime = createTime
        return bean
    }

    /**
     * Teardown shared by finishApp and exitRoomRequestNotFinishApp: releases surfaces and dialogs,
     * stops RTC, stops the tick, detaches the reconnect listener, clears delayed tasks, removes
     * the status observer, stops the heartbeat and drops receivers and the service binding.
     */
    private fun destroyViewMode() {
        Log.d(TAG, "removeObservers: remove")
        releaseVideoPublishers()
        dialogDismiss()
        stopWorkerAndRtc()

        /* 关闭倒计时 */
        timeHandler.removeCallbacks(timeRunnable)
        // The service keeps the registered listener, so it is emptied here to stop reconnect
        // callbacks into this activity.
        if (liveSocketService != null) {
            liveSocketService!!.unregisterReconnectOKMessageListener()
        }
        // This also cancels pending delayed exits and the fps loop.
        handler.removeCallbacksAndMessages(null)
        // 解绑LiveData观察者，避免内存泄漏
        viewModel.userStatus.removeObservers(this)
        if (liveSocketService != null) {
            liveSocketService!!.stopHttpBeat()
        }
        // 销毁广播
        doUnRegisterReceiver()
    }

    /**
     * 弹起的弹窗dismiss
     */
    private fun dialogDismiss() {
        // Each dialog is dismissed only if it is showing; any exception is swallowed so the rest
        // of the teardown still runs.
        try {
            waitRoomConfirmDialog?.let {
                if (it.isVisible) {
                    it.dismiss()
                }
            }
            ownLiveBuyDialog?.let {
                if (it.isVisible) {
                    it.dismiss()
                }
            }
            chatViewKtAdapter?.let {
                if (it.personInfoDialog?.isShowing == true) {
                    it.personInfoDialog?.dismiss()
                }
            }
            videoViewAdapter?.let {
                if (it.personInfoDialog?.isShowing == true) {
                    it.personInfoDialog?.dismiss()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Audience or closed users with initialised video leave at once (landscape rotates back
     * first); everyone else gets a LeaveRoomDialog built from their role, the video flag and the
     * publisher count.
     */
    private fun exitActivity() {
        Log.d(TAG, "exitActivity: 退出房间")
        val currentStatus = viewModel.getUserStatusValue()
        if (viewModel.isVideoInitialized && (currentStatus == OpenVideoViewModel.UserStatus.AUDIENCE ||
                        currentStatus == OpenVideoViewModel.UserStatus.CLOSED)) {
            Log.d(TAG, "exitActivity: 直接退出房间")
            // 支持横屏模式下返回
            if (isLandscape) {
                btnSwitchOrientation()
            } else {
                launchStudyReportIfNeeded()
                exitRoomRequest()
            }
        } else {
            // The dialog's two buttons choose between leaving the room and leaving the mic; both
            // callbacks below may open the study report first.
            val backUserRole = viewModel.getBackUserRole()
            val videoInitialized = viewModel.isVideoInitialized
            val leaveDialog = LeaveRoomDialog.newInstance(backUserRole, videoInitialized, viewModel.videoPublishers.size)
            leaveDialog.setListener(object : LeaveRoomDialog.LeaveCallback {
                override fun onExit() {
                    // 点击下播
                    launchStudyReportIfNeeded()
                    // With others on mic this user leaves the mic and the room; alone, the room is
                    // also closed.
                    if (viewModel.videoPublishers.size > 1) {
                        Log.d(TAG, "onExit: 如果有多个人连麦，则退出房间")
                        xiaMicRequest()
                        exitRoomRequest()
                    } else {
                        Log.d(TAG, "onExit: 如果只有自己，则关闭房间")
                        // closeRoomRequest and exitRoomRequest each finish the activity when their
                        // reply arrives.
                        closeRoomRequest()
                        exitRoomRequest()
                    }
                }

                override fun onXiamai() {
                    // 点击下播
                    if (currentStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                        launchStudyReportIfNeeded()
                    }
                    // With others on mic, the owner closes the room while anyone else only leaves
                    // the mic and stays in the room.
                    if (viewModel.videoPublishers.size > 1) {
                        Log.d(TAG, "onXiamai: 点击下麦")
                        if (currentStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                            Log.d(TAG, "onXiamai: closeRoomRequest")
                            closeRoomRequest()
                        } else {
                            Log.d(TAG, "onXiamai: xiaMicRequest")
                            xiaMicRequest()
                        }
                    } else {
                        // Alone on mic, the user simply leaves the room.
                        Log.d(TAG, "onXiamai: 如果只有房主一个人，直接退出")
                        exitRoomRequest()
                    }
                }
            })
            // 使用 supportFragmentManager 显示对话框
            leaveDialog.show(supportFragmentManager, "LiveRoomExitDialog")
        }

    }

    /**
     * Same teardown as finishApp but without finish, so ownerTimeUp can keep its time-up dialog on
     * screen after the room is left.
     */
    private fun exitRoomRequestNotFinishApp() {
        WsHttpApi.exitRoom(viewModel.roomId, viewModel.userId, ExitRoomCallback1())

        WsHttpApi.exitRoom(viewModel.roomId, viewModel.userId, ExitRoomCallback2())

        Log.d(TAG, "exitRoomRequestNotFinishApp")
        // Recording rule shared with xiaMicRequest and finishApp: under 20 minutes the take is
        // discarded, otherwise it is stopped and kept under the room id.
        val recorder = viewModel.timeLapseRecorder
        if (recorder != null && recorder.getIsRunning()) {
            if (recorder.isWithin20Minutes()) {
                recorder.notSave()
            } else {
                recorder.stop(viewModel.roomId)
            }
        }
        destroyViewMode()
        viewModel.clearResources()
        viewModel.NFS.goneOverlay()
        viewModel.noVipLiveTimer?.cancel()
        viewModel.noVipLiveTimer = null
    }

    /**
     * 连麦申请列表请求
     */
    private fun getApplyListRequest(showDialog: Boolean) {
        // Replaces the cached request list with the server's. With auto-accept on, every listed
        // user is approved now and again 250 ms later and no dialog appears; otherwise the request
        // dialog opens at topShadow.
        WsHttpApi.getApplyList(
            viewModel.roomId,
            viewModel.userId,
            object :
                WsHttpApi.Callback<List<RequestMic>>() {
                override fun onSuccess(result: List<RequestMic>) {
                    viewModel.requestMicList.clear()
                    viewModel.requestMicList.addAll(result)

                    // An empty result clears the dialog's contents.
                    if (viewModel.requestMicList.size <= 0) {
                        requestMicListDialog?.clearMicRequestDialog()
                    }

                    if (viewModel.autoAccept) {
                        for (i in viewModel.requestMicList) {
                            agreeMicApplyRequest(i.userId)
                        }
                        // The second pass approves whoever the list holds 250 ms later.
                        timeHandler.postDelayed({
                            for (i in viewModel.requestMicList) {
                                agreeMicApplyRequest(i.userId)
                            }
                        }, 250)

                        return
                    }

                    requestMicListDialog?.setIsLandscape(this@OpenVideoActivityNewUIKotlin.isLandscape)
                    requestMicListDialog?.showDialog(bind.topShadow)
                }

                override fun onError(t: Throwable) {
                }
            })
    }

    /**
     * 申请连麦请求(主播用和普通用户）
     */
    private fun getPersonInfoRequest(callback: () -> Unit = {}) {
        // Checks the speak permission and runs callback when allowed; when refused, a custom
        // dialog built from the reason code and message opens instead and callback is not run.
        val activity = this

        LiveSpeakPermission.INSTANCE.checkSpeakPermission { allowed, reasonCode, reasonMsg ->
            Log.d(TAG, "getPersonInfoRequest: allowed:$allowed reasonCode:$reasonCode reasonMsg:$reasonMsg")
            if (allowed) {
                callback()
                return@checkSpeakPermission
            }

            // Dim mask plus PersonInfoDialogCallback, which receives the refusal reason and this
            // activity.
            CustomDialog.build()
                .apply {
                    setMaskColor(Color.parseColor("#6D000000"))
                    setWidth((ScreenUtil.getScreenHeight(activity) * 0.7).toInt())
                    setCustomView(PersonInfoDialogCallback(reasonMsg, reasonCode, activity, this@OpenVideoActivityNewUIKotlin))
                }
                .show()
        }
    }

    /**
     * Linear search of the audience list; null when the id is absent.
     */
    private fun getAudiencesFromSockedMessage(userId: Long): Audiences? {
        return viewModel.audiences.stream().filter { it.userId == userId }
            .findFirst().orElse(null)
    }

    /**
     * Same search over the publishers; the message handlers use it to tell whether a sender is on
     * mic.
     */
    private fun getPublishersFromSockedMessage(userId: Long): Publishers? {
        return viewModel.videoPublishers.stream().filter { it.userId == userId }
            .findFirst().orElse(null)
    }

    /**
     * Null when no surface exists; otherwise the own surface when present, else the first value
     * the map yields.
     */
    private fun getFirstView(): View? {
        val s = viewModel.videoSurface

        return if (s.isEmpty()) null else s[viewModel.userId] ?: s.values.first()
    }

    /**
     * Finished sessions plus the running one: 120 s closed and a session open for 30 s give
     * 150,000 ms. If that is still zero, a broadcaster falls back to the time since
     * sessionStartMillis.
     */
    private fun getMicDurationMs(): Long {
        var total = totalMicMillis
        if (isMyMicOn && micStartMillis > 0L) {
            total += System.currentTimeMillis() - micStartMillis
        }
        if (total <= 0L && sessionStartMillis > 0L) {
            if (viewModel.isBroadcaster) {
                total = System.currentTimeMillis() - sessionStartMillis
            }
        }
        return total
    }

    /**
     * Opposite of showControlViews: hides the info panel and brings back the danmaku panel and
     * send button.
     */
    private fun hideControlContainer() {
        bind.infoPanel?.visibility = View.GONE
        bind.danmakuPanel?.visibility = View.VISIBLE
        bind.sendButton.visibility = View.VISIBLE
    }

    /**
     * Built but not shown; callers call show() and keep the result in msgResumeDialog. The resume
     * button needs timeLapseRecorder to be non-null.
     */
    private fun getMsgResumeDialogX(): MessageDialog {
        return MessageDialog.build()
            .setTheme(dialogXGetTheme())
            .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.color_text2)))
            .setCancelTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.color_text2)))
            .setTitle("当前录制已暂停")
            .setOkButton("继续录制")
            .setCancelButton("关闭弹窗")
            .setCancelable(false)
            .setCancelButton { _, _ ->

                return@setCancelButton false
            }
            .setOkButton { dialog, v ->
                resumeRecordVideo(viewModel.timeLapseRecorder!!)
                // Returning false lets DialogX close the dialog after the button has run.
                return@setOkButton false
            }
    }

    /**
     * Binds the socket service, registers receivers and EventBus, then wires the mic, cast,
     * apply-list, recording, input and fullscreen buttons and the RTC event listener.
     */
    private fun initBindinService() {
        initSocketService()
        doRegisterReceiver()
        initEventbus()

        bind.playButton.setOnClickListener { view ->
            if (viewModel.backRoomMIcState == 0) {
                // Non-owners can't switch their mic while backRoomMIcState is 0, the room-wide
                // mic-off state set through allMicClickListener.
                if (viewModel.getUserStatusValue() != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    Toast.makeText(this, "房主已开启全员禁麦", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }

            // Flips the mic flag; a null value counts as on, so the first tap turns it off.
            val micOn = !(viewModel.openMic.value ?: true)
            viewModel.openMic.value = micOn

            // Called with the new on flag, then the audio route is refreshed and the server is
            // told 1 for on or 0 for off.
            viewModel.openViduClient.muteLocalAudioStream(micOn)
            mAudioRouteController?.refreshRoute()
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

        // With nothing cached the list is fetched first and getApplyListRequest opens the dialog;
        // otherwise the cached list is shown at once.
        bind.avatarImage.setOnClickListener { view ->
            // 显示连麦申请列表
            if (viewModel.requestMicList.size <= 0) getApplyListRequest(true)
            else {
                requestMicListDialog?.setIsLandscape(this.isLandscape)
                requestMicListDialog?.showDialog(bind.topShadow)
            }
        }

        // Toggles the running recorder between paused and resumed and sets the pulse indicator to
        // match; the !! means a recorder must exist before this view is tapped.
        bind.durationText?.setOnClickListener { view ->
            val dialog = fun () {
                if (viewModel.timeLapseRecorder!!.getIsRunning()) {
                    viewModel.timeLapseRecorder?.pauseRecording()
                    viewModel.timeLapseRecorder?.state = false
                    viewModel.timeLapseRecorder?.stop(viewModel.roomId)

                    bind.bottomShadow?.setBackgroundResource(R.drawable.black_bg_round_bottom_12)
                    bind.bottomShadow?.clearAnimation()

                    stopLiveIndicatorPulse()
                    Toast.makeText(this, "已暂停屏幕录制", Toast.LENGTH_LONG).show()
                } else {
                    viewModel.timeLapseRecorder?.resumeRecording()
                    viewModel.timeLapseRecorder?.state = true
                    bind.bottomShadow?.setBackgroundResource(R.drawable.black_bg_round_bottom_12_animator)
                    startLiveIndicatorPulse()
                    Toast.makeText(this, "屏幕继续录制", Toast.LENGTH_LONG).show()
                }
            }

            dialog.invoke()
        }

        // 唤出键盘
        bind.inputBar.setOnClickListener { view ->
            bind.inputField?.let { showIME(it) }
        }

        // Fullscreen hides the info panel and keeps danmaku and the send button; leaving it shows
        // all three again.
        bind.fullscreenButton.setOnClickListener { view ->
            isFullscreenMode = !isFullscreenMode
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

        // Clearing first leaves exactly one listener even when this setup runs again.
        RtcOpenViduManagerProvider.INSTANCE.let {
            it.clearEventListeners()
            // Events are handled on the main looper 210 ms after they arrive.
            it.addEventListener { event: RemoteEventType ->
                Handler(Looper.getMainLooper()).postDelayed({
                    when (event) {
                        // JOINED sets the indicator from the recorder: it pulses only while a
                        // recording runs unpaused.
                        RemoteEventType.JOINED -> {
                            val recorder = viewModel.timeLapseRecorder
                            if (recorder != null && recorder.getIsRunning()) {
                                if (!viewModel.timeLapseRecorder!!.getIsPaused()) {
                                    bind.bottomShadow?.setBackgroundResource(R.drawable.black_bg_round_bottom_12_animator)
                                    startLiveIndicatorPulse()
                                } else {
                                    bind.bottomShadow?.setBackgroundResource(R.drawable.black_bg_round_bottom_12)
                                    stopLiveIndicatorPulse()
                                }
                            } else {
                                bind.bottomShadow?.setBackgroundResource(R.drawable.black_bg_round_bottom_12)
                                stopLiveIndicatorPulse()
                            }

                            if (isNotFirstJoin) addSystemMessageNotifyDataSetChanged("重连成功")
                        }

                        // RECONNECTING and NETWORK_ERROR both switch to the warning background.
                        RemoteEventType.RECONNECTING -> {
                            bind.bottomShadow?.setBackgroundResource(R.drawable.black_bg_round_bottom_12_state)
                            isNotFirstJoin = true
                        } // 显示重连中样式

                        RemoteEventType.NETWORK_ERROR -> {
                            bind.bottomShadow?.setBackgroundResource(R.drawable.black_bg_round_bottom_12_state)
                        } // 显示网络异常样式

                        else -> {}
                    }
                }, 210L)
            }
        }
    }

    /**
     * Flips the camera unless video is paused, at most once per 600 ms, then mirrors the own
     * surface only for the front camera.
     */
    private var switchCameraClickListener = View.OnClickListener {
        if (viewModel.pauseVideo) {
            Toast.makeText(this@OpenVideoActivityNewUIKotlin, "请先开启摄像头", Toast.LENGTH_LONG).show()
            return@OnClickListener
        }
        if (switchCameraLocked) return@OnClickListener
        switchCameraLocked = true
        timeHandler.postDelayed({ switchCameraLocked = false }, 600)

        viewModel.openViduClient.switchCamera()
        Toast.makeText(this@OpenVideoActivityNewUIKotlin, "摄像头已翻转", Toast.LENGTH_LONG).show()
        viewModel.isFrontCamera = !viewModel.isFrontCamera
        //更新本地画面的镜像状态
        val newSurfaceView = viewModel.videoSurface[viewModel.userId] as SurfaceViewRenderer
        // Requires the own surface to exist as a SurfaceViewRenderer, otherwise the cast throws.
        newSurfaceView.setMirror(viewModel.isFrontCamera)
    }

    /**
     * 全员禁麦设置开关
     */
    private var allMicClickListener = View.OnClickListener {
        // Reads backRoomMIcState 0 as room-wide mic off: a tap then sends 1 to lift it, otherwise
        // sends 0; icon and toast change before the server answers.
        if (viewModel.backRoomMIcState == 0) {
            bind.avatarImage.setImageResource(R.drawable.icon_allow)
            allMicRequest(1)
            Toast.makeText(this@OpenVideoActivityNewUIKotlin, "全员禁麦已关闭", Toast.LENGTH_LONG).show()
        } else {
            bind.avatarImage.setImageResource(R.drawable.icon_forbid_2)
            allMicRequest(0)
            Toast.makeText(this@OpenVideoActivityNewUIKotlin, "全员禁麦已开启", Toast.LENGTH_LONG).show()
        }
    }

    private fun sendMessageClick(view: View) {
        val content = bind.inputField?.getText().toString()
        // Empty text sends nothing and keeps the keyboard; sent text clears the field and hides
        // the keyboard.
        if (!TextUtils.isEmpty(content)) {
            sendTextSocketMessage(content)
            bind.inputField?.setText("")

            hideSoftInput(view)
        }
    }

    private val checkUserShangMaiClickListener = View.OnClickListener {
        checkUserShangMai()
    }

    private val videoSwitchClickListener = View.OnClickListener {
        videoSwitch()
    }

    /**
     * The overlay starts drawing from its prepared callback; with the empty parser above nothing
     * is preloaded.
     */
    private fun initDanmaku() {
        danmakuContext = DanmakuContext.create()
        bind.danmakuOverlay?.setCallback(object : DrawHandler.Callback {
            override fun updateTimer(timer: DanmakuTimer?) {}

            override fun drawingFinished() {}

            override fun danmakuShown(danmaku: BaseDanmaku?) {}

            override fun prepared() {  // 回调：弹幕视图准备完成
                bind.danmakuOverlay?.start()
            }
        })

        bind.danmakuOverlay?.enableDanmakuDrawingCache(true)
        bind.danmakuOverlay?.prepare(parser, danmakuContext)
    }

    /**
     * 初始化观众列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerAudience() {
        // The adapter receives the view model's own lists, so later in-place changes only need a
        // notify.
        val ps = viewModel.videoPublishers
        val audience = viewModel.audiences
        audienceAdapter = AudienceAdapterNewUIKt(
            ps,
            audience,
            viewModel.roomPublisherMax,
            viewModel.userId,
            this
        )
        // 2 dp between items horizontally, none vertically, and 4 dp before the first item.
        val mSpacing = DensityUtil.dpToPx(this@OpenVideoActivityNewUIKotlin, 2F)
        // 水平方向Item之间间距为mSpacing，垂直方向间距为0，是否包含边界为false
        val itemDecoration = SpacingItemDecoration(mSpacing, 0, false)
        // 设置首个Item左侧内间距
        itemDecoration.setFirstItemPadding(DensityUtil.dpToPx(this@OpenVideoActivityNewUIKotlin, 4F))
        bind.relatedList.addItemDecoration(itemDecoration)
        bind.relatedList.layoutManager =
            LinearLayoutManager(this@OpenVideoActivityNewUIKotlin, LinearLayoutManager.HORIZONTAL, false)
        bind.relatedList.adapter = audienceAdapter
        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        audienceAdapter?.notifyDataSetChanged()
    }

    /**
     * Makes the touched view focusable and takes focus so the input field loses it; returning
     * false lets the touch continue to other handlers.
     */
    private val initRecyclerChatTouch = View.OnTouchListener { v, event ->
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus()
        false
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerVideo() {
        // The adapter shares viewModel.videoSurface with the publisher list; updateVideoPublishers
        // adds and removes surfaces in that same map.
        val ps = viewModel.videoPublishers
        videoViewAdapter = VideoViewAdapterNewUIKt(this, ps, viewModel.videoSurface)
        videoViewAdapter?.setInviteMicListener {
            // Private rooms take no extra speakers; otherwise an audience member starts the apply
            // check and the owner opens the invite panel.
            if (viewModel.privateRoom) {
                Toast.makeText(this@OpenVideoActivityNewUIKotlin, "单人房无法连麦", Toast.LENGTH_SHORT).show()
                return@setInviteMicListener
            }
            if(viewModel.getUserStatusValue()==OpenVideoViewModel.UserStatus.AUDIENCE){
                checkUserShangMai()
            }
            if (viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.ROOM_OWNER) showShareClick()
        }
        videoViewAdapter?.setUserRole(viewModel.getBackUserRole())
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.setIsLandscape(isLandscape)

        // Two columns, vertical scrolling, no overscroll effect.
        bind.commentList.layoutManager = GridLayoutManager(this@OpenVideoActivityNewUIKotlin, 2, RecyclerView.VERTICAL, false)
        bind.commentList.adapter = videoViewAdapter
        bind.commentList.overScrollMode = View.OVER_SCROLL_NEVER
        videoViewAdapter?.notifyDataSetChanged()
    }

    // ==============================Vlog================================
    private fun initVideoRecording() {

        //如果服务未初始化,不打开录屏
        Log.d(TAG, "initVideoRecording: init")
        // Without a TimeLapseRecorderService instance the recording buttons are hidden and nothing
        // else is wired.
        timeLapseRecorderService = TimeLapseRecorderService.getInstance()
        if (timeLapseRecorderService == null) {
            Log.e(TAG, "initVideoRecording: timeLapseRecorder2Service 未初始化")
            bind.topShadow.visibility = View.GONE
            bind.footerContainer.visibility = View.GONE
            return
        }
        // Kept in the view model so the recorder survives recreation; it is only created here when
        // missing.
        if (viewModel.timeLapseRecorder == null) {
            viewModel.timeLapseRecorder = TimeLapseRecorder(this)
        }

        val timeLapseRecorder = viewModel.timeLapseRecorder!!
        // A recording carried over from before recreation gets its UI back straight away.
        if (timeLapseRecorder.getIsRunning()) {
            //如果正在录屏 , 更新录屏按钮状态 ,防止用户误操作
            updateRecordingUI(timeLapseRecorder)
        }
        updatePrivateVideoBitmapProvider(getLandscapeDirection())

        //点击暂停录屏
        bind.footerContainer.setOnClickListener {
            Log.d(TAG, "btnStartRecording: OnClick  录制")
            // The footer only pauses; resuming and ending go through topShadow.
            if (timeLapseRecorder.getIsRunning()) {
                //如果正在录屏,则暂停录屏
                pauseRecordVideo(timeLapseRecorder)
                Toast.makeText(this, "Vlog已暂停", Toast.LENGTH_LONG).show()
            }
        }
        bind.topShadow.setOnClickListener {
                Log.d(TAG, "btnStartRecording: OnClick 录制按钮点击")
                        // Three cases: paused resumes, running opens the end dialog, idle starts a
                        // new recording unless the service is still processing a video.
                        if (timeLapseRecorder.getIsRunning()) {
                            if (timeLapseRecorder.getIsPaused()) {
                                Log.d(TAG, "btnStartRecording: 当前暂停中,开始录制")
                                resumeRecordVideo(timeLapseRecorder)
                            } else {
                                stopVideoDialog(timeLapseRecorder)
                                Log.d(TAG, "btnStartRecording: 当前录制中，结束录制")
                            }
                        } else {
                            // 如果当前录屏正在后台处理 拦截点击
                            if (timeLapseRecorderService?.isProcessingVideo()==true) {
                                Log.d(TAG, "btnStartRecording: 当前正在处理视频")
                                Toast.makeText(
                                    this@OpenVideoActivityNewUIKotlin,
                                    "视频处理中，请等待处理完成。",
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setOnClickListener
                            }
                            Log.d(TAG, "btnStartRecording: 开始录制")
                            startRecordVideo(timeLapseRecorder)
                        }

        }
        // Vlog
        bind.followContainer?.setOnClickListener {
            showVlogMoreDialog()
        }

        // Tag
        bind.tagContainer?.setOnClickListener {
            // Toggles the tag panel between visible and gone.
            bind.tagPanel?.visibility = if (bind.tagPanel?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * 视频布局转换状态
     */
    private val transformToggleClickListener = View.OnClickListener {
        // Flips the layout mode and rebinds every tile with it.
        isTransform = !(isTransform)
        // 更新视频变换按钮图标
        bind.vipBadge?.setImageResource(if (isTransform) R.drawable.ic_transform_on else R.drawable.ic_transform_off)
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Gaining focus shows durationText and hides the header; losing it reverses that and clears
     * the typed text.
     */
    private val inputFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            bind.durationText?.visibility = View.VISIBLE
            bind.headerLayout?.visibility = View.GONE
        } else {
            bind.durationText?.visibility = View.GONE
            bind.headerLayout?.visibility = View.VISIBLE
            bind.inputField?.setText("")
        }
    }

    /**
     * 控制 显示私密房 悬浮桌面
     */
    private val liveFloatingVideoClickListener =
        View.OnClickListener {
            showFloatingVideo()
        }
    private val liveLandscapeClickListener =
        View.OnClickListener {
            // Clears hasRecorded before rotating, so timeRunnable goes back to the study clock.
            hasRecorded = false
            btnSwitchOrientation()
        }

    /**
     * 控制 控制面板显示隐藏
     */
    private val showControlContainerListener = View.OnClickListener {
        showControlContainer()
    }

    /**
     * 广告 计时器
     */
    private val adCountdownTimeListener =
        View.OnClickListener {
            // Closing the ad countdown marks it as seen through isCountdownTime, so
            // updateUserVipInfo won't show it again, and in landscape the layout is applied again
            // through onConfigurationChanged.
            viewModel.isAdCountdownTimeVisible = false
            viewModel.isCountdownTime = true
            updateIsCountdownTime()
            if (isLandscape) {
                // 获取系统最新配置并手动触发回调
                val newConfig = Configuration(resources.configuration)
                onConfigurationChanged(newConfig)
            }
        }

    // ═══════════════════════════════════════════════════════════════════════
    //  点击 handler 方法
    // ═══════════════════════════════════════════════════════════════════════

    private fun onReportClicked(view: View) {
        // Opens ReportActivity against the room owner with report type 1.
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra("userId", viewModel.userId)
        intent.putExtra("type", 1)
        intent.putExtra("roomId", viewModel.roomId)
        intent.putExtra("complainedUserId", viewModel.roomOwnerId)
        startActivity(intent)
    }

    private fun onVipClicked(view: View) {
        startActivity(Intent(this, MyVipCenterKtActivity::class.java))
    }

    /**
     * Flips auto-hide: unlocked shows the controls with the 10 s hide timer, locked cancels the
     * timer and keeps them on screen.
     */
    private fun onToolbarLockClicked(view: View) {
        viewModel.isAutoHideEnabled = !viewModel.isAutoHideEnabled
        bind.lockButton?.setImageResource(
            if (viewModel.isAutoHideEnabled) R.drawable.icon_toolbar_unlock else R.drawable.icon_toolbar_lock
        )
        if (viewModel.isAutoHideEnabled) {
            android.widget.Toast.makeText(this, "工具栏已解锁", android.widget.Toast.LENGTH_LONG).show()
            showControlsAndResetHideTimer()
        } else {
            android.widget.Toast.makeText(this, "工具栏已锁定", android.widget.Toast.LENGTH_LONG).show()
            handler2.removeCallbacks(runnable2)
            showControlViews()
        }
    }

    private fun onTotalListClicked(view: View) {
        openTotalList()
    }

    /**
     * Flips auto-accept for mic requests in the view model and updates the icon with a toast.
     */
    private fun onAutoAcceptClicked(view: View) {
        viewModel.autoAccept = !viewModel.autoAccept
        Log.d(TAG, "autoAccept: ${viewModel.autoAccept}")
        updateAutoAcceptUI(true)
    }

    /**
     * A new chat dialog is created on each tap; OpenVideoChatListener connects its events back to
     * this activity.
     */
    private fun onChatClicked(view: View) {
        liveRoomChatDialog = LiveRoomChatDialog()
        liveRoomChatDialog?.show(supportFragmentManager, "LiveRoomChatDialog")
        liveRoomChatDialog?.setListener(OpenVideoChatListener(this))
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
        // Hands the shared surface map and own id to the RTC client before the room is joined.
        viewModel.openViduClient.initWorkerThread(applicationContext, viewModel.videoSurface, viewModel.userId)
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default locale and compares it with now: 3 minutes ago
     * gives true, 1 minute ago false. Unparsable text counts as not over, so recall stays offered.
     */
    private fun isOverTwoMinutes(dateTime: String): Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return try {
            val date = format.parse(dateTime)
            System.currentTimeMillis() - date!!.time > 2 * 60 * 1000
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Opens StudyRoomDoneShareActivity only if this user was on mic at some point (or is a
     * broadcaster) and at least 60 s have passed since sessionStartMillis; 45 s in, nothing opens.
     */
    private fun launchStudyReportIfNeeded() {
        // 本次有过连麦（或正在连麦 / 是本人主播）且时长 ≥ 1 分钟才弹伴学结束语。
        val hadMic = totalMicMillis > 0 || isMyMicOn || viewModel.isBroadcaster
        if (!hadMic) return
        if (sessionStartMillis <= 0L) return
        if (System.currentTimeMillis() - sessionStartMillis < 60_000L) return
        startActivity(Intent(this, StudyRoomDoneShareActivity::class.java).apply {
            putExtra(
                "roomName",
                viewModel.roomName ?: ""
            )
            // fallbackSec is the mic time in whole seconds: 150,000 ms gives 150.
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

    /**
     * Runs the ID agreement check, then a countdown dialog; when that calls back, the
     * learning-time state is fetched and LearnTimeCallback takes over.
     */
    internal fun newPopApplyDialog() {
        userAgreementDialog {
            if (!isFinishing && !isDestroyed && !supportFragmentManager.isDestroyed) {
                val dialog = CountdownDialog()
                dialog.setCallback { WsHttpApi.getLearnTimeState(viewModel.userId, LearnTimeCallback(this)) }
                dialog.show(supportFragmentManager, "ApplyMicDialog")
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Chat 回调
    // ═══════════════════════════════════════════════════════════════════════

    private fun onChatExitA() {
        // The three chat exit hooks all leave the room the same way.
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

    /**
     * Bottom sheet holding OpenTotalListDialog; it is not cancelable.
     */
    private fun openTotalList() {
        BottomDialog.build()
            .setCancelable(false)
            .setBackgroundColor(getThemeColor(R.attr.dialogButtonTextColor))
            .setCustomView(OpenTotalListDialog(this))
            .show()
    }

    /**
     * Leaves the mic and tears the room down without finishing, then shows the time-up dialog;
     * both its buttons stop vibration and leave, and the buy button opens the VIP center first.
     */
    internal fun ownerTimeUp() {
        xiaMicRequest()
        exitRoomRequestNotFinishApp()

        ownLiveBuyDialog = InfoDialog()
        ownLiveBuyDialog?.setFree(false)
        ownLiveBuyDialog?.setCallback(object : InfoDialog.TimeUpCallback {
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

    /**
     * Pauses the recorder, redraws the recording UI and hides the footer pause button.
     */
    private fun pauseRecordVideo(recorder: TimeLapseRecorder) {
        Log.d(TAG, "pauseRecordVideo: pauseRecording")
        recorder.pauseRecording()
        updateRecordingUI(recorder)
        bind.footerContainer.visibility = View.GONE
    }

    /**
     * Reports the camera as off; only a failure is shown, as a toast.
     */
    private fun pauseVideoWs() {
        WsHttpApi.pauseVideo(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<Boolean>() {
            override fun onSuccess(result: Boolean) {}
            override fun onError(cause: Throwable) {
                android.widget.Toast.makeText(this@OpenVideoActivityNewUIKotlin, cause.message, android.widget.Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Leaves and rejoins the RTC channel; returning false lets the dialog close.
     */
    private fun onReconnectClicked(dialog: MessageDialog, view: View): Boolean {
        viewModel.openViduClient.reconnectAfterVideoExit()
        return false
    }

    /**
     * REFRESH_ONLINE_AND_VIDEO_LIST updates mic states and audience first, then publishers; the
     * other two strategies do one half each, and any other value does nothing.
     */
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
        // Progress against 20 minutes (1,200,000 ms). With 300,000 ms left, minutes are (300,000 +
        // 59,999) / 60,000 = 5 and progress is 900,000 × 100 / 1,200,000 = 75.
        val remainingMs = recorder.getRemainingTo20MinMs()
        // Rounds up and never below 1, so 61,000 ms left shows 2 minutes and 1 ms shows 1.
        val remainingMin = ((remainingMs + 60_000 - 1) / 60_000).toInt().coerceAtLeast(1)
        val progress = ((1_200_000L - remainingMs) * 100 /
                1_200_000L).toInt()

        view.findViewById<TextView?>(R.id.dialogElapsedTime)?.text = recorder.getElapsedTime()

        view.findViewById<TextView?>(R.id.dialogHintText)?.text = if (remainingMs <= 0) {
            "已录满 20 分钟，点「结束」即可保存你的学习Vlog"
        } else {
            "再录 $remainingMin 分钟就能生成你的学习Vlog，自动保存在「我的-视频Vlog」"
        }

        // A negative remaining time pushes progress past 100, so it is clamped to 0..100.
        view.findViewById<ProgressBar?>(R.id.progressBar)?.progress = progress.coerceIn(0, 100)
    }

    /**
     * Releases every renderer and empties the map, then deletes the app's external Pictures
     * folder; getExternalFilesDir returns null when that storage is unavailable, and then nothing
     * is deleted.
     */
    private fun releaseVideoPublishers() {
        val surfaces = viewModel.videoSurface.values.filterIsInstance<SurfaceViewRenderer>()
        surfaces.forEach { it.release() }
        viewModel.videoSurface.clear()
        val pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        pictures.deleteRecursively()
    }

    /**
     * A paused camera blocks resuming; if the activity is stopped at that moment, the resume is
     * remembered for onResume.
     */
    private fun resumeRecordVideo(recorder: TimeLapseRecorder) {
        Log.d(TAG, "resumeRecordVideo: resumeRecording")
        if (viewModel.pauseVideo) {
            android.widget.Toast.makeText(this, "请先在连麦页开启视频", android.widget.Toast.LENGTH_SHORT).show()
            Log.d(TAG, "resumeRecordVideo: isStopped:$isStopped")
            if (isStopped) {
                resumeRecording = true
            }
            return
        }
        // The recorder resumes, the UI follows and the footer pause button returns.
        recorder.resumeRecording()
        updateRecordingUI(recorder)
        bind.footerContainer.visibility = View.VISIBLE
    }

    /**
     * Reports the camera as on; ResumeVideoWsCallback handles the reply.
     */
    private fun resumeVideoWs() {
        WsHttpApi.resumeVideo(viewModel.roomId, viewModel.userId, ResumeVideoWsCallback())
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Runnable
    // ═══════════════════════════════════════════════════════════════════════

    private fun onRunnable2Run() {
        // Runs 10 s after the controls were shown and is skipped once the activity is finishing.
        if (isFinishing) return
        hideControlContainer()
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  API 调用
    // ═══════════════════════════════════════════════════════════════════════

    private fun selfMicOpRequest(type: Int) {
        // Tells the server the own mic state, 1 for on or 0 for off.
        val service = ApiClient.getInstance().createService(LiveApi::class.java)
        service.setSelfMic(viewModel.roomId, viewModel.userId, type)
            .enqueue(SelfMicOpCallback())
    }

    /**
     * 发送消息撤回通知到服务器
     */
    private fun sendRevocationMessage(message: ChatMessage) {
        // Socket payload of type 330, the same type the 330 branch of onChatMessageUpdated
        // handles, addressed to this room with the recalled id in extras.
        val map = JSONObject()
        map.put("connectType", "app-自习室")
        map.put("type", 330) // 330 为撤回消息的类型
        map.put("fromUserId", this.viewModel.userId)

        val extra = JSONObject()
        extra.put("fromName", message.userName)
        extra.put("fromAvatar", message.userAvatar)
        extra.put("recalledMessageId", message.id)

        map.put("toId", this.viewModel.roomId)
        map.put("extras", extra)

        // Sent only over an open socket; otherwise nothing goes out, while the caller still
        // replaces the local row.
        if (liveMessageSocket?.isOpen == true) {
            liveMessageSocket?.send(map.toString())
            Log.e("sendRevocationMessage", map.toString())
        }
    }

    /**
     * Offers five choices; the chosen index (0 for default, 1 to 4 for 0°, 90°, 180° and 270°)
     * goes to Camera2SessionOrientation, not the degree value.
     */
    private fun setVideoRotationDegree() {
        val degreeOptions = arrayOf(
            "恢复默认角度",
            "旋转 0°",
            "旋转 90°",
            "旋转 180°",
            "旋转 270°"
        )
        
        // Starts at 0 on every opening, so the menu never preselects an earlier choice.
        var selectMenuIndex = 0

        BottomMenu.build()
            .setTheme(dialogXGetTheme())
            .setCancelable(false)
            .setMessageTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
            .setTitleTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
            .setTitle("设置视频旋转角度")
            .setMessage(
                "如果视频画面方向不对，可以在这里调整旋转角度。设置后会影响视频显示效果，请根据实际画面选择角度，异常设置可能导致画面方向错误。"
                        + Camera2SessionOrientation.cachedDeviceRotation
            )
            .setMenuList(degreeOptions)
            .setSingleSelection()
            .setSelection(selectMenuIndex)
            .setOnMenuItemClickListener(object : OnMenuItemSelectListener<BottomMenu>() {
                override fun onOneItemSelect(
                    dialog: BottomMenu?,
                    text: kotlin.CharSequence?,
                    which: kotlin.Int,
                    select: Boolean
                ) {
                    selectMenuIndex = which
                    Log.d(TAG, "选择角度: $which")
                }
            })
            .setOkButton("应用角度") { _, _ ->
                Log.d(TAG, "确定视频旋转角度: index=$selectMenuIndex")
                // Applied only on OK; picking an item just stores its index.
                Camera2SessionOrientation.setCustomOrientation(selectMenuIndex)
                false
            }
            .show()
    }

    /**
     * Shows the real-name agreement for the apply-publish scene; action runs from that dialog.
     */
    private fun showAgreementDialog(data: BindingIdcardBean, action: () -> Unit) {
        // 使用 RealnameAgreementDialog 显示实名认证协议确认弹窗
        RealnameAgreementDialog.show(
            this,
            data,
            RealnameAgreementDialog.Scene.APPLY_PUBLISH,
            action
        )
    }

    /**
     * With auto-hide locked the controls just show; otherwise a tap toggles them, and showing them
     * schedules the hide 10 s ahead.
     */
    private fun showControlContainer() {
        if (!viewModel.isAutoHideEnabled) {
            showControlViews()
            return
        }

        // Removing first keeps only one pending hide.
        handler2.removeCallbacks(runnable2)
        val isCurrentlyVisible = bind.infoPanel?.visibility == View.VISIBLE

        if (isCurrentlyVisible) {
            hideControlContainer()
        } else {
            showControlViews()
            handler2.postDelayed(runnable2, 10000)
        }
    }

    /**
     * INVISIBLE keeps the danmaku panel and send button taking their space in the layout.
     */
    private fun showControlViews() {
        bind.infoPanel?.visibility = View.VISIBLE
        bind.danmakuPanel?.visibility = View.INVISIBLE
        bind.sendButton.visibility = View.INVISIBLE
    }

    /**
     * Shows the controls and restarts the 10 s hide; unlike showControlContainer it does not check
     * the lock.
     */
    private fun showControlsAndResetHideTimer() {
        handler2.removeCallbacks(runnable2)
        showControlViews()
        handler2.postDelayed(runnable2, 10000)
    }
    /**
     * Landscape gets a centered dialog with a title binder, portrait a bottom sheet; either one
     * runs onConfirmAction on confirm.
     */
    private fun showDialog(onConfirmAction: () -> Unit) {
        if (isLandscape) {
            val dialog = CustomDialog.build()
            dialog.setMaskColor(Color.parseColor("#4D000000"))
            dialog.setCustomView(TitleConfirmDialogBinder {
                onConfirmAction()
            })
            dialog.show()
        } else {
            BottomDialog.build()
                .setBackgroundColor(getThemeColor(R.attr.dialogButtonTextColor))
                .setCancelable(false)
                .setCustomView(CloseDialogBinder {
                    onConfirmAction()
                })
                .show()
        }
    }

    /**
     * Not cancelable; OK marks the exit notice read and leaves. Callers also post a delayed
     * exitRoomRequest, so the room is left even without a tap.
     */
    private fun showExitRoomMessageDialog(tipMessage: String) {
        MessageDialog.build()
            .setTheme(dialogXGetTheme())
            .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
            .setCancelTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
            .setCancelable(false)
            .setTitle("提示")
            .setMessage(tipMessage)
            .setOkButton("确定")
            .setOkButton { _, _ ->
                // 标记通知已读
                RoomExitReporter.markRead()

                // 退出当前页面
                exitRoomRequest()
                false
            }
            .show()
    }

    /**
     * Status -1 makes the overlay image bring this app's task and this activity to the front; 0
     * and 2 set the overlay background from the first video view and return to MainActivity.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showFloatingVideo() {
        // 悬浮窗状态：-1 显示，0 和 2 时回到主页面
        viewModel.NFS.initShowOverlay { status: Int ->
            Log.d(TAG, "onCreate: $status")
            if (status == -1) {
                viewModel.NFS.imageView.setOnClickListener {
                    val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    val tasks = am.appTasks
                    for (task in tasks) {
                        // taskInfo.baseActivity needs API 23, so older versions skip every task.
                        if (Build.VERSION.SDK_INT < 23) {
                            continue
                        }
                        if (task.taskInfo.baseActivity?.packageName == packageName) {
                            task.moveToFront()
                            val intent1 = this.intent
                            // Starting this activity's own intent with REORDER_TO_FRONT brings the
                            // existing instance forward.
                            intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            this.startActivity(intent1)
                            break
                        }
                    }
                }
            } else if (status == 0) {
                viewModel.NFS.setBackground(
                    this.getFirstView()
                )
                this.toMainActivity()
            }
            if (status == 2) {
                viewModel.NFS.setBackground(
                    this.getFirstView()
                )
                this.toMainActivity()
            }
        }
    }

    /**
     * 显示直播报告弹窗
     */
    private fun showLiveReportShareDialog() {
        // Not offered before joining or after the room closed.
        if (viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.UNINITIALIZED) return
        if (viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.CLOSED) return
        // A flag in "debug_prefs" decides whether the rotation entry shows.
        val sharedPreferences = getSharedPreferences("debug_prefs", MODE_PRIVATE)
        liveReportShareDialog.setRotationVisible(sharedPreferences.getBoolean("showCameraRotation", false))
        liveReportShareDialog.setLightTheme(isDark)
        liveReportShareDialog.setVlogCount(SharedPreUtil.getInstance()?.newVlogCount ?: 0)

        liveReportShareDialog.setListener(object : LiveReportShareDialog.ShareDialogListener {
            override fun onSettingClick() {
                startActivity(Intent(this@OpenVideoActivityNewUIKotlin, AudibleReminderActivity::class.java).putExtra("fromRoom",true))
            }

            override fun onThemeSwitchDayNight() {
                circularThemeSwitchReveal(bind.nextButton)
            }

            override fun onPublisherRoomHistoryClick() {
                startActivity(Intent(this@OpenVideoActivityNewUIKotlin, MyPublisherRoomHistoryActivity::class.java))
            }

            override fun onShareClick() {
                showShareClick()
            }
            override fun onReportClick() {
                val intent = Intent(this@OpenVideoActivityNewUIKotlin, ReportActivity::class.java)
                intent.putExtra("userId", viewModel.userId)
                intent.putExtra("type", 1)
                intent.putExtra("roomId", viewModel.roomId)
                intent.putExtra("complainedUserId", viewModel.roomOwnerId)
                startActivity(intent)
            }

            override fun onChangeRoomInfo() {
                startActivityForResult(Intent(this@OpenVideoActivityNewUIKotlin, EditRoomActivity::class.java).putExtra("channel", viewModel.roomId), EDIT_ROOM_CODE)
            }

            override fun onVlogClick() {
                startActivity(Intent(this@OpenVideoActivityNewUIKotlin, VlogVideoListActivity::class.java))
            }

            override fun onSetVideoRotationDegree() {
                setVideoRotationDegree()
            }

            override fun onReconnectVideo() {
                reconnectVideo()
            }
        })

        // Both checks stop a second add while the dialog is attached or being attached.
        if (supportFragmentManager.findFragmentByTag("LiveReportShareDialog") == null) {
            if (!liveReportShareDialog.isAdded) {
                liveReportShareDialog.show(supportFragmentManager, "LiveReportShareDialog")
            }
        }
    }

    /**
     * A stored password equal to the room's enters at once; otherwise the input dialog asks. A
     * wrong or empty answer shows "密码错误" and leaves after 10 s, and cancel leaves at once.
     */
    private fun showPasswordInputDialog(result: Data) {
        if (viewModel.inputPwd == result.pwd){
            updateRoomUI(result, UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
        }else{
            InputDialog("请输入密码", null, "确定", "取消")
                .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
                .setCancelTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogTextColor)))
                .setCancelable(false)
                .setOkButton { baseDialog, v, pwd ->
                    if (pwd == null || pwd != result.pwd) {
                        // 密码错误，自动10秒关闭页面
                        showExitRoomMessageDialog("密码错误")
                        handler.postDelayed({ exitRoomRequest() }, 10000)
                        false
                    } else {
                        updateRoomUI(result, UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
                        false
                    }
                }
                .setCancelButton { baseDialog, v, inputStr ->
                    // 退出
                    exitRoomRequest()
                    false
                }
                .setTheme(dialogXGetTheme())
                .show()
        }
    }

    // ================= 聊天消息弹窗 =================
    private fun showPopup(anchorView: View, isSelf: Boolean, message: ChatMessage, position: Int) {
        // popup_message_menu
        val popupView = LayoutInflater.from(anchorView.context).inflate(R.layout.popup_message_menu, null)
        // Focusable popup that closes on outside touch; the transparent background leaves the
        // shape to the bubble layout.
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true

        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val anchorX = location[0]
        val anchorY = location[1]
        val anchorWidth = anchorView.width
        val anchorHeight = anchorView.height

        // measure(0, 0) measures with UNSPECIFIED specs, giving the popup's natural size before it
        // is shown.
        popupView.measure(0, 0)
        val popupWidth = popupView.measuredWidth
        val popupHeight = popupView.measuredHeight
        val bubbleLayout = popupView.findViewById<BubbleLayout>(R.id.popup_root)

        // 弹窗与锚点、屏幕边缘之间的间距（5dp）
        val verticalGap = (anchorView.context.resources.displayMetrics.density * 5f).toInt()
        val margin = (5f * anchorView.context.resources.displayMetrics.density).toInt()

        // 上方空间不足时显示在锚点下方
        var y = anchorY - popupHeight - verticalGap
        // Above when it fits, else below with the arrow flipped: anchorY 100 and popup height 150
        // give y = 100 − 150 − gap < 0, so it goes below.
        if (y < 0) {
            y = anchorY + anchorHeight + verticalGap
            bubbleLayout.setArrowDirection(Anchor.TOP)
        } else {
            bubbleLayout.setArrowDirection(Anchor.BOTTOM)
        }

        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // Own messages align to the anchor's right edge, others to its left, then x is clamped
        // inside the screen margins.
        val preferredX = if (isSelf) {
            anchorX + anchorWidth - popupWidth - margin
        } else {
            anchorX + margin
        }
        // Example: screen 1,080 px, popup 400 px, margin 15 px and preferred 800 give 800 + 400 >
        // 1,065, so x = 1,080 − 400 − 15 = 665.
        val x = if (preferredX < margin) {
            margin
        } else if (preferredX + popupWidth > screenWidth - margin) {
            screenWidth - popupWidth - margin
        } else {
            preferredX
        }
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y)

        // The tv_delete item runs the reply handler for this row.
        popupView.findViewById<View>(R.id.tv_delete).setOnClickListener { view ->
            onPopupReplyClick(this, position, popupWindow, view)
        }

        // 撤回按钮：仅自己发送且未超过两分钟的消息可见
        val recallView = popupView.findViewById<View>(R.id.tv_revocation)
        // Recall shows only on own messages under two minutes old; onPopupRecallClick checks both
        // again at tap time.
        if (isSelf) {
            if (!isOverTwoMinutes(message.createTime)) {
                recallView.visibility = View.VISIBLE
            } else {
                recallView.visibility = View.GONE
            }
        } else {
            recallView.visibility = View.GONE
        }
        recallView.setOnClickListener { view ->
            onPopupRecallClick(this, message, position, popupWindow, view)
        }
        popupView.findViewById<View>(R.id.tv_copy).setOnClickListener { view ->
            copyToClipboard(this, message.message, "复制成功")
            onPopupAnchorClick(anchorView, popupWindow, view)
        }
    }

    /**
     * Stores the row and the popup's tag text as reply context, closes the popup and opens the
     * keyboard on the input 200 ms later; when auto-hide is off the controls are shown first.
     */
    private fun onPopupReplyClick(activity: OpenVideoActivityNewUIKotlin, curPosition: Int, popup: PopupWindow, view: View) {
        activity.viewModel.selectedPosition = curPosition
        activity.viewModel.chatReplyContent = popup.contentView.tag as String?
        if (popup.isShowing) popup.dismiss()

        // 处理自动隐藏功能：只有在未开启自动隐藏时才显示控件
        if (!activity.viewModel.isAutoHideEnabled) {
            activity.showControlViews()
        } else {
            // 开启自动隐藏时，延迟弹出软键盘
            activity.handler.postDelayed({
                activity.bind.inputField?.let { activity.showIME(it) }
            }, 200)
        }

        // 未开启自动隐藏时，同样延迟弹出软键盘
        if (!activity.viewModel.isAutoHideEnabled) {
            activity.handler.postDelayed({
                activity.bind.inputField?.let { activity.showIME(it) }
            }, 200)
        }
    }

    /**
     * Rejects other users' messages and messages over two minutes old, then sends the recall,
     * swaps the row for a placeholder and rebinds only that row.
     */
    private fun onPopupRecallClick(activity: OpenVideoActivityNewUIKotlin, chatMsg: ChatMessage, curPosition: Int, popup: PopupWindow, view: View) {
        if (chatMsg.userId != activity.viewModel.userId) {
            activity.showToast("无法撤回他人消息")
            return
        }
        if (activity.isOverTwoMinutes(chatMsg.createTime)) {
            activity.showToast("超过2分钟不能撤回")
            return
        }
        activity.sendRevocationMessage(chatMsg)
        activity.viewModel.chatMessageList[curPosition] = activity.createRevocationMessage(chatMsg.userId, chatMsg.userName, chatMsg.id, chatMsg.createTime, chatMsg.userRole)
        activity.chatViewKtAdapter?.notifyItemChanged(curPosition)
        if (popup.isShowing) popup.dismiss()
    }

    private fun onPopupAnchorClick(anchorView: View, popup: PopupWindow, view: View) {
        if (popup.isShowing) popup.dismiss()
    }

    /**
     * Removes the row and rebinds every following row so their bound positions shift too: removing
     * 3 from 10 rows rebinds positions 3 to 8 (count 9 − 3 = 6).
     */
    private fun showPopupDeleteClick(
        position: Int, popupWindow: PopupWindow, view: View
    ) {
        viewModel.chatMessageList.removeAt(position)
        chatViewKtAdapter?.notifyItemRemoved(position)
        chatViewKtAdapter?.notifyItemRangeChanged(
            position, viewModel.chatMessageList.size - position
        )
        popupWindow.dismiss() // 关闭弹出框

    }

    /**
     * Replaces the row locally and then sends the recall, without the sender and age checks that
     * onPopupRecallClick makes.
     */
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

        viewModel.chatMessageList[position] = revocationMessage
        chatViewKtAdapter?.notifyItemChanged(position)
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
        // Posts block to the main thread and runs it only while the activity and its fragment
        // manager are still alive.
        Handler(Looper.getMainLooper()).post {
            if (!isFinishing && !isDestroyed && !supportFragmentManager.isDestroyed) {
                block()
            }
        }
    }

    /**
     * Rotates back to portrait first, then builds the invite panel from room data and shows it 300
     * ms later on handler.
     */
    private fun showShareClick() {
        if (isLandscape) btnSwitchOrientation()

        shareDialog = InvitePanel(
            InvitePanel.InviteConfig().apply {
                layoutMode = scrollMode
                colorProvider = ThemeColorFunction(this@OpenVideoActivityNewUIKotlin)
                enabled = isDark
                socket = liveMessageSocket
                roomId = viewModel.roomId.toLong()
                roomName = viewModel.roomName
                thumbUrl = viewModel.roomAvatarUrl
                inviteCode = viewModel.inviteCode
            },
        )

        handler.postDelayed({
            shareDialog?.show(this)
        }, 300)
    }

    /**
     * Non-owners lose the flip entry; each entry closes the sheet and clicks an existing button,
     * so that button's handler does the work.
     */
    private fun showVlogMoreDialog() {
        BottomDialog.build()
                .setBackgroundColor(getThemeColor(R.attr.colorSurfaceDialogX))
                .setCustomView(object : OnBindView<BottomDialog>(R.layout.sy_vlog_layout_hor_more_dialog) {
                    override fun onBind(dialog: BottomDialog, v: View) {
                        // 获取当前用户状态
                        val status = viewModel.getUserStatusValue()
                        if (status != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                            v.findViewById<TextView>(R.id.flip_camera_action)
                                .visibility = View.GONE
                            v.findViewById<View>(R.id.divider_flip_to_quality)
                                .visibility = View.GONE
                        }
                        // 投屏控件
                        v.findViewById<TextView>(R.id.cast_action).apply {
                            setOnClickListener {
                                dialog.dismiss()
                                bind.castButton?.performClick()
                            }
                        }
                        // 摄像机切换控件
                        v.findViewById<TextView>(R.id.flip_camera_action).apply {
                            setOnClickListener {
                                dialog.dismiss()
                                bind.avatarImage?.performClick()
                            }
                        }
                        // 画质设置控件
                        v.findViewById<TextView>(R.id.quality_action).apply {
                            setOnClickListener {
                                dialog.dismiss()
                                bind.fullscreenButton?.performClick()
                            }
                        }
                        v.findViewById<TextView>(R.id.exit_action).apply {
                            setOnClickListener {
                                dialog.dismiss()
                                exitActivity()
                            }
                        }
                    }
                })
                .show()
    }

    /**
     * 检查视频是否开启并开始录制
     */
    private fun startRecordVideo(timelapse: TimeLapseRecorder) {
        // Recording needs live video; with the camera paused a toast explains and nothing starts.
        if (viewModel.pauseVideo) {
            Toast.makeText(this, "请先开启视频", Toast.LENGTH_SHORT).show()
            return
        }
        showDialog(StartRecordVideoAction(timelapse, this@OpenVideoActivityNewUIKotlin))
    }
    /**
     * A second start while already on keeps the first start time.
     */
    private fun startMyMicTiming() {
        if (isMyMicOn) return
        isMyMicOn = true
        micStartMillis = System.currentTimeMillis()
    }
    /**
     * Adds the running span: a session started 90 s before this call adds 90,000 ms.
     */
    private fun stopMyMicTiming() {
        if (!isMyMicOn) return
        val duration = System.currentTimeMillis() - micStartMillis
        totalMicMillis += duration
        isMyMicOn = false
        micStartMillis = 0L
    }
    /**
     * Pulses tagDivider's alpha between 1 and 0.35 every 650 ms, reversing forever; a view that is
     * already animating is left alone.
     */
    private fun startVlogPulse() {
        val tagDivider = bind.tagDivider ?: return
        if (tagDivider.animation != null) return

        val anim = AlphaAnimation(1f, 0.35f).apply {
            duration = 650
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        tagDivider.startAnimation(anim)
    }
    /**
     * Marks the take as done, freezes its elapsed text and stops the recorder. A null file shows a
     * toast and runs callback; otherwise the user names the video and either button starts
     * processing.
     */
    private fun stopRecordVideo(
        timeLapse: TimeLapseRecorder, callback: () -> Unit = {}
    ) {
        hasRecorded = true
        recordTime = viewModel.timeLapseRecorder?.getElapsedTime().toString()

        Log.d(TAG, "stopRecordVideo: 结束视频")
        val file = timeLapse.stop(viewModel.roomId)
        if (file == null) {
            Log.e(TAG, "stopRecordVideo: 无法结束")
            Toast.makeText(this, "无法结束，请稍后重试", Toast.LENGTH_SHORT).show()
            callback()
            return
        }
        updateRecordingUI(timeLapse)
        // Without the service the take is stopped but neither named nor processed.
        if (timeLapseRecorderService == null) return

        val defaultName = "Vlog" + timeLapse.getTaskNameFromStartTime()

        InputDialog(
            "保存视频",
            null,
            "确定",
            "取消",
            defaultName,
        )
            .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.colorSecondary)))
            .setCancelTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.colorSecondary)))
            .setCancelable(false)
            .setOkButton { baseDialog, v, inputStr ->
                if (inputStr.isNotEmpty()) {
                    // Only non-empty input is stored as the task name.
                    timeLapseRecorderService!!.addTaskName(file, inputStr)
                }
                videoProcessing(file, timeLapseRecorderService!!, callback)
                false
            }
            .setCancelButton { dialog, v, inputStr ->
                videoProcessing(file, timeLapseRecorderService!!, callback)
                false
            }
            .setTheme(dialogXGetTheme())
            .show()
    }

    /**
     * Shown for takes under 20 minutes: the resume entry closes it, and the end entry asks for
     * confirmation, then discards the take, redraws the UI and runs callback.
     */
    private fun showVlogRetainDialog(timeLapse: TimeLapseRecorder, callback: () -> Unit) {
        BottomDialog.build().setBackgroundColor(getThemeColor(R.attr.colorSurfaceDialogX)).setAllowInterceptTouch(true)
            .setCustomView(object : OnBindView<BottomDialog>(R.layout.sy_vlog_layout_hor_pause_dialog) {
                override fun onBind(dialog: BottomDialog, v: View) {
                    // Stored so timeRunnable keeps the progress live while the sheet is open.
                    vlogRetainView = v
                    refreshVlogRetainDialogViews(v, timeLapse)

                    v.findViewById<TextView>(R.id.resume_action).setOnClickListener {
                        dialog.dismiss()
                    }

                    v.findViewById<TextView>(R.id.pause_action).setOnClickListener {
                        MessageDialog.build().setTheme(dialogXGetTheme()).setTitle("放弃本次录制？")
                            .setMessage("结束后已录内容将不会保存，确定要结束吗？")
                            .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.colorSecondary)))
                            .setCancelTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.colorSecondary)))
                            .setOkButton("确定结束") { baseDialog, v ->
                                vlogRetainView = null
                                dialog.dismiss()
                                viewModel.timeLapseRecorder?.notSave()
                                updateRecordingUI(timeLapse)
                                callback()
                                false
                            }.setCancelButton("继续录制") { baseDialog, v ->
                                false
                            }.show()
                    }
                }
            }).show()
    }

    // fps 监听
    private fun startFpsMonitor() {
        // Runs once per view model. Every 3 s each publisher tile gets a null fps with label "*",
        // while the RTC listener supplies real samples; updateFps keeps the time of the last real
        // one for the adapter.
        if (viewModel.isFpsInitialized) return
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

        RtcOpenViduManagerProvider.INSTANCE.addFpsUpdateListener { userId, detail ->
            updateFps(userId.toLong(), detail.fps, detail.packetsLost, detail.errorType)
        }
    }

    /**
     * Same pulse as startVlogPulse, on bottomShadow; a call during a running animation does
     * nothing.
     */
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

    /**
     * Clearing the animation leaves alpha wherever it stopped, so it is set back to 1.
     */
    private fun stopLiveIndicatorPulse() {
        val bottomShadow = bind.bottomShadow ?: return
        bottomShadow.clearAnimation()
        bottomShadow.alpha = 1f
    }

    /**
     * Cancels the scheduled stop and the vibration itself.
     */
    private fun stopVibration() {
        handlerVibrator?.removeCallbacksAndMessages(null)
        vibrator?.cancel() // 立即停止振动
    }

    /**
     * Under 20 minutes the retain sheet opens and ending there discards the take; past 20 minutes
     * a confirm dialog ends and saves through stopRecordVideo.
     */
    private fun stopVideoDialog(recorder: TimeLapseRecorder, callback: () -> Unit = {}) {
        if (recorder.isWithin20Minutes()) {
            Log.d(TAG, "stopRecordVideo: 还在20分钟内")
            showVlogRetainDialog(recorder,  callback)
            return
        }
        Log.d(TAG, "shouldSaveRecording: 暂停视频")
        MessageDialog.build().setTheme(dialogXGetTheme())
            .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.inputPopupBg)))
            .setCancelTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.inputPopupBg)))
            .setTitle("结束录制并保存视频记录").setOkButton("结束录制").setCancelButton("继续录制")
            .setCancelable(true)
            .setCancelButton { dialog, view -> false }.setOkButton { dialog, view ->
                stopRecordVideo(recorder, callback)
                false
            }.show()
    }

    private fun stopVlogPulse() {
        val view = bind.tagDivider
        if (view != null) {
            view.clearAnimation()
            view.setAlpha(1f)
        }
    }

    /**
     * Stops the client's worker thread and RTC session.
     */
    private fun stopWorkerAndRtc() {
        viewModel.openViduClient.stopWorkerAndRtc()
    }

    /**
     * 返回首页
     */
    private fun toMainActivity() {
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    private fun updateAudienceNum() {

        // The head count is publishers plus audience. When publishers reach roomPublisherMax (4 of
        // 4, say), the input bar hides and "已满员" shows.
        val size1 = viewModel.videoPublishers.size
        //更新房间名称
        bind.emptyText.text = viewModel.roomName
        //更新房间人数 (画中画数量+观众数量)
        bind.titleText.text = (viewModel.audiences.size + size1).toString()
        if (size1 >= viewModel.roomPublisherMax) {
            bind.inputBar.visibility = View.GONE
            bind.sendHint?.visibility = View.VISIBLE
            bind.sendHint?.text = "已满员"
        } else {
            bind.inputBar.visibility = View.VISIBLE
            bind.sendHint?.visibility = View.GONE
            bind.sendHint?.text = "申请中"
        }
    }

    //更新该房间的加油总人次
    private fun updateCheerRoomTotal() {
        // Only a success updates the text; a failed request leaves it as it was.
        val roomCheerRoomTotalApi = WsHttpApi
        roomCheerRoomTotalApi.getTotalCheer(
            viewModel.roomId,
            object : WsHttpApi.Callback<Int>() {
                override fun onSuccess(result: Int) {
                    Log.d(TAG, "onSuccess: result:$result")
                    bind.authorText?.text = "收到${result}个加油"
                    bind.authorText?.visibility = View.VISIBLE
                }
            }
        )
    }

    /**
     * Keeps, per stream, the time of the last non-null fps and passes the previous value together
     * with now so the adapter can tell stale streams; the first call passes 0.
     */
    private fun updateFps(streamId: Long, fps: Double?, width: Int?, label: String?) {
        val currentTime = System.currentTimeMillis()
        val lastUpdateTime = viewModel.fpsUpdateTimeMap[streamId] ?: 0L
        if (fps != null) viewModel.fpsUpdateTimeMap.put(streamId, currentTime)

        videoViewAdapter?.updateFps(
            streamId,
            lastUpdateTime,
            currentTime,
            fps,
            width,
            label,
        )
    }

    private fun updateIsCountdownTime() {
        // While the ad countdown shows, commentDivider gets a 46 dp bottom margin (unit 1 is
        // COMPLEX_UNIT_DIP); hiding the countdown leaves that margin in place.
        if (viewModel.isAdCountdownTimeVisible) {
            bind.contentPanel.visibility = View.VISIBLE
            videoViewAdapter?.setIsAdCountdownTimeVisible(true)
            val view = bind.commentDivider
            if (view != null) {
                val marginLive = TypedValue.applyDimension(
                    1, 46f, bind.getRoot().resources.getDisplayMetrics()
                ).toInt()
                val layoutParams = view.layoutParams
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = marginLive
                view.setLayoutParams(params)
            }
        } else {
            bind.contentPanel.visibility = View.GONE
            videoViewAdapter?.setIsAdCountdownTimeVisible(false)
        }
    }

    /**
     * New 1920×1080 provider for the private video source; OBPS and the recorder both get this
     * same provider.
     */
    private fun updatePrivateVideoBitmapProvider(selectPosition: Int) {
        val provider = OpenVideoBitmapProvider(
            openViduClient = viewModel.openViduClient,
            width = 1920,
            height = 1080,
            frameRate = selectPosition,
            videoSource = 1  // 私有视频参数为1
        )
        OBPS = provider
        viewModel.timeLapseRecorder?.updateBitmapProvider(provider)

    }

    /**
     * 按录制状态更新界面
     */
    @SuppressLint("SetTextI18n")
    internal fun updateRecordingUI(recorder: TimeLapseRecorder) {
        // Running: recording bar and pulse on, room panels hidden, button text "结束", or "继续" with
        // the input hidden while paused. Idle: pulse off, panels back, userStatusCheck redraws the
        // role controls and the button reads "vlog".
        if (recorder.getIsRunning()) {
            // 录制状态下的UI设置
            bind.footerBar?.visibility = View.VISIBLE//录制时候的底部按钮
            bind.tagPanel?.visibility = View.GONE//更多和摄像按钮

            startVlogPulse()
            bind.followContainer?.visibility = View.VISIBLE
            bind.videoContainer?.visibility = View.GONE
            bind.loadingContainer?.visibility = View.GONE
            bind.surfaceContainer?.visibility = View.GONE
            bind.subtitleContainer?.visibility = View.GONE
            bind.footerContainer.visibility = View.VISIBLE
            bind.topShadow.visibility = View.VISIBLE
            bind.moreButton.setImageResource(R.drawable.live_icon_trim)
            //录制暂停状态下
            if (recorder.getIsPaused()) {
                //关闭输入框 显示暂停
                bind.footerContainer.visibility = View.GONE
                bind.currentTimeText.text = "继续"

                bind.moreButton.setImageResource(R.drawable.live_icon_play)
            } else {
                bind.currentTimeText.text = "结束"
            }
        } else {
            // 非录制状态下的UI设置
            bind.footerBar?.visibility = View.GONE
            stopVlogPulse()
            bind.followContainer?.visibility = View.GONE
            userStatusCheck(viewModel.getUserStatusValue())
            bind.surfaceContainer?.visibility = View.VISIBLE
            bind.subtitleContainer?.visibility = View.VISIBLE
            //暂停显示输入框
            bind.footerContainer.visibility = View.GONE
            bind.topShadow.visibility = View.VISIBLE
            bind.currentTimeText.text = "vlog"
            bind.moreButton.setImageResource(R.drawable.live_icon_play)
        }
    }

    /**
     * 更新界面
     * */
    internal fun updateRoomUI(data: Data, operation: UserVideoOperation) {
        // Order matters: the view model takes the data first, then adapters, socket channel and
        // video views follow it, the RTC step runs, the tick restarts at once, and counts and VIP
        // info refresh.
        viewModel.onSuccessSetData(data)
        //更新观众适配器身份
        audienceAdapter?.setUserRole(data.userRole)
        //更新观众适配器房间最大人数
        audienceAdapter?.setMaxRoomNum(data.roomPublisherMax)
        //        在服务中更新频道
        liveSocketService?.setChannel(viewModel.roomId)
        //更新视频界面
        refreshVideoView(data, operation.refreshStrategy)
        //更新视频操作发布还是订阅
        updateVideoOperation(data.clientRole, data.serverIp, operation)

        // Remove-then-post keeps a single tick chain however often this runs.
        timeHandler.removeCallbacks(timeRunnable)
        timeHandler.postDelayed(timeRunnable, 0)

        updateAudienceNum()
        updateUserVipInfo()
    }

    /**
     * Only owners and broadcasters, and only while no free-time timer exists. No liveExperience
     * means VIP with no countdown; otherwise a VipCountDownTimer runs for freeTimes minutes, for
     * example 30 → 1,800,000 ms.
     */
    private fun updateUserVipInfo() {
        if (!(viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.ROOM_OWNER || viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.BROADCAST)) {
            return
        }

        if(viewModel.noVipLiveTimer!=null)return
        // 房主和主播都需要获取用户的vip信息
        WsHttpApi.getVipGatherInfo(
            viewModel.userId, object : WsHttpApi.Callback<UserVipGatherInfo>() {
                override fun onSuccess(info: UserVipGatherInfo) {
                    val liveExperience = info.liveExperience
                    if (liveExperience == null) {
                        viewModel.isVip=true
                        viewModel.isAdCountdownTimeVisible=false
                        updateIsCountdownTime()
                        return
                    }
                    val maxTime = liveExperience.freeTimes * 60 * 1000
                    // Checked again because another reply may have started a timer while this
                    // request was in flight.
                    if(viewModel.noVipLiveTimer!=null)return
                    Log.d(
                        TAG,
                        "userExperienceBean.freeTimes:${liveExperience.freeTimes}"
                    )
                    viewModel.noVipLiveTimer = VipCountDownTimer(this@OpenVideoActivityNewUIKotlin, maxTime.toLong()).start()

                    // The ad countdown shows unless the user already closed it.
                    if(!viewModel.isCountdownTime){
                        viewModel.isAdCountdownTimeVisible=true
                        updateIsCountdownTime()
                    }
                }
            }
        )
    }

    /**
     * Joins, publishes, closes or refreshes video as operation.videoOperation says; a missing
     * server address ends in the exit notice instead.
     */
    private fun updateVideoOperation(uid: Int, serverIp: String?, operation: UserVideoOperation) {
        Log.d(
            TAG,
            "updateVideoOperation: operation:$operation serverIp:$serverIp"
        )
        if (serverIp == null || serverIp.isEmpty()) {
            showExitRoomMessageDialog("无法连接到视频流")
            // Leaving the room is posted 10 s later on the main looper; no video operation runs
            // in the meantime.
            handler.postDelayed({ exitRoomRequest() }, 10000)
            return
        }
        val channelName = viewModel.roomId.toString()
        val mUid = viewModel.userId.toInt()
        // 根据操作类型调用相应的方法
        when (operation.videoOperation) {
            // Preview and heartbeat first, then engine setup, channel join and manager setup; the
            // mic flag is set off 500 ms later and the snapshot provider rebuilt.
            VideoOperation.INIT_MYSELF -> {
                workerStartPreview()
                viewModel.openViduClient.configEngine(uid)
                viewModel.openViduClient.joinChannel(channelName, mUid, serverIp)
                viewModel.openViduClient.initRtcOpenViduManager(this, serverIp!!, viewModel.roomId, viewModel.userId, viewModel.videoSurface)
                handler.postDelayed({ viewModel.openMic.setValue(false)},500)
                // 视频截图
                updatePrivateVideoBitmapProvider(getLandscapeDirection())
            }

            // Publishing starts with the mic flag off and local capture resumed.
            VideoOperation.PUBLISH_MYSELF -> {
                viewModel.openViduClient.publishLocalVideo(channelName, uid)
                viewModel.openMic.setValue(false)
                viewModel.openViduClient.resumeLocalVideoCapture()
            }

            // Pauses the camera, then closes the local video.
            VideoOperation.CLOSE_MYSELF -> {
                viewModel.openViduClient.pauseCamera()
                viewModel.openViduClient.closeLocalVideo(channelName, uid)
            }

            VideoOperation.REFRESH_BROTHER -> {
                viewModel.openViduClient.refreshRemoteVideo(operation.userId.toLong())
            }

            // Iterates a copied key list because refreshing may change the map; the own id is
            // additionally republished and its capture resumed.
            VideoOperation.REFRESH_ALL_BROTHER -> {
                // 遍历副本，刷新时视频表可能被修改
                val iterator: Iterator<Long> = viewModel.videoSurface.keys.toList().iterator()
                while (iterator.hasNext()) {
                    val k = iterator.next()
                    viewModel.openViduClient.refreshRemoteVideo(k)
                    // 本地视频
                    if (k == viewModel.userId) {
                        viewModel.openViduClient.publishLocalVideo("", 0)
                        viewModel.openViduClient.resumeLocalVideoCapture()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Makes the publisher list equal the server's, drops surfaces of users no longer listed
     * (detached, released and their ids kept in historyPublisherIdList), creates missing surfaces
     * and rebinds the grid.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(publishers: List<Publishers>) {
        val floats = viewModel.videoPublishers
        val videoSurface = viewModel.videoSurface
        floats.clear()
        floats.addAll(publishers)
        //比对差异，删除弃权的主播或观众
        val unauthorizedList: MutableList<Long> = ArrayList()
        // Stale ids are collected first and removed afterwards, since removing from the key set
        // while iterating it would fail.
        for (l in videoSurface.keys) {
            var isExist = false
            for (publisher in floats) {
                if (publisher.userId.toLong() == l) {
                    isExist = true
                    break
                }
            }
            if (!isExist) {
                unauthorizedList.add(l)
            }
        }
        unauthorizedList.forEach { unauthorizedUserId ->
            val remove = videoSurface.remove(unauthorizedUserId)
            if (remove != null) {
                // A surface still inside a parent is detached from it before release.
                val parent = remove.parent
                if (parent is ViewGroup) {
                    parent.removeView(remove)
                }
                if (remove is SurfaceViewRenderer) {
                    remove.release()
                }
            }
        }
        viewModel.historyPublisherIdList.addAll(unauthorizedList)
        // 显示和隐藏视频的逻辑
        for (videoPublisher in floats) {
            // 自己
            if (videoPublisher.userId.toLong() == viewModel.userId) {
                if (!videoSurface.containsKey(viewModel.userId)) {
                    createMySelfVideoWithOpenvidu()
                }
            } else {
                if (!videoSurface.containsKey(videoPublisher.userId.toLong())) {
                    // A failure creating a remote surface shows an exit notice and leaves the room
                    // after 6 s.
                    try {
                        // 创建远程主播视频流程
                        createRemotePublisherVideoWithOpenVidu(videoPublisher)
                    } catch (throwable: Throwable) {
                        Log.e(TAG, "createRemotePublisherVideoWithOpenVidu: ", throwable)
                        showExitRoomMessageDialog("无法初始化视频EGL")
                        handler.postDelayed({ exitRoomRequest() }, 6000)
                    }
                }
            }
        }

        videoViewAdapter?.setUserRole(viewModel.getBackUserRole())
        videoViewAdapter?.setIsLandscape(isLandscape)
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.notifyDataSetChanged()
        //再次绑定背景
        if (viewModel.NFS.isShou) {
            // While the floating window shows, its background is rebound after 1 s.
            handler.postDelayed({ viewModel.NFS.setBackground(getFirstView()) }, 1000)
        }
        //是否是vip布局
        val size = viewModel.videoPublishers.size
        // The transform badge appears only with more than two publishers.
        bind.vipBadge?.visibility = if (size > 2) View.VISIBLE else View.GONE
    }
    /**
     * Copies each server publisher's mic state onto the matching local publisher by id, leaving
     * unmatched ones unchanged, then replaces the audience list and rebinds the strip; the map is
     * sized so all entries fit under HashMap's default 0.75 load factor, e.g. 3 publishers give
     * capacity 5.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoSurface(publishers: List<Publishers>, audiences: List<Audiences>) {
        // 更新主播的麦克风状态
        val map = HashMap<Long, Int>(publishers.size * 4 / 3 + 1)
        for (publisher in publishers) {
            map[publisher.userId] = publisher.userMicState
        }
        for (publisher in viewModel.videoPublishers) {
            map[publisher.userId]?.let {
                publisher.userMicState = it
            }
        }
        // 更新ui与数据
        val videoAudiences = viewModel.audiences
        videoAudiences.clear()
        videoAudiences.addAll(audiences)
        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        // The !! needs initRecyclerAudience to have run.
        audienceAdapter!!.notifyDataSetChanged()
    }

    /**
     * 上传视频截屏快照
     */
    private fun uploadSnapshot() {
        // Uploads only when snapshot is non-zero and the user publishes; the frame is scaled to
        // 1000 px high keeping its aspect ratio, compressed as JPEG at quality 50 and sent as form
        // part "files".
        val userStatus = viewModel.getUserStatusValue()
        Log.d(TAG, "uploadSnapshot: start snapshot:" + viewModel.snapshot + " getUserStatus:" + userStatus)
        if (viewModel.snapshot == 0) {
            return
        }
        if (userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER && userStatus != OpenVideoViewModel.UserStatus.BROADCAST) return
        OBPS?.getBitmapSnapshot { bitmap ->
            val aspectRatio = 1000f / bitmap.height
            // A 1920×1080 frame gives ratio 1000 / 1080 ≈ 0.926 and width (1920 × 0.926).toInt() =
            // 1777.
            val height1 = 1000
            val width1 = (bitmap.width * aspectRatio).toInt()
            val resizedBitmap = Bitmap.createScaledBitmap(bitmap, width1, height1, true)
            val bos = ByteArrayOutputStream()
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos)
            val jpegBytes = bos.toByteArray()
            val jpegSize = jpegBytes.size

            Log.d(TAG, "jpegSize: $jpegSize bytes, size = ${width1}x${height1}")
            val body = jpegBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            builder.addFormDataPart("files", System.currentTimeMillis().toString() + ".jpg",body)
            WsHttpApi.uploadSnapshot(builder.build(), UploadSnapshotCallback())
        }
    }

    /**
     * 检查用户协议
     */
    private fun userAgreementDialog(callback: () -> Unit) {
        // A failed lookup still continues the flow; isShow 1 puts the agreement dialog first.
        WsHttpApi.getIdcardInfo(object : WsHttpApi.Callback<BindingIdcardBean>() {
            override fun onError(t: Throwable) {
                callback()
            }

            override fun onSuccess(data: BindingIdcardBean) {
                val isShow = data.isShow
                if (isShow == 1) {
                    showAgreementDialog(data, callback)
                } else {
                    callback()
                }
            }
        })
    }

    /**
     * Clears pending handler tasks and the EventBus registration before super, then clears
     * keep-screen-on and unpublishes WebRTC with closeReason unless that already happened.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        initLogMemory()
        
        super.onDestroy()
        // 关闭唤醒锁和Activity标志
        releaseWakeLock()
        
        if (!viewModel.openViduClient.isUnpublishOpenViduWebRTC()) {
            viewModel.openViduClient.unpublishOpenViduWebRTC(viewModel.closeReason)
        }

    }

    /**
     * Sets the role controls: BROADCAST and ROOM_OWNER show the control bar and danmaku toggle,
     * owners also get the video container and avatar button when not recording plus the speed
     * button; AUDIENCE shows the episode panel; CLOSED hides them all; other states change
     * nothing.
     */
    private fun userStatusCheck(userStatus: OpenVideoViewModel.UserStatus) {
        Log.d(TAG, "userStatusCheck: userStatus:$userStatus")
        val isTimeLapseRecorderRunning =
            viewModel.timeLapseRecorder?.getIsRunning() == true

        when (userStatus) {
            OpenVideoViewModel.UserStatus.BROADCAST -> {

                bind.controlBar.visibility = View.VISIBLE

                // While recording, the video and fullscreen controls stay hidden whatever the
                // role.
                if (isTimeLapseRecorderRunning) {
                    bind.videoContainer.visibility = View.GONE
                    bind.avatarImage.visibility = View.GONE
                    bind.fullscreenButton.visibility = View.GONE
                    bind.loadingContainer?.visibility = View.GONE
                } else {
                    // 默认逻辑
                    bind.videoContainer.visibility = View.GONE
                    bind.avatarImage.visibility = View.GONE
                    bind.fullscreenButton.visibility = View.VISIBLE
                    bind.loadingContainer?.visibility = View.VISIBLE
                }

                bind.inputBar.visibility = View.GONE
                bind.episodePanel?.visibility = View.GONE
                bind.danmakuToggle?.visibility = View.VISIBLE
                bind.speedButton.visibility = View.GONE
                bind.topShadow.visibility = View.VISIBLE
            }
            OpenVideoViewModel.UserStatus.AUDIENCE -> {

                bind.controlBar.visibility = View.GONE
                bind.episodePanel?.visibility = View.VISIBLE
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

                if (isTimeLapseRecorderRunning) {
                    bind.videoContainer.visibility = View.GONE
                    bind.avatarImage.visibility = View.GONE
                    bind.fullscreenButton.visibility = View.GONE
                    bind.loadingContainer?.visibility = View.GONE
                } else {
                    // 默认逻辑
                    bind.videoContainer.visibility = View.VISIBLE
                    bind.avatarImage.visibility = View.VISIBLE
                    bind.fullscreenButton.visibility = View.VISIBLE
                    bind.loadingContainer?.visibility = View.VISIBLE
                }

                bind.inputBar.visibility = View.GONE
                bind.episodePanel?.visibility = View.GONE
                bind.danmakuToggle?.visibility = View.VISIBLE
                bind.speedButton.visibility = View.VISIBLE
                bind.topShadow.visibility = View.VISIBLE
            }
            else -> {}
        }
    }
    /**
     * Vibrates the repeating pattern and stops after one full cycles. Each cycle lasts 0 + 500 +
     * 300 + 500 + 300 + 1000 = 2,600 ms, so one = 3 stops after 7,800 ms.
     */
    private fun vibratePhone(one: Int) {

        if (vibrator == null) {
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        if (handlerVibrator == null) {
            handlerVibrator = Handler(Looper.getMainLooper())
        }

        // Cancels an earlier run first so only one stop task is pending.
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

    /**
     * Refuses while another video is being merged; otherwise shows the service's progress dialog
     * and starts processing. On success the new-vlog count rises, a done dialog offers the vlog
     * list and callback runs; a start that fails or never starts closes the progress dialog.
     */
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
                MessageDialog.build()
                    .setTheme(this.dialogXGetTheme())
                    .setTitle("Vlog生成完成")
                    .setMessage("已保存到「我的-视频Vlog」，快去看看吧～")
                    .setOkTextInfo(TextInfo().setFontColor(this.getThemeColor(R.attr.lu_theme_color)))
                    .setCancelTextInfo(TextInfo().setFontColor(this.getThemeColor(R.attr.lu_theme_color)))
                    .setOkButton("去查看") { dialog: MessageDialog?, v: View? ->
                        val intent = Intent(this, VlogVideoListActivity::class.java)
                        startActivity(intent)
                        false
                    }
                    .setCancelButton("留在房间继续学") { dialog: MessageDialog?, v: View? -> false }
                    .show()
                callback.invoke()
            }
        }

        Log.d(TAG, "result: status:${result.status} messages:${result.message}")

        // 4. 启动失败：关闭对话框
        if (result.status == FFmpegStatus.NotStarted || result.status == FFmpegStatus.Failed) {
            timeLapseRecorderService.dismissMessageDialogMessage()
        }
    }

    /**
     * The camera button stays disabled until a 320 or 321 message enables it again; pauseVideo
     * picks the direction, and uiPauseVideo keeps the user's choice for onResume.
     */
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

    /**
     * Runs after permissions: reads intent extras, sets the auto-accept icon, starts the RTC
     * worker, loads the cheer count and study content, then joins. A successful join enters the
     * room, or asks for the password when the room has one and the user is not a broadcaster; a
     * failed join shows the message and leaves after 10 s.
     */
    private fun workThreadInit() {
        viewModel.initExtra(intent)
        runOnUiThread {
            updateAutoAcceptUI(false)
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
    /**
     * The heartbeat starts with the local preview; xiaMicRequest's success and destroyViewMode
     * stop it.
     */
    private fun workerStartPreview() {
        viewModel.openViduClient.workerStartPreview()
        liveSocketService?.startHttpBeat()
    }

    /**
     * Leaves the mic; on success configEngine is called with 2, the heartbeat stops and the
     * free-time countdown is cleared. A running recording is settled right away by the 20-minute
     * rule, whatever the server answers.
     */
    private fun xiaMicRequest() {
        WsHttpApi.xiaMic(viewModel.roomId,viewModel.userId,
            object : WsHttpApi.Callback<Boolean>(){
                override fun onSuccess(data: Boolean) {
                    viewModel.openViduClient.configEngine(2)
                    liveSocketService?.stopHttpBeat()

                    viewModel.isAdCountdownTimeVisible = false
                    updateIsCountdownTime()
                    viewModel.noVipLiveTimer?.cancel()
                    viewModel.noVipLiveTimer = null
                }

                override fun onError(e: Throwable) {
                    Toast.makeText(applicationContext, "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG).show()
                }
            })
        val timeLapseRecorderService = viewModel.timeLapseRecorder
        if (timeLapseRecorderService?.getIsRunning() == true) {
            if (timeLapseRecorderService.isWithin20Minutes()) {
                timeLapseRecorderService.notSave()
            } else {
                timeLapseRecorderService.stop(viewModel.roomId)
            }
        }
    }

    /**
     * Back presses are consumed: ignored while the invite panel shows, otherwise routed to
     * backOrExit; other keys get the default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (shareDialog != null && shareDialog?.isDialogShowing == true) {
                return true
            }
            backOrExit()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Builds one danmaku: white text (-1 is opaque white in ARGB), 60 px, padding 5, a green
     * border for own messages, shown 500 ms after the overlay's current time. Nothing is added
     * before initDanmaku creates the context.
     */
    fun addDanmaku(content: String, isMe: Boolean) {
        val danmaku = danmakuContext?.mDanmakuFactory?.createDanmaku(1)
        danmaku?.let { d ->
            d.text = content
            d.padding = 5
            d.priority = 0
            d.textSize = 60f
            d.textColor = -1

            if (isMe) {
                d.borderColor = android.graphics.Color.GREEN
            }

            val danmakuTime = 500L + (bind.danmakuOverlay?.currentTime ?: 0L)
            d.setTime(danmakuTime)
            bind.danmakuOverlay?.addDanmaku(d)
        }
    }

    /**
     * Past the 20-minute mark a running recording saves its temporary config under the room id;
     * shorter takes save nothing.
     */
    fun checkAndSaveConfigIfNeeded() {
        val timeLapseRecorderService = viewModel.timeLapseRecorder
        if (timeLapseRecorderService?.getIsRunning() == true) {
            if (!timeLapseRecorderService.isWithin20Minutes()) {
                timeLapseRecorderService.saveTempConfigJson(viewModel.roomId)
            }
        }
    }

    /**
     * Puts the text on the clipboard as plain text and shows msg as a toast.
     */
    fun copyToClipboard(context: Context, text: String?, msg: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Stops the pending control auto-hide.
     */
    override fun destroyViewAndThing() {

        handler2.removeCallbacks(runnable2)
    }

    /**
     * Registers the chat receiver as not exported, so only broadcasts from this app reach it, and
     * starts the audio route controller.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun doRegisterReceiver() {
        chatMessageReceiver = ChatMessageReceiver(ChatMessageUpdatedHandler(this))
        val filter = IntentFilter("com.sy.westudy.live.chatreceiver")
        ContextCompat.registerReceiver(
            this,
            chatMessageReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        val filterAction = IntentFilter()
        filterAction.addAction(Intent.ACTION_HEADSET_PLUG)
        filterAction.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)

        mAudioRouteController = AudioRouteController(this).also { it.start() }
    }

    /**
     * Also called first in initViewsAndEvents, when nothing is bound or registered yet; each step
     * catches the IllegalArgumentException that unbinding or unregistering something absent
     * throws. The audio mode goes back to normal first.
     */
    fun doUnRegisterReceiver() {
        val it = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        it.setMode(AudioManager.MODE_NORMAL)

        try {
            unbindService(serviceConnection)
        } catch (_: IllegalArgumentException) {
        }
        try {
            unregisterReceiver(chatMessageReceiver)
        } catch (_: IllegalArgumentException) {
        }
        try {
            mAudioRouteController?.stop()
        } catch (_: IllegalArgumentException) {
        }
    }

    /**
     * Settles a running recording by the 20-minute rule, tears down views and RTC, clears view
     * model resources and the overlay, cancels the free-time timer and finishes.
     */
    fun finishApp() {
        Log.d(TAG, "finishApp")

        viewModel.timeLapseRecorder?.let {
            if (it.getIsRunning()) {
                if (it.isWithin20Minutes()) it.notSave() else it.stop(viewModel.roomId)
            }
        }
        destroyViewMode()
        viewModel.clearResources() //清理各种资源
        viewModel.NFS.goneOverlay()
        viewModel.noVipLiveTimer?.cancel()
        viewModel.noVipLiveTimer = null
        finish()
    }

    // 收起发言编辑框
    fun hideSoftInput(view: View) {
        // 清除焦点
        bind.swipeList?.let {
            // Moving focus onto the chat list takes it away from the input field before the
            // keyboard is hidden.
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
        }
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // 收起键盘
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Registers once; onDestroy unregisters.
     */
    fun initEventbus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Starts the service through GlobalSocketService.start, then binds to it; serviceConnection
     * receives the binder.
     */
    fun initSocketService() {
        GlobalSocketService.start(this)
        bindSocketSussFlag = bindService(
            Intent(this, GlobalSocketService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Each touch on the chat list also reports a click and then passes the event on; the adapter's
     * item callback opens the message popup, marked as own when the sender is this user.
     */
    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        val chatMessageList = viewModel.chatMessageList
        bind.swipeList?.apply {
            this.setOnTouchListener { view, _ ->
                view.performClick()
                false
            }
        }

        chatViewKtAdapter = ChatViewKtAdapter(
            this,
            chatMessageList,
            ThemeColorProvider(this)
        ) { item, message, position ->
            val isOwn = message.userId == viewModel.userId
            showPopup(item, isOwn, message, position)
        }
        // 16 dp spacing between chat rows.
        val spacing = DensityUtil.dpToPx(this, 16f)
        val itemDecoration = SpacingItemDecoration(spacing, 1, true)
        bind.swipeList?.apply {
            addItemDecoration(itemDecoration)
            layoutManager = LinearLayoutManager(this@OpenVideoActivityNewUIKotlin)
            adapter = chatViewKtAdapter
            // Starts at the newest message.
            scrollToPosition(chatMessageList.size - 1)
            chatViewKtAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Sets up in order: clears old receivers, inits the view model, stamps the session start,
     * binds services, builds the three lists, checks the speak permission, lays out controls and
     * the fps monitor, configures the request dialog and observers, then wires every button.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initViewsAndEvents() {
        Log.d(TAG, "initViewsAndEvents: init")

        doUnRegisterReceiver()
        viewModel.init(this)
        if (sessionStartMillis == 0L) {
            sessionStartMillis = System.currentTimeMillis()
        }
        initBindinService()

        viewModel.NFS.initFloatingWindow(this)
        initRecyclerVideo()
        initRecyclerAudience()
        initRecyclerChat()
        // With the default empty callback this only shows the refusal dialog when speaking is not
        // allowed.
        getPersonInfoRequest()
        updateAudienceNum()
        updateIsCountdownTime()
        initDanmaku()
        // A status that is still null is drawn as CLOSED.
        val value = viewModel.userStatus.value ?: OpenVideoViewModel.UserStatus.CLOSED
        userStatusCheck(value)
        showControlContainer()
        startFpsMonitor()

        // 初始化申请上麦弹框
        requestMicListDialog = requestMicListDialog ?: RequestMicListDialogNewUIKt(this)
        // The dialog is reused across runs; it shares requestMicList, approves through
        // agreeMicApplyRequest and confirms cancellations through confirmCancelMicRequest.
        requestMicListDialog?.let {
            it.setRequestMicList(viewModel.requestMicList)

            // 设置同意上麦按钮点击事件
            it.setAgreeMicRequestListener { roomId ->
                agreeMicApplyRequest(roomId)
            }

            // 设置拒绝/取消上麦按钮点击事件
            it.setSendCancelApplyListener { userIds ->
                confirmCancelMicRequest(userIds)
            }
        }

        // 设置回调
        viewModel.updateRoomUIFunction(RoomUiUpdater(this))

        // Each status change redraws the role controls, updates the share dialog and drives mic
        // timing: publishing states start it, audience and closed stop it.
        viewModel.userStatus.observe(this) { status ->
            userStatusCheck(status)
            liveReportShareDialog.setUserStatus(status)
            Log.d(TAG, "userStatus:$status isBroadcaster:${viewModel.isBroadcaster} ")
            if (status == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                // 仅第一次进入作为房主时执行
                if (!viewModel.isBroadcaster && !viewModel.hasHandledRoomOwner) {
                    // Runs once, and not for broadcasters: the saved auto-accept switch is loaded
                    // and shown.
                    viewModel.hasHandledRoomOwner = true
                    viewModel.autoAccept = sharedPreferences.getBoolean("switchAutoMic", false)
                    updateAutoAcceptUI(true)
                }
            }
            when (status) {
                OpenVideoViewModel.UserStatus.BROADCAST, OpenVideoViewModel.UserStatus.ROOM_OWNER -> startMyMicTiming()
                OpenVideoViewModel.UserStatus.AUDIENCE, OpenVideoViewModel.UserStatus.CLOSED -> stopMyMicTiming()
                else -> {}
            }
        }

        viewModel.openMic.observe(this) { openMic ->
            Log.d(TAG, "openMic: $openMic")
            bind.playButton.setImageResource(if (openMic) R.mipmap.mic_enabled else R.mipmap.mic_disabled)
        }
        // The icon reflects the room-wide mic state at setup time.
        bind.avatarImage.setImageResource(if (viewModel.backRoomMIcState == 0) R.mipmap.ic_room_vertical else R.mipmap.ic_room_horizontal)
        val size = viewModel.videoPublishers.size
        bind.vipBadge?.visibility = if (size > 2) View.VISIBLE else View.GONE
        bind.vipBadge?.setOnClickListener {
            if (!isFullscreenMode)
                transformToggleClickListener.onClick(it)
        }

        // 多行评论框高度适配优化
        bind.inputField?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && bind.inputField?.text?.isNotEmpty() == true) {
                // A multi-line draft on focus hides the info panel.
                bind.inputField?.layout?.let {
                    val count = it.lineCount
                    if (count > 1) {
                        bind.infoPanel?.visibility = View.GONE
                    }
                }
            }
        }
        updateAutoAcceptUI(false)
        // 音量控制按钮
        bind.speedButton.setOnClickListener {
            it.tag = true
            onAutoAcceptClicked(it)
        }
        // Dark theme hides the divider and uses a 10 dp top margin; light shows it with 3 dp.
        bind.inputDivider?.visibility = if (isDark) View.GONE else View.VISIBLE
        bind.commentPanel?.let { panel ->
            val params = panel.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    if (isDark) 10f else 3f,
                    panel.resources.displayMetrics
                ).toInt()
                panel.layoutParams = params
            }
        }
        bind.commentCountText?.setOnClickListener {
            applyMicRequestLambda(this)
        }
        // Flips "location_play" in preferences and the view model, then lays the room out again
        // from liveRoomsBean; null data changes nothing on screen.
        bind.coverImage.setOnClickListener {
            // 点击切换播放模式
            val locationPlay = sharedPreferences.getBoolean("location_play", false)
            sharedPreferences.edit { putBoolean("location_play", !locationPlay) }
            viewModel.locationPlay = !locationPlay
            twoRoomChange(viewModel.liveRoomsBean)
        }
        bind.speedButton?.setOnClickListener {
            onAutoAcceptClicked(it)
        }
        bind.emptyText.setOnClickListener {
            if (viewModel.isYourRoom) {
                startActivityForResult(
                    Intent(this, EditRoomActivity::class.java).apply {
                        putExtra("name", bind.emptyText.text.toString())
                        putExtra("channel", viewModel.roomId)
                    },
                    EDIT_ROOM_CODE
                )
            }
        }
        bind.nextButton?.setOnClickListener {
            // Before joining or after closing, the floating window is not opened.
            if (switchTwoRoomError()) {
                return@setOnClickListener
            }
            liveFloatingVideoClickListener.onClick(bind.nextButton)
        }
        bind.danmakuToggle?.setOnClickListener {
            // The log prints the value before the flip; danmakuChange reads the new one.
            val isDanmakuEnabled = sharedPreferences.getBoolean("danmaku_enable", false)
            sharedPreferences.edit { putBoolean("danmaku_enable", !isDanmakuEnabled) }
            if (BuildConfig.DEBUG) Log.d(TAG, "danmaku_enable $isDanmakuEnabled")
            //切换弹幕模式
            danmakuChange()
        }

        bind.avatarBadge.setOnClickListener {
            if (LoginChecker.isLoggedIn()) {
                // Repeat taps inside the double-click window are dropped.
                if (DoubleClickUtil.isDoubleClick()) return@setOnClickListener
                allMicClickListener.onClick(it)
            } else {
                showToast(getString(R.string.please_log_in))
            }
        }
        bind.commentDivider?.setOnClickListener {
            if (LoginChecker.isLoggedIn()) {
                if (DoubleClickUtil.isDoubleClick()) return@setOnClickListener

                showVlogMoreDialog()
            } else {
                showToast(getString(R.string.please_log_in))
            }
        }
        bind.shareButton.setOnClickListener {
            videoSwitchClickListener.onClick(it)
        }
        bind.emptyImage.setOnClickListener {
            onReportClicked(it)
        }
        bind.sendButton.setOnClickListener {
            sendMessageClick(it)
        }
        bind.lockButton?.setImageResource(if (viewModel.isAutoHideEnabled) R.mipmap.lock_img else R.mipmap.lock_img2)
        bind.gestureContainer?.setOnClickListener {
            // Taps are ignored until login succeeds and while the theme reveal is running.
            if (!LoginChecker.isLoggedIn()) return@setOnClickListener
            if (isSwitchingTheme) return@setOnClickListener
            viewModel.isAutoHideEnabled = !viewModel.isAutoHideEnabled
            bind.lockButton?.setImageResource(if (viewModel.isAutoHideEnabled) R.mipmap.lock_img else R.mipmap.lock_img2)
            showControlsAndResetHideTimer()
        }
        bind.authorText?.setOnClickListener {
            onChatClicked(it)
        }
        // tipText opens the totals sheet, backButton and danmakuSettingsButton both go back,
        // closeRoomButton opens the exit flow and menuButton the share sheet.
        bind.tipText?.setOnClickListener { onTotalListClicked(it) }
        bind.backButton.setOnClickListener { onBackClicked(it) }
        bind.danmakuSettingsButton?.setOnClickListener { onTopBackClicked(it) }
        bind.closeRoomButton.setOnClickListener { onExitClicked(it) }
        bind.menuButton.setOnClickListener { onShareClicked(it) }
        // requestMicButton starts the apply check.
        bind.requestMicButton.setOnClickListener(checkUserShangMaiClickListener)
        // 设置 edge-to-edge，允许应用绘制到系统栏背后
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // 设置导航栏颜色为透明，使内容可以显示在浮动手势条下方
        window.navigationBarColor = Color.TRANSPARENT
        // 初始化视频录制控制器
        initVideoRecording()
        // Controls start visible with the 10 s hide pending.
        showControlsAndResetHideTimer()
    }

    /**
     * For the edit-room request, a returned "name" replaces the room title; no data leaves it
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EDIT_ROOM_CODE) {
            //编辑直播间名称成功返回
            if (data != null) {
                val newName = data.getStringExtra("name")
                bind.emptyText.text = newName
            }
        }
    }

    /**
     * Parses an incoming socket message, updates the live room state for its type and refreshes the chat list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onChatMessageUpdated(message: String) {
        Log.d(TAG, "收到消息 chatMessageReceiver: message: $message")

        val socketMessage: SocketMessage =
            GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(message, SocketMessage::class.java)
        var typeInt = 0
        // A missing or non-numeric type becomes 0, which matches no branch, so such a message for
        // this room only triggers the final chat refresh.
        try {
            typeInt = socketMessage.type.toInt()
        } catch (e: Throwable) {
            // a missing or non-numeric type is treated as 0
        }
        // Except for these types, messages addressed to another room are ignored
        if (typeInt != 314 &&
            typeInt != 323 &&
            typeInt != 313 &&
            typeInt != 317 &&
            typeInt != 315 &&
            typeInt != 351 &&
            socketMessage.toId != viewModel.roomId.toString()) {
            return
        }
        // Each branch adds chat rows or changes state; the shared refresh after this when redraws
        // the whole chat list for every accepted message.
        when (typeInt) {
            // Type 300: every chat text becomes a danmaku; a chat row is added only when the
            // sender is a known publisher or audience member, with that user's name, avatar and
            // role.
            300 -> {
                val fromId = socketMessage.fromUserId.toLong()
                val users: Publishers? = getPublishersFromSockedMessage(fromId)
                addDanmaku(socketMessage.message, fromId == viewModel.userId)

                if (null != users) {
                    addMemberMessage(
                        fromId,
                        socketMessage.message, users.userName, users.userAvatar, socketMessage, 2, users.userRole
                    )

                } else {
                    val visitors: Audiences? = getAudiencesFromSockedMessage(fromId)
                    if (null != visitors) {
                        addMemberMessage(
                            fromId,
                            socketMessage.message, visitors.userName, visitors.userAvatar, socketMessage, 2, visitors.userRole
                        )
                    }
                }
            }

            // Type 301 reloads the audience; the owner re-sends the current mic flag to the RTC
            // client, with null read as false.
            301 -> {
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                if (viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    viewModel.openViduClient.muteLocalAudioStream(
                        viewModel.openMic.value ?: false
                    )
                }
            }

            // Type 302: a publisher sender reloads both lists unless it is this user; anyone else
            // reloads only the audience.
            302 -> {
                val fromId = socketMessage.fromUserId
                if (getPublishersFromSockedMessage(fromId.toLong()) != null) {
                    if (viewModel.userId == fromId.toLong()) {
                        return
                    }
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                } else {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            // Type 306 adds the request row; the owner is alerted, the floating window shows a
            // notice and the request list reloads.
            306 -> {
                addMemberMessage(socketMessage, "申请上麦")
                if (viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    notifyUserToJoinMic()
                    viewModel.NFS.setBottomInfoTextView("道友申请上麦")
                    getApplyListRequest(true)
                }
            }

            // Type 307 adds the server text, and the owner reloads the request list quietly.
            307 -> {
                addSystemMessage(socketMessage.message)
                if (viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    getApplyListRequest(false)
                }
            }

            // Type 308: this user starts preview, publishes, closes the waiting dialog and starts
            // mic timing; for another user the room reload refreshes that user's remote video.
            308 -> {
                addMemberMessage(socketMessage, "已上麦")
                val userId = socketMessage.extras.userId
                if (userId == viewModel.userId) {
                    closeWaitRoomConfirmDialog()
                    workerStartPreview()
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.PUBLISH_MYSELF)
                    startMyMicTiming()
                } else {
                    if (viewModel.videoSurface.containsKey(userId)) {
                        viewModel.getRoomInfoRequest(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.REFRESH_BROTHER, userId
                        )
                    } else {
                        viewModel.getRoomInfoRequest(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.REFRESH_BROTHER, userId
                        )
                    }
                }
            }

            // Type 309: this user cancels the free-time timer, closes own video and stops mic
            // timing; for others the reload refreshes remote video with id -1.
            309 -> {
                addSystemMessage(socketMessage.message)
                val userId = socketMessage.extras.userId
                if (userId == viewModel.userId) {
                    viewModel.noVipLiveTimer?.cancel()
                    viewModel.noVipLiveTimer = null
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.CLOSE_MYSELF)
                    stopMyMicTiming()
                } else {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.REFRESH_BROTHER, -1L)

                }
            }

            // Type 310 carries the room-wide mic state: 0 forces non-owners' mic flag off and
            // reroutes audio, and the value is stored in backRoomMIcState either way.
            310 -> {
                addSystemMessage(socketMessage.message)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                val micState = socketMessage.extras.micState

                if (micState == 0) {
                    if (viewModel.getUserStatusValue() != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                        viewModel.openMic.setValue(false)
                        viewModel.openViduClient
                            .muteLocalAudioStream(false)
                        mAudioRouteController?.refreshRoute()
                    }
                }
                viewModel.backRoomMIcState = micState
            }

            311 -> {
                addSystemMessage(socketMessage.message)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }

            // Type 312 reloads the audience only for the user named by hostUserId.
            312 -> {
                addSystemMessage(socketMessage.message)
                val hostUserId = socketMessage.extras.hostUserId
                if (hostUserId == viewModel.userId) {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            // Type 313: if this user was removed, own video closes, an exit notice shows and the
            // room is left after 5 s; otherwise a system row names the removed user.
            313 -> {
                val userId = socketMessage.extras.userId
                if (userId == viewModel.userId) {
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
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)

                } else {
                    addSystemMessage(socketMessage.extras.userName + "被房主踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            // Type 314 is accepted from any room: an exit notice with the close text, a toast when
            // that text is non-empty, and leaving after 10 s.
            314 -> {
                val closeMessage = socketMessage.message
                showExitRoomMessageDialog(
                    RoomExitReporter.report(
                        this,
                        RoomExitReason.HOST_CLOSED,
                        viewModel.roomId,
                        viewModel.roomName,
                        closeMessage
                    )
                )
                if (!TextUtils.isEmpty(closeMessage)) {
                    Toast.makeText(applicationContext, closeMessage, Toast.LENGTH_LONG).show()
                }
                handler.postDelayed({ exitRoomRequest() }, 10000)
            }

            // Type 315 records the admin close, shows its text and leaves at once.
            315 -> {
                RoomExitReporter.report(
                    this,
                    RoomExitReason.ADMIN_CLOSED,
                    viewModel.roomId,
                    viewModel.roomName,
                    socketMessage.message
                )
                Toast.makeText(applicationContext, socketMessage.message, Toast.LENGTH_LONG).show()
                exitRoomRequest()
            }

            316 -> {
                addSystemMessage(socketMessage.message)
                closeWaitRoomConfirmDialog()
            }

            // Type 317 acts only on this exact server text: it records the reason, toasts and
            // leaves at once.
            317 -> {
                if (socketMessage.message == "心跳丢失强制关闭房间") {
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

            // Type 320 turns a tile's video off; for this user the camera pauses, video is marked
            // paused, and a running recording pauses with the resume dialog replacing any earlier
            // one.
            320 -> {
                addSystemMessage(socketMessage.message)
                val userId = socketMessage.extras.userId
                videoViewAdapter?.switchOffPublisherVideo(userId)
                if (userId == viewModel.userId) {
                    viewModel.openViduClient.pauseCamera()
                    bind.overlayContainer.setBackgroundResource(R.drawable.shape_bg_rounded)
                    bind.fullscreenButton.setImageResource(R.drawable.ic_video_off_24)
                    bind.fullscreenButton.isEnabled = true
                    viewModel.pauseVideo = true
                    val timeLapseRecorder = viewModel.timeLapseRecorder
                    if (timeLapseRecorder != null && timeLapseRecorder.getIsRunning()) {
                        pauseRecordVideo(viewModel.timeLapseRecorder!!)
                        msgResumeDialog?.dismiss()
                        msgResumeDialog = getMsgResumeDialogX().show()
                    }
                }

            }

            // Type 321 turns a tile's video back on; for this user capture resumes and the camera
            // button works again, while a paused recording stays paused until resumed.
            321 -> {
                addSystemMessage(socketMessage.message)
                val userId = socketMessage.extras.userId
                videoViewAdapter?.switchOnPublisherVideo(userId)
                if (userId == viewModel.userId) {
                    viewModel.openViduClient.resumeLocalVideoCapture()
                    bind.overlayContainer.setBackgroundResource(R.drawable.shape_bg_rounded)
                    bind.fullscreenButton.setImageResource(R.drawable.ic_state_on_24)
                    bind.fullscreenButton.isEnabled = true
                    viewModel.pauseVideo = false
                }
            }

            // Type 323, accepted from any room: this user gets a non-cancelable notice whose
            // button leaves, and the room is left anyway after 5 s; others see a system row.
            323 -> {
                val userId = socketMessage.extras.userId
                if (userId == viewModel.userId) {
                    RoomExitReporter.report(
                        this,
                        RoomExitReason.VIOLATION,
                        viewModel.roomId,
                        viewModel.roomName,
                        null
                    )
                    MessageDialog.build()
                        .setTheme(dialogXGetTheme())
                        .setCancelable(false)
                        .setCustomView(object : OnBindView<MessageDialog>(R.layout.dialog_live_messageconfirm) {
                            override fun onBind(dialog: MessageDialog, v: View) {
                                val okButton = v.findViewById<TextView>(R.id.dialog_live_confirmbtn)
                                okButton.setOnClickListener {
                                    RoomExitReporter.markRead()
                                    dialog.dismiss()
                                    exitRoomRequest()
                                }
                            }
                        })
                        .show()

                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)
                } else {
                    addSystemMessage(socketMessage.extras.userName + "涉嫌违规，被踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            // Type 325 adds a cheer row, reloads the audience and the total cheer count.
            325 -> {
                addMemberCheerMessage(socketMessage)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                updateCheerRoomTotal()

            }

            // Type 330 swaps the row found by recalledMessageId for a placeholder; name and role
            // come from the sender's publisher or audience entry, role 2 when neither exists, and
            // nothing changes when no row matches.
            330 -> {
                // 查找并替换撤回的消息
                val fromUId = socketMessage.fromUserId.toLong()
                val publishers: Publishers? = getPublishersFromSockedMessage(fromUId)
                val visitors: Audiences? = getAudiencesFromSockedMessage(fromUId)
                val userName = publishers?.userName ?: visitors?.userName ?: ""
                val userRole = if (publishers != null) publishers.userRole else visitors?.userRole ?: 2
                val index = viewModel.chatMessageList.indexOfFirst { it.id == socketMessage.extras.recalledMessageId }
                if (index != -1) {
                    val messageList = viewModel.chatMessageList
                    messageList[index] = createRevocationMessage(
                        fromUId,
                        userName,
                        socketMessage.extras.recalledMessageId,
                        socketMessage.createTime,
                        userRole
                    )
                    chatViewKtAdapter?.notifyItemChanged(index)

                }
            }

            350 -> {
                addSystemMessage(socketMessage.message)
            }

            // Type 351 ends the owner's time through ownerTimeUp.
            351 -> {
                addSystemMessage(socketMessage.message)
                ownerTimeUp()
            }
        }

        // Role and room id are set on the adapter before the full rebind so every row draws with
        // current values.
        chatViewKtAdapter?.currentUserRole = viewModel.getBackUserRole()
        chatViewKtAdapter?.roomId = viewModel.roomId
        chatViewKtAdapter?.notifyDataSetChanged()
        val chatList = bind.swipeList
        if (chatList != null) {
            // Scrolls to the last row after every accepted message.
            chatList.scrollToPosition(bind.swipeList?.adapter?.let { it.itemCount - 1 } ?: 0)
        }
    }

    /**
     * EventBus delivers on the main thread; the handler only reads fromScreen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        event.fromScreen
    }

    /**
     * Confirmation dialog; OK calls onReconnectClicked.
     */
    fun reconnectVideo() {
        val weakRef: OpenVideoActivityNewUIKotlin = this
        MessageDialog.build()
                .setTheme(dialogXGetTheme())
                .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.colorPrimary)))
                .setCancelTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.colorPrimary)))
                .setTitle("提示")
                .setMessage("如果视频出现显示异常，您可以尝试重新连接视频。\n重连时可能会导致应用暂时异常。")
                .setCancelButton("取消")
                .setOkButton("重连")
                .setOkButton({ dialog, view ->
                    // Leaves and rejoins the channel of this room (reconnectAfterVideoExit).
                    weakRef.onReconnectClicked(dialog, view)
                }).show()
    }

    /**
     * Nothing happens while the floating window shows or for non-publishers. Otherwise the camera
     * pauses, the snapshot provider is dropped, the server is told once, and the video is marked
     * paused.
     */
    override fun onPause() {
        super.onPause()
        if (viewModel.NFS.isShou) {
            return
        }
        if (viewModel.getUserStatusValue() != OpenVideoViewModel.UserStatus.BROADCAST &&
                viewModel.getUserStatusValue() != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
            return
        }
        viewModel.openViduClient.pauseCamera()
        OBPS = null
        if (!viewModel.pauseVideo) {
            pauseVideoWs()
        }
        viewModel.pauseVideo = true
    }

    /**
     * Clears isStopped, rebuilds the snapshot provider, shows the paused-recording dialog if
     * onStop asked for it, hides the floating window and resumes capture; publishers who left
     * their camera on also republish and resume a deferred recording; then the room reloads unless
     * not joined or closed.
     */
    override fun onResume() {
        super.onResume()
        isStopped = false
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
        msgResumeDialog?.dismiss()
        val recorder = viewModel.timeLapseRecorder
        if (recorder != null && recorder.getIsRunning() && showResumeDialog) {
            showResumeDialog = false
            msgResumeDialog = getMsgResumeDialogX().show()
        }

        if (viewModel.NFS.isShou) {
            viewModel.NFS.goneOverlay()
            videoViewAdapter!!.notifyDataSetChanged()
        }
        viewModel.openViduClient.resumeLocalVideoCapture()

        if (viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.BROADCAST ||
                viewModel.getUserStatusValue() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
            // A camera the user switched off stays off; this return also skips the room reload
            // below.
            if (!uiPauseVideo) return
            viewModel.openViduClient.resumeLocalVideoCapture()
            viewModel.pauseVideo = false
            resumeVideoWs()
            updatePrivateVideoBitmapProvider(getLandscapeDirection())
            Log.d(TAG, "onResume: isResumeRecordVideo:" + resumeRecording)
            if (resumeRecording) {
                resumeRecordVideo(viewModel.timeLapseRecorder!!)
            }
            resumeRecording = false

        }
        if (viewModel.getUserStatusValue() != OpenVideoViewModel.UserStatus.UNINITIALIZED &&
                viewModel.getUserStatusValue() != OpenVideoViewModel.UserStatus.CLOSED) {
            viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                    VideoOperation.REFRESH_ALL_BROTHER)// 回到这个activity刷新下详情布局
        }
    }
    /**
     * Marks the activity stopped and pauses a running recording; an unpaused one sets
     * showResumeDialog so onResume asks to continue.
     */
    override fun onStop() {
        super.onStop()
        isStopped = true
        if (viewModel.timeLapseRecorder != null && viewModel.timeLapseRecorder!!.getIsRunning()) {
            // While the activity is stopped, the recorder gets a provider that hands out no frames.
            viewModel.timeLapseRecorder?.updateBitmapProvider(StopBitmapProvider())
            if (!viewModel.timeLapseRecorder!!.getIsPaused()) {
                showResumeDialog = true
            }
            pauseRecordVideo(viewModel.timeLapseRecorder!!)
        }
    }

    /**
     * Logs the memory the app holds when the room screen goes away.
     */
    private fun initLogMemory() {
        // Used heap is total minus free memory, shown in KB.
        val rt = Runtime.getRuntime()
        Log.d(TAG, "memory: used=${(rt.totalMemory() - rt.freeMemory()) / 1024}KB max=${rt.maxMemory() / 1024}KB")
    }

    /**
     * The screen stays on while in the room (LiveBaseActivityNewUI sets the flag); this clears it.
     */
    private fun releaseWakeLock() {
        // Without the flag the screen can time out again.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Lays the room out again from its last room data (after the play-mode switch).
     */
    private fun twoRoomChange(data: Data?) {
        // Null data does nothing.
        if (data != null) refreshVideoView(data, RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
    }

    /**
     * The floating window can't be opened before the room is joined or after it is closed.
     */
    private fun switchTwoRoomError(): Boolean {
        // True before joining or after the room closed.
        val status = viewModel.getUserStatusValue()
        return status == OpenVideoViewModel.UserStatus.UNINITIALIZED || status == OpenVideoViewModel.UserStatus.CLOSED
    }

    /**
     * Shows or hides the danmaku overlay as the "danmaku_enable" setting now says.
     */
    private fun danmakuChange() {
        bind.danmakuOverlay?.visibility = if (sharedPreferences.getBoolean("danmaku_enable", false)) View.VISIBLE else View.GONE
    }

    private fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Focuses the field and asks for the keyboard with no flags.
     */
    fun showIME(editText: EditText) {
        editText.requestFocus()
        editText.isFocusableInTouchMode = true
        val inputMethodManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, 0)
    }

    /**
     * After the socket reconnects, asks the server about this user and room: both states non-zero
     * reloads the room and refreshes all video; room state non-zero with in-room zero reports
     * NETWORK_REMOVED, room state zero reports ROOM_INVALID, and both leave after 5 s.
     */
    fun onReconnectOKMessageReceiveda() {
        Log.i(TAG, "openvidu 收到断网重连OK的消息")
        WsHttpApi.getUserLiveStatus(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<UserLiveStatusData>() {
            override fun onError(t: Throwable) {
                Toast.makeText(this@OpenVideoActivityNewUIKotlin, "由于网络原因，获取用户房间信息发生错误", Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(result: UserLiveStatusData) {
                val inRoomState = result.inRoomState
                val roomValidState = result.roomValidState
                if (roomValidState != 0) {
                    if (inRoomState != 0) {
                        // Still in a valid room: just refresh it
                        viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                                VideoOperation.REFRESH_ALL_BROTHER)
                        return
                    }
                    showExitRoomMessageDialog(RoomExitReporter.report(this@OpenVideoActivityNewUIKotlin,
                            RoomExitReason.NETWORK_REMOVED, viewModel.roomId, viewModel.roomName, null))
                    handler.postDelayed({ exitRoomRequest() }, 5000L)
                    return
                }
                showExitRoomMessageDialog(RoomExitReporter.report(this@OpenVideoActivityNewUIKotlin,
                        RoomExitReason.ROOM_INVALID, viewModel.roomId, viewModel.roomName, null))
                handler.postDelayed({ exitRoomRequest() }, 5000L)
            }
        })
    }

    fun sendTextSocketMessage(msg: String) {
        // The message goes out once the speak permission is confirmed. No local copy is added:
        // the room socket echoes the sent message back, and the 300 handler lists it.
        getPersonInfoRequest(SendTextSocketMessageAction(msg, this))
    }

    /**
     * Full form: builds a member row with the given type (2 by default), role, cheer flag and the
     * socket message's id and time, and appends it without notifying.
     */
    private fun addMemberMessage(userId: Long, text: String, userName: String, userAvatar: String, message: SocketMessage, msgType: Int = 2, userRole: Int = 2, isCheer: Boolean = false) {
        val chatMessage = ChatMessage()
        chatMessage.setMsgType(msgType)
        chatMessage.setId(message.id)
        chatMessage.setUserId(userId)
        chatMessage.setMessage(text)
        chatMessage.setUserName(userName)
        chatMessage.setUserAvatar(userAvatar)
        chatMessage.setUserRole(userRole)
        chatMessage.setCreateTime(message.createTime)
        chatMessage.setIsCheer(isCheer)
        viewModel.chatMessageList.add(chatMessage)
    }

    /**
     * Row with empty text and msgType 3 by default, the same shape as a recall placeholder.
     */
    private fun addMemberMessage(
            userId: Long,
            userName: String,
            message: SocketMessage,
            userRole: Int = 2,
            msgType: Int = 3,
    ) {
        val chatMessage = ChatMessage()
        chatMessage.setMsgType(msgType)
        chatMessage.setId(message.id)
        chatMessage.setUserId(userId)
        chatMessage.setMessage("")
        chatMessage.setUserName(userName)
        chatMessage.setUserRole(userRole)
        chatMessage.setCreateTime(message.createTime)
        viewModel.chatMessageList.add(chatMessage)
    }

    /**
     * Forwards a non-empty "message" extra to the callback; doRegisterReceiver wraps this activity
     * in ChatMessageUpdatedHandler for it.
     */
    class ChatMessageReceiver(
            // 广播接收器
            val onChatMessageUpdated: (String) -> Unit,
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            Log.d("LiveBaseActivity", "ChatMessageReceiver: $message")
            if (message != null && message != "") {
                onChatMessageUpdated(message)
            }
        }
    }

    /**
     * The view model is created here, so setupBinding has to run before anything reads viewModel;
     * the inflater is cloned with the themed context so the binding's views take that theme.
     */
    override fun setupBinding(themedContext: ContextThemeWrapper): PlayerControlsBinding {
        Log.d(TAG, "setupBinding: ActivityAgoraOpenNewUiBinding")

        this.viewModel = ViewModelProvider(this@OpenVideoActivityNewUIKotlin).get(OpenVideoViewModel::class.java)
        return PlayerControlsBinding.inflate(layoutInflater.cloneInContext(themedContext))
    }
    /**
     * workThreadInit, which joins the room, runs from the permission request's callback.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        requestCameraAndAudioPermissions {
            workThreadInit()
        }
    }

    /**
     * The icon follows autoAccept; the toast is optional.
     */
    fun updateAutoAcceptUI(showToast: Boolean) {
        bind.speedButton.setImageResource(if (viewModel.autoAccept) R.drawable.icon_live_video_microphone_auto_0 else R.drawable.icon_live_video_microphone_auto)
        if (showToast) {
            Toast.makeText(this, if (viewModel.autoAccept) "自动上麦已开启" else "自动上麦已关闭", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The snapshot provider is rebuilt on an orientation switch with the new direction.
     */
    override fun switchToLandscapeListener() {
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
    }
}
