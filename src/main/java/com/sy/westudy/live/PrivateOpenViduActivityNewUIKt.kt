/*
 * Runs a private study room screen. It joins the room through the ViewModel, shows the user's own
 * camera preview, keeps the online and publisher lists and a chat list fed by socket broadcasts,
 * and drives a time-lapse vlog recorder. Control passes from the permission callback in
 * onPostCreate to workThreadInit's join request, and a successful join calls updateRoomUI, which
 * starts the one-second ticker. Chat text arrives as broadcasts relayed to onChatMessageUpdated,
 * which appends to the ViewModel's message list and refreshes the adapter. Exit paths end in
 * finishApp, which settles the recorder before releasing the camera and tearing down receivers,
 * the binding and handler posts.
 */
package com.sy.westudy.live

import android.annotation.SuppressLint
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PlayerControlsBinding
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.UploadImgResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.AudioRouteController
import com.sy.westudy.live.model.FFmpegStatus
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.live.ui.AudienceAdapterNewUIKt
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.CreateRoomSurfaceCameraX
import com.sy.westudy.live.ui.MaskAnimModel
import com.sy.westudy.live.ui.MaskView2
import com.sy.westudy.live.ui.BitmapProvider
import com.sy.westudy.live.ui.PrivateVideoBitmapProvider
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.user.activity.MyVipCenterKtActivity
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.LeaveRoomDialog
import com.sy.westudy.widgets.LiveRoomChatDialog
import com.sy.westudy.widgets.SpacingItemDecoration
import com.sy.westudy.widgets.InfoDialog
import com.google.gson.GsonBuilder
import java.io.ByteArrayOutputStream
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.SurfaceViewRenderer
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import app.api2.DateUtils2
import app.api2.DensityUtil
import app.api2.WsHttpApi
import com.kongzue.dialogx.util.TextInfo

class PrivateOpenViduActivityNewUIKt : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    internal val TAG = "PrivateOpenViduKt"
    /**
     * viewModel is lateinit and is assigned only here, so code that reads it before setupBinding
     * runs throws. The inflater is cloned with the themed context so the inflated views resolve
     * that theme's attributes.
     */
    override fun setupBinding(themedContext: ContextThemeWrapper): PlayerControlsBinding {
        Log.d(TAG, "setupBinding: ActivityAgoraOpenNewUiBinding")
        viewModel = ViewModelProvider(this).get(OpenVideoViewModel::class.java)
        return PlayerControlsBinding.inflate(layoutInflater.cloneInContext(themedContext))
    }

    private var chatViewKtAdapter: ChatViewKtAdapter? = null

    private var flView: FrameLayout? = null

    private var createRoomSurfaceView: CreateRoomSurfaceCameraX? = null
    private var audienceAdapter: AudienceAdapterNewUIKt? = null

    private var chatMessageReceiver: ChatMessageReceiver? = null
    private var mAudioRouteController: AudioRouteController? = null

    /**
     * handler holds the delayed forced exits and is emptied wholesale in destroyViewAndThing.
     * handler2 holds only runnable2, the control auto-hide, so showing or locking the controls can
     * cancel that alone without dropping a pending exit.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val handler2: Handler = Handler(Looper.getMainLooper())
    /**
     * The finishing check keeps a hide that fires while the activity is closing from touching its
     * views.
     */
    private val runnable2 = Runnable {
        if (isFinishing) return@Runnable
        hideControlContainer()
    }

    lateinit var viewModel: OpenVideoViewModel

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The join flow starts only from this callback, so the camera switch, the intent extras
        // and the join request all wait until the permission request calls back.
        requestCameraAndAudioPermissions {
            workThreadInit()
        }
    }

    /**
     * While the activity is in the background, the recorder gets a provider that never calls back,
     * so it receives no frames. The resume prompt is flagged only when recording was running and
     * not already paused, so a session the user paused gets no prompt on return.
     */
    override fun onPause() {
        super.onPause()
        val timeLapseRecorder = viewModel.timeLapseRecorder
        if (timeLapseRecorder != null && timeLapseRecorder.getIsRunning()) {
            viewModel.timeLapseRecorder?.updateBitmapProvider(object : BitmapProvider {
                override fun getBitmap(callback: (Bitmap?) -> Unit) {

                }
            })
            if (!viewModel.timeLapseRecorder!!.getIsPaused()) {
                showResumeDialog = true
            }
            // The paused check comes before pausing because pauseRecordVideo changes that state.
            // Swapped, every trip to the background would look like an already paused session, and
            // no prompt would ever be flagged.
            pauseRecordVideo(viewModel.timeLapseRecorder!!)
        }

    }

    /**
     * This rebuilds the camera-backed provider that onPause replaced. Any earlier resume dialog is
     * dismissed first so two never stack. The flag is cleared before the dialog is built, so one
     * pause produces at most one prompt.
     */
    override fun onResume() {
        super.onResume()
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
        msgResumeDialog?.dismiss()
        val timeLapseRecorder = viewModel.timeLapseRecorder
        if (timeLapseRecorder != null && timeLapseRecorder.getIsRunning() && showResumeDialog) {
            showResumeDialog = false
            // Closing the dialog leaves the recording paused until the user resumes it from
            // topShadow; only the OK button resumes. Each listener returns false, which lets
            // DialogX dismiss the dialog after the click.
            msgResumeDialog = MessageDialog.show("当前录制已暂停", null, "继续录制", "关闭弹窗")
                .setCancelable(false)
                .setCancelButton { dialog, v ->
                    false
                }
                .setOkButton { dialog, v ->
                    resumeRecordVideo(viewModel.timeLapseRecorder!!)
                    false
                }
        }
    }

    /**
     * Set in onPause and consumed in onResume. It is a plain field, so a recreated activity starts
     * with it false and shows no prompt.
     */
    private var showResumeDialog: Boolean = false
    private var msgResumeDialog: MessageDialog? = null
    /**
     * A Handler built without a Looper uses the creating thread's looper. Fields are initialized
     * on the main thread during construction, so the ticker runs there and may touch views.
     */
    private val timeHandler = Handler()
    /**
     * This ticks once a second on the main thread and reposts itself at the end of each run.
     * updateRoomUI removes pending posts before starting it, and destroyViewAndThing removes them,
     * so only one chain runs at a time.
     */
    private var timeRunnable: Runnable = object : Runnable {
        // Belongs to this runnable object and is never reset, so checkAndSaveConfigIfNeeded runs
        // on ticks 300, 600, 900 and so on, whether or not recording is active.
        private var counter = 0

        override fun run() {

            // createTime grows on every tick, recording or not, but is displayed only in the
            // not-recording branch below, so the study clock keeps counting while a vlog is being
            // recorded.
            viewModel.createTime += 1
            val recorder = viewModel.timeLapseRecorder

            // While the recorder is running, the header counters show recording status and the
            // recorder's elapsed time. Otherwise they show the study time built from createTime.
            if (recorder != null && recorder.getIsRunning()) {
                if (viewModel.timeLapseRecorder!!.getIsPaused()) {
                    bind.viewCountText.text = "暂停中"
                    bind.likeCountText.text = viewModel.timeLapseRecorder!!.getElapsedTime()
                } else {
                    bind.viewCountText.text = "录制中"
                    bind.likeCountText.text = viewModel.timeLapseRecorder!!.getElapsedTime()
                }
                if (viewModel.timeLapseRecorder!!.getIsPaused()) {
                    bind.emojiLabel?.text = "暂停"
                } else {
                    bind.emojiLabel?.text = "REC"
                }
                // Both branches set the same red stroke, so paused and active recordings differ
                // only in the pulse: steady while paused, fading while recording.
                if (viewModel.timeLapseRecorder!!.getIsPaused()) {
                    bind.bottomShadow?.setBackgroundResource(R.drawable.shape_stroke_red)
                    stopLiveIndicatorPulse()
                } else {
                    bind.bottomShadow?.setBackgroundResource(R.drawable.shape_stroke_red)
                    startLiveIndicatorPulse()
                }
                val remainingMs = recorder.getRemainingTo20MinMs()
                // followCountText repeats the elapsed time next to the 20-minute countdown or the
                // completion text in followText.
                bind.followCountText?.text = recorder.getElapsedTime()
                if (remainingMs <= 0L) {
                    bind.followText?.text = "已录满 20 分钟，可结束保存"
                } else {
                    // This rounds the remaining time up to whole seconds, so the label never reads
                    // 00:00 before the limit is reached. For example, 61001 ms gives sec = 62,
                    // shown as "01:02", and 1 ms shows "00:01".
                    val sec = ((remainingMs + 999) / 1000).toInt()
                    val remainMmss = String.format("%02d:%02d", sec / 60, sec % 60)
                    bind.followText?.text = "再录 $remainMmss 即可保存"
                }
                // The retain dialog's view is refreshed on every tick while it is attached. Once
                // it is detached the reference is dropped, so a dismissed dialog is never touched
                // again.
                if (vlogRetainView != null) {
                    val retainView = vlogRetainView
                    // 检查弹窗是否还在
                    if (retainView!!.isAttachedToWindow) {
                        refreshVlogRetainDialogViews(retainView, recorder)
                    } else {
                        vlogRetainView = null
                    }
                }
            } else {
                // With no running recording, the border turns green and the pulse stops, whatever
                // state the last recording left behind.
                bind.viewCountText.text = "已学习"
                bind.bottomShadow?.setBackgroundResource(R.drawable.shape_stroke_green)
                stopLiveIndicatorPulse()

                // createTime is counted in seconds. For example, 3725 gives "01:02:05". Hours are
                // not capped, so 100 hours or more prints three digits.
                val totalSeconds = viewModel.createTime
                val hours = (totalSeconds / 3600).toInt()
                val minutes = (totalSeconds % 3600 / 60).toInt()
                val secs = (totalSeconds % 60).toInt()
                val timeStr =
                    hours.toString().padStart(2, '0') + ":" + minutes.toString()
                        .padStart(2, '0') + ":" + secs.toString()
                        .padStart(2, '0')
                bind.likeCountText.text = timeStr
            }

            // 每 300 次（约5分钟）保存一次 json 配置
            counter++
            if (counter % 300 == 0) {
                checkAndSaveConfigIfNeeded()
            }
            // privateTime is a seconds counter kept apart from createTime. formatDuration is given
            // milliseconds, so 65 ticks are passed as 65000.
            viewModel.privateTime += 1
            val totalSeconds = viewModel.privateTime
            bind.durationText.text = DateUtils2.formatDuration(totalSeconds * 1000)
            // Each publisher object gains one second per tick. updateVideoPublishers replaces
            // these objects with the server's list, so counting continues from whatever value the
            // server sent.
            for (publishers in viewModel.videoPublishers) {
                publishers.liveTimes += 1
            }
            // Every 15 ticks, about 15 seconds, a snapshot upload is attempted. uploadSnapshot
            // itself returns early unless snapshots are enabled and the user is the room owner or
            // a broadcaster.
            tickCount++
            if (tickCount >= 15) {
                tickCount = 0
                uploadSnapshot()
            }
            // The delay is measured from the end of each run, so the tick's own work adds to each
            // second and the ticks drift slowly later than wall time.
            timeHandler.postDelayed(this, 1000)
        }
    }

    /**
     * 录制中且已超过 20 分钟时保存临时配置
     */
    fun checkAndSaveConfigIfNeeded() {
        val recorder = viewModel.timeLapseRecorder
        // Under 20 minutes nothing is saved, which matches handleTimeLapseRecorderExit discarding
        // such recordings on exit.
        if (recorder != null && recorder.getIsRunning() && !recorder.isWithin20Minutes()) {
            recorder.saveTempConfigJson(viewModel.roomId)
        }
    }

    /**
     * Counts ticks toward the next snapshot upload and is reset to 0 at 15, unlike the ticker's
     * own counter, which only grows.
     */
    private var tickCount = 0

    /**
     * Both are filled in onServiceConnected. Until then, the setChannel and startHttpBeat calls in
     * updateRoomUI are skipped by their safe calls.
     */
    private var liveMessageSocket: LiveMessageSocket? = null
    private var liveSocketService: GlobalSocketService? = null


    /**
     * Set by showVlogRetainDialog's bind and cleared by its confirm button or by the ticker once
     * the view detaches; null means no retain dialog is open.
     */
    private var vlogRetainView: View? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerVideo() {
    }

    private fun workThreadInit() {
        // createRoomSurfaceView is created in initViewsAndEvents; if that has not happened yet,
        // the safe call skips the switch to the front camera.
        createRoomSurfaceView?.switchFrontCamera()
        viewModel.initExtra(intent)
        // chatViewKtAdapter must already exist here, so initRecyclerChat has to run before the
        // permission callback. The refresh shows any messages already in the ViewModel's list.
        chatViewKtAdapter!!.notifyDataSetChanged()
        viewModel.joinRoomRequest { result: LiveResponse ->
            if (result.code == 0 && result.data != null) {
                // Only code 0 with data counts as joined. The join refreshes both the online and
                // publisher lists through updateRoomUI, which also starts the one-second ticker.
                updateRoomUI(
                    result.data,
                    UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF)
                )
                return@joinRoomRequest
            }
            // Any other code shows the server's message twice, as a toast and in a dialog, then
            // leaves the room from the dialog button or from the 10 s post below.
            Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
            MessageDialog.build()
                .setTitle("提示")
                .setMessage(result.message)
                .setOkButton("确定")
                .setOkButton { _, _ ->
                    exitRoomRequest()
                    false
                }.show()
            // The post sits on handler, so destroyViewAndThing removes it once finishApp has run.
            handler.postDelayed({
                exitRoomRequest()
            }, 10000)
        }
    }

    /**
     * The header count adds audiences and publishers, so 3 audiences and 2 publishers show 5. The
     * room name is refreshed into emptyText at the same time.
     */
    private fun updateAudienceNum() {
        bind.emptyText.text = viewModel.roomName
        val size = viewModel.audiences.size
        bind.commentCountText.text = "${(size + viewModel.videoPublishers.size)}"
    }

    /**
     * Hiding the info panel brings the danmaku views back, the reverse of showControlViews. It
     * leaves any pending auto-hide post in place.
     */
    private fun hideControlContainer() {
        bind.infoPanel?.visibility = View.GONE
        bind.danmakuPanel?.visibility = View.VISIBLE
        bind.danmakuToggle.visibility = View.VISIBLE

    }

    @SuppressLint("NotifyDataSetChanged")
    fun onChatMessageUpdated(message: String) {
        Log.d(TAG, "收到消息 chatMessageReceiver: message: $message")
        // Each broadcast payload is parsed into a SocketMessage with a newly built Gson instance.
        val socketMessage = GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(message, SocketMessage::class.java)
        var messageType = 0
        try {
            // No when branch handles 0, so an unparsable type that passes the room filter reaches
            // only the adapter refresh at the end.
            messageType = socketMessage.type.toInt()
        } catch (e: Throwable) {
        }
        // The message types listed here are handled whatever their toId is. Every other type is
        // ignored unless it is addressed to this room. A type that fails to parse stays 0, so it
        // also has to match the room.
        if (messageType != 314 && messageType != 323 && messageType != 313 && messageType != 317 && messageType != 315 && messageType != 351) {
            if (socketMessage.toId != viewModel.roomId.toString()) {
                return
            }
        }
        when (messageType) {
            300 -> {
                //聊天
                val formUserId = socketMessage.fromUserId.toLong()
                // The sender is looked up among publishers first and audiences second, and the
                // chat line takes that entry's name, avatar and role. A sender in neither list
                // adds no line.
                val publisher = getPublishersFromSockedMessage(formUserId)
                if (publisher != null) {
                    addMemberMessage(
                        formUserId,
                        socketMessage.message,
                        publisher.userName,
                        publisher.userAvatar,
                        publisher.userRole
                    )
                } else {
                    val audience = getAudiencesFromSockedMessage(formUserId)
                    if (audience != null) {
                        addMemberMessage(
                            formUserId,
                            socketMessage.message,
                            audience.userName,
                            audience.userAvatar,
                            audience.userRole
                        )
                    }
                }
            }

            // An arrival only triggers a server refresh of the online list; no chat line is added
            // for it.
            301 -> {
                //上线
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)

            }

            302 -> {
                //下线
                val formUserId = socketMessage.fromUserId
                // When this user is a publisher and the message is their own, the list is not
                // refreshed.
                val publisher = getPublishersFromSockedMessage(formUserId.toLong())
                if (publisher != null) {
                    if (viewModel.userId == formUserId.toLong()) return
                }
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }

            313 -> {
                //踢人
                val id = socketMessage.extras.userId
                // When this user is the one removed, the exit runs from the dialog button or after
                // 5 s, whichever comes first. The dialog cannot be cancelled, so the user cannot
                // stay in the room.
                if (id == viewModel.userId) {
                    // report's return value becomes the dialog text; this call passes null as its
                    // last argument.
                    val userExitMessage = RoomExitReason.HOST_KICK
                    val message = RoomExitReporter.report(
                        this, userExitMessage, viewModel.roomId, viewModel.roomName, null
                    )
                    // This refresh carries CLOSE_MYSELF, while the removal of another user below
                    // refreshes the list with no video operation.
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_LIST, VideoOperation.CLOSE_MYSELF
                    )
                    // markRead runs only from the dialog button, so if the 5 s timer exits first,
                    // the report is not marked read.
                    MessageDialog.build()
                        .setCancelable(false)
                        .setTitle("提示")
                        .setMessage(message)
                        .setOkButton("确定")
                        .setOkButton { _, _ ->
                            RoomExitReporter.markRead()
                            exitRoomRequest()
                            false
                        }.show()
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)
                } else {
                    // For another user, only a system line is added and the online list refreshed,
                    // and this screen stays in the room.
                    addSystemMessage(socketMessage.extras.userName + "被房主踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            314 -> {
                //关闭房间
                val msg = socketMessage.message
                // The server text goes both to report, as its last argument, and to a toast that
                // is shown only when the text is non-empty.
                val closeExitMessage = RoomExitReason.HOST_CLOSED
                val message = RoomExitReporter.report(
                    this, closeExitMessage, viewModel.roomId, viewModel.roomName, msg
                )
                MessageDialog.build()
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage(message)
                    .setOkButton("确定")
                    .setOkButton { _, _ ->
                        RoomExitReporter.markRead()
                        exitRoomRequest()
                        false
                    }.show()
                if (!TextUtils.isEmpty(msg)) Toast.makeText(
                    applicationContext,
                    msg,
                    Toast.LENGTH_LONG
                ).show()
                // Leaving the room does not wait for the user. It also fires after 10 s even if
                // the dialog is never confirmed.
                handler.postDelayed({
                    exitRoomRequest()
                }, 10000)
            }

            315 -> {
                //房间被封（后台操作）
                val adminExitMessage = RoomExitReason.ADMIN_CLOSED
                val adminClosedMessage = RoomExitReporter.report(
                    this, adminExitMessage, viewModel.roomId, viewModel.roomName, socketMessage.message
                )
                // The toast here shows the raw socket message, with no emptiness check like the
                // one in 314.
                Toast.makeText(applicationContext, socketMessage.message, Toast.LENGTH_LONG).show()
                // This type leaves at once, with only a toast and no confirmation dialog.
                exitRoomRequest()
            }
            323 -> {
                val id = socketMessage.extras.userId
                if (id == viewModel.userId) {
                    val violationMessage = RoomExitReason.VIOLATION
                    val message = RoomExitReporter.report(
                        this, violationMessage, viewModel.roomId, viewModel.roomName, null
                    )
                    // The dialog sets no standard buttons and cannot be cancelled, so the layout's
                    // btnGoFocus and the 5 s post below are the only ways out.
                    MessageDialog.build().setCancelable(false).setCustomView(object : OnBindView<MessageDialog>(R.layout.dialog_focus_mask_new) {
                            override fun onBind(dialog: MessageDialog, v: View) {
                                val btnGoFocus: TextView = v.findViewById(R.id.btnGoFocus)
                                btnGoFocus.setOnClickListener {
                                    RoomExitReporter.markRead()
                                    dialog.dismiss()
                                    exitRoomRequest()
                                }
                            }
                        }).show()
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_LIST, VideoOperation.CLOSE_MYSELF
                    )

                    // As with type 313, the room is left after 5 s even if the dialog button is
                    // never tapped.
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)
                } else {
                    addSystemMessage(socketMessage.extras.userName + "涉嫌违规，被踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }
            350 -> {
                addSystemMessage(socketMessage.message)
            }
            // 351 adds the same system line as 350 and then ends the session through ownerTimeUp.
            351 -> {
                addSystemMessage(socketMessage.message)
                ownerTimeUp()
            }
            else -> {
            }
        }
        // This runs after every handled or ignored type, so the adapter always reflects the latest
        // role, room and message list, and the list scrolls to the newest item.
        chatViewKtAdapter?.currentUserRole = viewModel.getBackUserRole()
        chatViewKtAdapter?.roomId = viewModel.roomId
        chatViewKtAdapter!!.notifyDataSetChanged()
        bind.swipeList?.let { it.scrollToPosition(it.adapter?.let { adapter -> adapter.itemCount - 1 } ?: 0) }
    }

    /**
     * This leaves the room on the server and releases the camera, recorder and handlers, but does
     * not finish the activity, so the time-up dialog can still be shown. Both dialog buttons then
     * finish through exitRoomRequest.
     */
    private fun ownerTimeUp() {
        exitRoomRequestNotFinishApp()

        // A new InfoDialog is created on each call and cannot be cancelled, so the user must pick
        // buy or OK. Buy opens the VIP center before leaving the room.
        ownLiveBuyDialog = InfoDialog()
        ownLiveBuyDialog!!.isCancelable = false
        ownLiveBuyDialog?.setCallback(object : InfoDialog.TimeUpCallback {
            override fun buyClick() {
                val intent = Intent(this@PrivateOpenViduActivityNewUIKt, MyVipCenterKtActivity::class.java)
                startActivity(intent)
                exitRoomRequest()
            }

            override fun okClick() {
                exitRoomRequest()
            }
        })
        ownLiveBuyDialog?.showDialog(supportFragmentManager, "LiveTimeUpDialog")
        notifyUserToJoinMic()

    }

    private var isSwitchingTheme = false

    fun setSwitchingTheme(switchingTheme: Boolean) {
        isSwitchingTheme = switchingTheme
    }


    fun isSwitchingTheme(): Boolean = isSwitchingTheme

    /**
     * The flag blocks overlapping reveals until the end callback clears it. With no anchor view,
     * the reveal starts from the screen's top-left corner. It shrinks when leaving dark mode and
     * expands when entering it.
     */
    private fun circularThemeSwitchReveal(view: View? = null) {
        if (isSwitchingTheme) return
        isSwitchingTheme = true
        val centerX: Float
        val centerY: Float
        if (view != null) {
            // The centre is the anchor's midpoint in screen coordinates. For example, a 100x60
            // view whose top-left is at (40, 200) gives (90, 230).
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            centerX = location[0] + view.width / 2.0f
            centerY = location[1] + view.height / 2.0f
        } else {
            centerX = 0.0f
            centerY = 0.0f
        }
        val model = if (isDark) MaskAnimModel.SHRINK else MaskAnimModel.EXPEND
        // The mask runs for 520 ms. isDark has already chosen the direction above, before the
        // first lambda flips it.
        MaskView2.activeMaskView(this, model, centerX, centerY, 520L, {
            isDark = !isDark
            // The theme flag is flipped first, then the configuration is reapplied so the views
            // pick up the new mode.
            onConfigurationChanged(Configuration(resources.configuration))
        }, {
            setSwitchingTheme(false)
        })
    }

    /**
     * This relays the "message" extra of the chat broadcast. A null or empty message is ignored.
     */
    class ChatMessageReceiver(val onChatMessageUpdated: (String) -> Unit) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            Log.d("LiveBaseActivity", "ChatMessageReceiver: $message")
            if (message == null || "" == message) return
            this.onChatMessageUpdated.invoke(message)
        }
    }

    class ReconnectListener(val back: PrivateOpenViduActivityNewUIKt) :
        GlobalSocketService.ReconnectOKMessageListener {
        override fun onReconnectOKMessageReceived() {
        }
    }


    /**
     * Returns the first audience whose userId matches, or null. The chat branch falls back to it
     * when the sender is not a publisher.
     */
    private fun getAudiencesFromSockedMessage(pid: Long): Audiences? {
        for (audiences in viewModel.audiences) {
            if (audiences.userId == pid) return audiences
        }
        return null
    }

    /**
     * Returns the first publisher whose userId matches, or null. Besides chat, the offline branch
     * uses it to spot this user's own message.
     */
    private fun getPublishersFromSockedMessage(pid: Long): Publishers? {
        for (publishers in viewModel.videoPublishers) {
            if (publishers.userId == pid) return publishers
        }
        return null
    }

    /**
     * System lines use msgType 1 and carry only text, while member lines use 2. Neither helper
     * notifies the adapter; onChatMessageUpdated does that once at its end.
     */
    private fun addSystemMessage(message: String) {
        val chatMessage = ChatMessage()
        chatMessage.msgType = 1
        chatMessage.message = message
        viewModel.chatMessageList.add(chatMessage)
    }

    /**
     * This overload fills in userRole 2 for callers that have no role to pass.
     */
    private fun addMemberMessage(uid: Long, msg: String, name: String, headUrl: String) {
        addMemberMessage(uid, msg, name, headUrl, 2)
    }

    private fun addMemberMessage(
        uid: Long,
        msg: String,
        name: String,
        headUrl: String,
        userRole: Int
    ) {
        val chatMessage = ChatMessage()
        chatMessage.msgType = 2
        chatMessage.userId = uid
        chatMessage.message = msg
        chatMessage.userName = name
        chatMessage.userAvatar = headUrl
        chatMessage.userRole = userRole
        viewModel.chatMessageList.add(chatMessage)
    }

    private fun addMemberMessage(message: SocketMessage, msg: String) {
        // The line is built from the socket message's extras rather than from the room lists, and
        // the shorter overload gives it role 2.
        addMemberMessage(
            message.extras.userId,
            msg,
            message.extras.userName,
            message.extras.userAvatar
        )
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.d(TAG, "onServiceConnected: 服务与活动成功绑定")
            // The cast expects a JWebSocketClientBinder, which is what binding through the intent
            // in initSocketService yields.
            val binder = service as GlobalSocketService.JWebSocketClientBinder
            liveSocketService = binder.service
            liveMessageSocket = liveSocketService?.liveMessageSocket
            // liveMessageSocket is taken from the service once, at connect time, and the reconnect
            // listener is registered on each connect.
            liveSocketService?.registerReconnectOKMessageListener(reconnectListener)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.d(TAG, "onServiceDisconnected: 服务与活动成功断开")
        }
    }

    /**
     * Senders must use exactly this action. The receiver is registered as not exported, so it does
     * not receive this action from other apps.
     */
    private val CHAT_RECEIVER_ACTION = "com.sy.westudy.live.chatreceiver"
    /**
     * One listener per activity instance, holding the activity, so the same object is passed at
     * every registration.
     */
    private val reconnectListener = ReconnectListener(this)

    /**
     * Records bindService's return value. True means only that the bind request was accepted, not
     * that onServiceConnected has run.
     */
    private var bindSocketSussFlag: Boolean = false
    /**
     * Back is handled on key down and consumed. In landscape it only rotates back to portrait, and
     * in portrait it goes through the exit flow.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                backOrExit()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun backOrExit() {
        if (isLandscape) {
            btnSwitchOrientation()
        } else {
            exitActivity()
        }
    }

    /**
     * Room owners and broadcasters must confirm in a dialog, and both of its choices leave the
     * room. Anyone else leaves directly, or rotates to portrait first when in landscape.
     */
    private fun exitActivity() {
        Log.d(TAG, "exitActivity: 退出房间")
        val userStatus = viewModel.getUserStatusValue()
        if (userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER || userStatus == OpenVideoViewModel.UserStatus.BROADCAST) {
            val leaveRoomDialog: LeaveRoomDialog = LeaveRoomDialog.newInstance(
                viewModel.getBackUserRole(),
                viewModel.isVideoInitialized,
                viewModel.videoPublishers.size
            )
            leaveRoomDialog.setListener(object : LeaveRoomDialog.LeaveCallback {
                override fun onXiamai() {
                    exitRoomRequest()
                }

                override fun onExit() {
                    exitRoomRequest()
                }


            })
            leaveRoomDialog.show(supportFragmentManager, "LiveRoomExitDialog")
        } else {
            Log.d(TAG, "exitActivity: 直接退出房间")
            if (!isLandscape) exitRoomRequest() else btnSwitchOrientation()
        }
    }

    /**
     * The activity finishes whether or not the server call succeeds, so a network error never
     * keeps the user in the room.
     */
    private fun exitRoomRequest() {
        val roomId = viewModel.roomId
        WsHttpApi.exitRoom(roomId, viewModel.userId, object : WsHttpApi.Callback<LiveResponse>() {
            override fun onSuccess(info: LiveResponse) {
                finishApp()
            }

            override fun onError(throwable: Throwable) {
                finishApp()
            }
        })
    }

    /**
     * The recorder is settled (saved or discarded) before the camera is released and the views and
     * handlers are torn down.
     */
    fun finishApp() {
        Log.d(TAG, "finishApp")
        handleTimeLapseRecorderExit()
        createRoomSurfaceView?.release()
        // Cancelling the VIP countdown keeps its onFinish from calling ownerTimeUp after the
        // screen is gone.
        viewModel.noVipLiveTimer?.cancel()
        // Teardown runs before finish(), so receivers, the socket binding and handler posts are
        // released before the activity starts finishing.
        destroyViewAndThing()
        finish()
    }

    /**
     * The server exit is fired without waiting, because its callbacks do nothing. The recorder,
     * camera, countdown and teardown steps below therefore run at once, and the activity stays
     * open.
     */
    private fun exitRoomRequestNotFinishApp() {
        val roomId = viewModel.roomId
        WsHttpApi.exitRoom(roomId, viewModel.userId, object : WsHttpApi.Callback<LiveResponse>() {
            override fun onSuccess(info: LiveResponse) {
            }

            override fun onError(throwable: Throwable) {
            }
        })
        WsHttpApi.exitRoom(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<LiveResponse>() {
            override fun onSuccess(info: LiveResponse) {
            }

            override fun onError(throwable: Throwable) {
            }
        })
        Log.d(TAG, "exitRoomRequestNotFinishApp")
        handleTimeLapseRecorderExit()
        createRoomSurfaceView?.release()
        viewModel.noVipLiveTimer?.cancel()
        destroyViewAndThing()
    }

    /**
     * A recording shorter than 20 minutes is discarded. A longer one is stopped and saved under
     * the room id, without the naming dialog or video processing that stopRecordVideo adds.
     */
    private fun handleTimeLapseRecorderExit() {
        val recorder = viewModel.timeLapseRecorder
        if (recorder != null && recorder.getIsRunning()) {
            if (recorder.isWithin20Minutes()) {
                recorder.notSave()
            } else {
                recorder.stop(viewModel.roomId)
            }
        }
    }


    /**
     * Removing every handler callback here stops the 1 s ticker, the auto-hide timer and any
     * pending delayed exit after teardown.
     */
    override fun destroyViewAndThing() {
        Log.d(TAG, "removeObservers: remove")
        // Renderers are released while viewModel.videoSurface still holds them, before
        // clearResources runs on the ViewModel.
        releaseVideoPublishers()
        doUnRegisterReceiver()
        viewModel.clearResources()
        // Removing the userStatus observers tied to this owner stops userStatusCheck from touching
        // views after teardown.
        viewModel.userStatus.removeObservers(this)
        timeHandler.removeCallbacks(timeRunnable)
        handler.removeCallbacksAndMessages(null)
        handler2.removeCallbacks(runnable2)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Renderers are collected first and released afterwards, so the map is not iterated while its
     * entries are being released. The pictures directory is cleared only when external storage
     * returns a directory.
     */
    private fun releaseVideoPublishers() {
        val videoSurfaces = ArrayList<Any>()
        val surfaceIterator: Iterator<Any> = viewModel.videoSurface.values.iterator()
        while (surfaceIterator.hasNext()) {
            val view: Any = surfaceIterator.next()
            if (view is SurfaceViewRenderer) {
                videoSurfaces.add(view)
            }
        }
        for (surf in videoSurfaces) {
            (surf as SurfaceViewRenderer).release()
        }
        viewModel.videoSurface.clear()
        // Everything under the app's external Pictures directory is deleted, not only this room's
        // files, and deleteRecursively removes subdirectories too.
        val pictures =
            getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        pictures.listFiles()?.forEach { it.deleteRecursively() }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun doRegisterReceiver() {
        // A new receiver object replaces the field on each call, so the previous one has to be
        // unregistered first. initViewsAndEvents does that by calling doUnRegisterReceiver before
        // this.
        chatMessageReceiver = ChatMessageReceiver { message: String ->
            onChatMessageUpdated(
                message
            )
        }
        val intentFilter = IntentFilter(CHAT_RECEIVER_ACTION)
        ContextCompat.registerReceiver(
            this,
            chatMessageReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        val intentFilter2 = IntentFilter()
        intentFilter2.addAction(Intent.ACTION_HEADSET_PLUG) // 监听 有线耳机（3.5mm 插拔）
        intentFilter2.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED) // 监听 蓝牙耳机

        // A new AudioRouteController replaces any earlier one, which doUnRegisterReceiver has
        // already stopped.
        mAudioRouteController = AudioRouteController(this)
        mAudioRouteController!!.start()
    }

    /**
     * This also runs at the start of initViewsAndEvents, before anything is registered. Each step
     * therefore ignores the IllegalArgumentException that a missing registration or binding
     * raises. The audio mode is reset to normal.
     */
    fun doUnRegisterReceiver() {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager.mode = AudioManager.MODE_NORMAL
        try {
            unbindService(serviceConnection)
        } catch (ignored: IllegalArgumentException) {
        }
        try {
            unregisterReceiver(chatMessageReceiver)
        } catch (ignored: IllegalArgumentException) {
        }
        try {
            mAudioRouteController?.stop()
        } catch (ignored: IllegalArgumentException) {
        }


    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViewsAndEvents() {
        // Clearing earlier registrations first means a repeated init does not leave a second
        // receiver or binding behind.
        doUnRegisterReceiver()
        // The ViewModel is initialized before the socket service, receivers and lists, since those
        // read its room id, user id and lists.
        viewModel.init(this)
        initSocketService()
        doRegisterReceiver()
        initEventbus()
        initRecyclerVideo()
        initRecyclerAudience()
        // initRecyclerChat hands chatMessageList itself to the adapter, so the add helpers only
        // append, and one notify shows the change.
        initRecyclerChat()
        updateAudienceNum()

        // Before the LiveData has a value, the user is treated as CLOSED, so the owner-only views
        // stay hidden.
        val userStatus = viewModel.userStatus.value ?: OpenVideoViewModel.UserStatus.CLOSED
        userStatusCheck(userStatus)
        showControlContainer()

        // The camera preview lives in flView. userStatusCheck attaches it to emptyContainer only
        // for the room owner.
        flView = FrameLayout(this)
        // The preview is set up inside flView with the current orientation. Later orientation
        // changes rebuild only the recorder's bitmap provider.
        createRoomSurfaceView = CreateRoomSurfaceCameraX(this)
        createRoomSurfaceView?.init(flView!!, isLandscape)

        // This hook lets the ViewModel push later room data through updateRoomUI, the same path
        // the initial join takes.
        viewModel.updateRoomUIFunction { roomInfo, roomStatus -> updateRoomUI(roomInfo, roomStatus) }

        val userStatusLiveData = viewModel.userStatus
        // Each later status value reruns userStatusCheck, so the owner panel and header follow
        // role changes while the screen is open.
        userStatusLiveData.observe(this) { value2: OpenVideoViewModel.UserStatus? ->
            userStatusCheck(
                value2!!
            )
        }
        // avatarBadge toggles the orientation, as back does in landscape.
        bind.avatarBadge.setOnClickListener { view -> btnSwitchOrientation() }
        // Only non-empty text is sent, and whitespace counts as text. After sending, the field is
        // cleared and hideSoftInput moves focus to the chat list.
        bind.sendButton?.setOnClickListener { v ->
            val text = bind.inputField?.text.toString()
            if (!TextUtils.isEmpty(text)) {
                sendTextSocketMessage(text)
                bind.inputField?.setText("")
                hideSoftInput(v)
            }
        }
        // Losing focus also clears the draft, so typed text that was never sent is dropped.
        bind.inputField?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                bind.sendButton?.visibility = View.VISIBLE
                bind.headerLayout?.visibility = View.GONE
            } else {
                bind.sendButton?.visibility = View.GONE
                bind.headerLayout?.visibility = View.VISIBLE
                bind.inputField?.setText("")
            }
        }

        // Each tap creates a new chat dialog and stores it in liveRoomChatDialog, replacing the
        // earlier reference. The listener is attached after show.
        bind.chatButton?.setOnClickListener { view ->
            liveRoomChatDialog = LiveRoomChatDialog()
            liveRoomChatDialog!!.show(supportFragmentManager, "LiveRoomChatDialog")
            liveRoomChatDialog?.setListener(ChatInputDialogListener(this))
        }
        // The divider under the input shows only in light mode.
        bind.inputDivider?.visibility = if (isDark) View.GONE else View.VISIBLE
        run {
            val layout3 = bind.commentPanel
            if (layout3 != null) {
                val layoutParams = layout3.layoutParams
                // The margin changes only when the panel has margin layout params; with any other
                // params type the panel keeps its layout.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    // The top margin is 10 dp in dark mode and 3 dp otherwise. For example, at
                    // density 2.0 that is 20 px or 6 px.
                    layoutParams.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, if (this@PrivateOpenViduActivityNewUIKt.isDark) 10f else 3f,
                        layout3.resources.displayMetrics
                    ).toInt()
                    // Assigning layoutParams again makes the view request a layout, so the new
                    // margin takes effect.
                    layout3.layoutParams = layoutParams
                }
            }
        }
        // Tapping commentDivider toggles the controls through showControlContainer, which honours
        // the lock state.
        bind.commentDivider?.setOnClickListener { view ->
            showControlContainer()
        }
        // speedButton goes straight to exitActivity even in landscape, whereas backButton and
        // emptyText go through backOrExit, which rotates back to portrait first.
        bind.speedButton?.setOnClickListener { btn ->
            exitActivity()
        }
        bind.backButton.setOnClickListener { btn ->
            backOrExit()
        }
        bind.emptyText.setOnClickListener { btn ->
            backOrExit()
        }
        // The report screen gets the reporting user, type 1, the room id and the room owner as the
        // complained-about user.
        bind.emptyImage.setOnClickListener { btn ->
            val intent = Intent(this@PrivateOpenViduActivityNewUIKt, ReportActivity::class.java)
            intent.putExtra("userId", viewModel.userId)
            intent.putExtra("type", 1)
            intent.putExtra("roomId", viewModel.roomId)
            intent.putExtra("complainedUserId", viewModel.roomOwnerId)
            startActivity(intent)
            //举报
        }
        // The reveal is anchored at this button, so the circle grows from or shrinks to its
        // centre.
        bind.emojiButton.setOnClickListener { view ->

            circularThemeSwitchReveal(bind.emojiButton)
        }
        // The sun icon shows in dark mode and the moon in light mode.
        bind.emojiButton.setImageResource(
            if (isDark) R.drawable.icon_room_sun else R.drawable.icon_room_moon
        )
        // The unlock image shows while auto-hide is on, and the lock image while the controls are
        // pinned.
        bind.lockButton?.setImageResource(
            if (viewModel.isAutoHideEnabled) R.drawable.ic_live_player_unlock else R.drawable.ic_live_player_lock
        )

        // isAutoHideEnabled = true means unlocked, so the controls hide after 10 s. Locking
        // cancels the pending hide and keeps the controls shown.
        bind.lockContainer?.setOnClickListener { view ->
            viewModel.isAutoHideEnabled = !viewModel.isAutoHideEnabled
            bind.lockButton?.setImageResource(
                if (viewModel.isAutoHideEnabled) R.drawable.ic_live_player_unlock else R.drawable.ic_live_player_lock
            )
            if (viewModel.isAutoHideEnabled) {
                Toast.makeText(this, "工具栏已解锁", Toast.LENGTH_LONG).show()
                showControlsAndResetHideTimer()
            } else {
                Toast.makeText(this, "工具栏已锁定", Toast.LENGTH_LONG).show()
                handler2.removeCallbacks(runnable2)
                showControlViews()
            }
        }

        val window = this@PrivateOpenViduActivityNewUIKt.window
        // The content draws behind the system bars, with a transparent navigation bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        @Suppress("DEPRECATION")
        window.navigationBarColor = Color.TRANSPARENT
        // Controls start visible with the 10 s hide pending. Recording setup follows once all
        // views and listeners exist.
        showControlsAndResetHideTimer()
        initVideoRecording()

        // These controls from the shared player layout are hidden on this screen.
        bind.nextButton?.visibility = View.GONE
        bind.vipBadge?.visibility = View.GONE
        bind.shareButton?.visibility = View.GONE
        bind.relatedList.visibility = View.GONE
        bind.episodePanel?.visibility = View.GONE
        bind.muteViewersButton.visibility = View.GONE
        bind.progressContainer.visibility =  View.GONE
        bind.videoContainer.visibility = View.GONE
        bind.loadingContainer?.visibility = View.GONE
        bind.bufferingContainer.visibility = View.GONE
        // Only the room owner keeps headerLayout visible; userStatusCheck applies the same rule
        // when the status changes.
        if (viewModel.getUserStatusValue() != OpenVideoViewModel.UserStatus.ROOM_OWNER) bind.headerLayout?.visibility = View.GONE
    // controlBar is raised above the preview and lists, and updateRoomUI raises it again after
    // each refresh.
    bind.controlBar.bringToFront()
        bind.topShadow.visibility = View.VISIBLE
        bind.avatarBadge.visibility = View.VISIBLE
        bind.emojiButton.visibility = View.VISIBLE
    }

    private var privateVideoBitmapProvider: PrivateVideoBitmapProvider? = null
    /**
     * Without the recorder service singleton, the recording controls are hidden and no recording
     * listeners are attached. The recorder itself is kept on the ViewModel, so it survives the
     * activity being recreated.
     */
    private fun initVideoRecording() {
        Log.d(TAG, "initVideoRecording: init")
        timeLapseRecorderService = TimeLapseRecorderService.Companion.getInstance()
        if (timeLapseRecorderService == null) {
            Log.e(TAG, "initVideoRecording: timeLapseRecorder2Service 未初始化")
            bind.topShadow.visibility = View.GONE
            bind.footerContainer.visibility = View.GONE

        } else {
            if (viewModel.timeLapseRecorder == null) {
                viewModel.timeLapseRecorder =
                    TimeLapseRecorder(this)
            }
            // Flipping is refused while the camera is paused. A successful flip rebuilds the
            // bitmap provider, because the provider is built from the current camera selector.
            bind.castButton.setOnClickListener { view ->
                if (viewModel.pauseVideo) {
                    Toast.makeText(this, "请先开启摄像头", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                Log.d(TAG, "bcRoomReverse: ")
                createRoomSurfaceView?.switchCamera()
                Toast.makeText(this, "摄像头已翻转", Toast.LENGTH_LONG).show()
                updatePrivateVideoBitmapProvider(getLandscapeDirection())
            }
            // The listeners below capture this recorder instance, so they keep using it even if
            // viewModel.timeLapseRecorder is later replaced.
            val timeLapseRecorder = viewModel.timeLapseRecorder!!
            // A recorder kept on the ViewModel may already be running when the activity is
            // recreated, so the recording UI is restored from its state.
            if (timeLapseRecorder.getIsRunning()) {
                updateRecordingUI(timeLapseRecorder)
            }
            updatePrivateVideoBitmapProvider(getLandscapeDirection())
            bind.footerContainer.setOnClickListener { v ->
                Log.d(TAG, "btnStartRecording: OnClick  录制")
                // This control only pauses. Resuming goes through topShadow or the resume dialog.
                if (timeLapseRecorder.getIsRunning()) {
                    pauseRecordVideo(timeLapseRecorder)
                    Toast.makeText(this, "Vlog已暂停", Toast.LENGTH_LONG).show()
                }
            }
            bind.followContainer?.setOnClickListener { v ->
                showVlogMoreDialog()
            }
            bind.tagContainer?.setOnClickListener { view ->
                bind.tagPanel?.let {
                    it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
            bind.topShadow.setOnClickListener { v ->
                Log.d(TAG, "btnStartRecording: OnClick 录制按钮点击")
                // A running, paused recording resumes. A running, active recording goes to the
                // stop dialog. When nothing is running, a new recording starts, unless an earlier
                // video is still being processed.
                if (timeLapseRecorder.getIsRunning()) {
                    if (timeLapseRecorder.getIsPaused()) {
                        Log.d(TAG, "btnStartRecording: 当前暂停中,开始录制")
                        resumeRecordVideo(timeLapseRecorder)
                    } else {
                        stopVideoDialog(timeLapseRecorder)
                        Log.d(TAG, "btnStartRecording: 当前录制中，结束录制")
                    }
                } else {
                    if (timeLapseRecorderService != null && timeLapseRecorderService!!.isProcessingVideo()) {
                        Log.d(TAG, "btnStartRecording: 当前正在处理视频")
                        Toast.makeText(this, "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT).show()
                    } else {
                        Log.d(TAG, "btnStartRecording: 开始录制")
                        startRecordVideo(timeLapseRecorder)
                    }
                }
            }
        }
    }

    /**
     * Each call builds a fresh provider for the current camera and orientation at 1920x1080,
     * replacing the no-op provider that onPause installs.
     */
    private fun updatePrivateVideoBitmapProvider(i: Int) {
        // createRoomSurfaceView must exist before this runs. Every caller here passes the
        // direction from getLandscapeDirection.
        val cameraName = createRoomSurfaceView!!.getCameraSelector()
        val provider = PrivateVideoBitmapProvider(createRoomSurfaceView, 1920, 1080, i, cameraName)
        privateVideoBitmapProvider = provider
        viewModel.timeLapseRecorder?.updateBitmapProvider(provider)
    }

    private var timeLapseRecorderService: TimeLapseRecorderService? = null

    /**
     * The mute entries are hidden, but each menu item still forwards to its matching on-screen
     * button through performClick.
     */
    private fun showVlogMoreDialog() {
        BottomDialog.build().setBackgroundColor(getThemeColor(R.attr.colorPrimary)).setCustomView(object : OnBindView<BottomDialog>(R.layout.dialog_more_bottom_new) {

                override fun onBind(dialog: BottomDialog, v: View) {

                    v.findViewById<TextView>(R.id.jingyinLabel).visibility = View.GONE
                    v.findViewById<View>(R.id.jingyinDivider).visibility = View.GONE
                    v.findViewById<TextView>(R.id.jingyinViewers).visibility = View.GONE
                    v.findViewById<View>(R.id.jingyinViewersDivider).visibility = View.GONE

                    val qiehuanLabel: TextView = v.findViewById(R.id.qiehuanLabel)
                    qiehuanLabel.setOnClickListener { view ->
                        dialog.dismiss()
                        bind.castButton?.performClick()
                    }
                    val jingyinLabel: TextView = v.findViewById(R.id.jingyinLabel)
                    jingyinLabel.setOnClickListener { view ->
                        dialog.dismiss()
                        bind.muteButton?.performClick()
                    }
                    val jingyinViewers: TextView = v.findViewById(R.id.jingyinViewers)
                    jingyinViewers.setOnClickListener { view ->
                        dialog.dismiss()
                        bind.muteViewersButton?.performClick()
                    }

                    val backLabel: TextView = v.findViewById(R.id.tuichuLabel)
                    backLabel.setOnClickListener { view ->
                        dialog.dismiss()
                        exitActivity()
                    }
                }
            }).show()
    }


    @SuppressLint("SetTextI18n")
    internal fun updateRecordingUI(timeLapseRecorder: TimeLapseRecorder) {
        if (timeLapseRecorder.getIsRunning()) {
            // The running layout shows the footer bar, follow container and stop controls, hides
            // surfaceContainer, subtitleContainer and tagPanel, and starts the vlog pulse.
            bind.footerBar?.visibility = View.VISIBLE
            bind.tagPanel?.visibility = View.GONE
            startVlogPulse()
            bind.followContainer?.visibility = View.VISIBLE
            bind.surfaceContainer?.visibility = View.GONE
            bind.subtitleContainer?.visibility = View.GONE
            bind.footerContainer.visibility = View.VISIBLE
            bind.topShadow.visibility = View.VISIBLE
            bind.moreButton.setImageResource(R.drawable.icon_more_recording)
            // While paused, the footer is hidden and the label offers "继续". While running, it
            // offers "结束".
            if (timeLapseRecorder.getIsPaused()) {
                bind.footerContainer.visibility = View.GONE
                bind.currentTimeText.text = "继续"
                bind.moreButton.setImageResource(R.drawable.icon_resume_recording)
            } else {
                bind.currentTimeText.text = "结束"
            }
        } else {
            // The idle layout reverses that: the label reads vlog, the pulse stops, the footer is
            // hidden, and the surface and subtitle containers show again.
            bind.footerBar?.visibility = View.GONE
            stopVlogPulse()
            bind.followContainer?.visibility = View.GONE
            bind.surfaceContainer?.visibility = View.VISIBLE
            bind.subtitleContainer?.visibility = View.VISIBLE
            bind.footerContainer.visibility = View.GONE
            bind.topShadow.visibility = View.VISIBLE
            bind.currentTimeText.text = "vlog"
            bind.moreButton.setImageResource(R.drawable.icon_resume_recording)
        }
    }

    private fun startVlogPulse() {
        val k0: View = bind.tagDivider ?: return
        // The pulse starts only when no animation is attached, so the 1 s ticker does not restart
        // it each second. Opacity fades from 1.0 to 0.35 and back, 650 ms each way.
        if (k0.animation != null) return
        val a: AlphaAnimation = AlphaAnimation(1.0f, 0.35f)
        a.duration = 650
        a.repeatMode = AlphaAnimation.REVERSE
        a.repeatCount = AlphaAnimation.INFINITE
        k0.startAnimation(a)
    }

    /**
     * Uses the same guard and fade as startVlogPulse, on bottomShadow. The ticker calls it every
     * second while an unpaused recording runs.
     */
    private fun startLiveIndicatorPulse() {
        val target: View = bind.bottomShadow ?: return
        if (target.animation != null) return
        val a: AlphaAnimation = AlphaAnimation(1.0f, 0.35f)
        a.duration = 650
        a.repeatMode = AlphaAnimation.REVERSE
        a.repeatCount = AlphaAnimation.INFINITE
        target.startAnimation(a)
    }

    /**
     * Clearing the animation leaves alpha at its last animated value, so it is reset to fully
     * opaque.
     */
    private fun stopVlogPulse() {
        val k0: View = bind.tagDivider ?: return
        k0.clearAnimation()
        k0.alpha = 1.0f
    }

    /**
     * Mirrors stopVlogPulse for bottomShadow, returning the border to full opacity.
     */
    private fun stopLiveIndicatorPulse() {
        val target: View = bind.bottomShadow ?: return
        target.clearAnimation()
        target.alpha = 1.0f
    }


    private fun refreshVlogRetainDialogViews(v: View, timeLapseRecorder: TimeLapseRecorder) {
        val remainingMs = timeLapseRecorder.getRemainingTo20MinMs()
        // Minutes are rounded up with a minimum of 1. For example, 61000 ms gives 2 and 1 ms gives
        // 1. Progress is the recorded share of 20 minutes: 300000 ms remaining gives 75.
        val minLeft = ((remainingMs + 59999) / (60 * 1000)).toInt().coerceAtLeast(1)
        val progress = ((20 * 60L * 1000L - remainingMs) * 100 / (20 * 60L * 1000L)).toInt()
        // Each find is nullable, so a view missing from the layout is skipped instead of failing.
        val recordedTimeText: TextView? = v.findViewById(R.id.recordedTimeText)
        recordedTimeText?.text = timeLapseRecorder.getElapsedTime() // 获取录制时长

        val descText: TextView? = v.findViewById(R.id.descText)
        descText?.text = if (remainingMs <= 0L) {
            "已录满 20 分钟，点「结束」即可保存你的学习Vlog"
        } else {
            "再录 $minLeft 分钟就能生成你的学习Vlog，自动保存在「我的-视频Vlog」"
        }

        val progressBar: ProgressBar? = v.findViewById(R.id.progressBar)
        var value = progress
        // Past 20 minutes the remaining time can drop to zero or below, which pushes the computed
        // progress over 100, so it is clamped to 0..100.
        if (value < 0) value = 0
        if (value > 100) value = 100
        progressBar?.progress = value
    }

    /**
     * The bound view is stored so the ticker can refresh its countdown. Confirming "确定结束" discards
     * the recording, resets the UI, and then runs onNext.
     */
    private fun showVlogRetainDialog(timeLapseRecorder: TimeLapseRecorder, onNext: () -> Unit) {
        BottomDialog.build()
            .setBackgroundColor(getThemeColor(R.attr.colorPrimary))
            .setAllowInterceptTouch(true)
            .setCustomView(object : OnBindView<BottomDialog>(R.layout.dialog_vlog_retain_new) {

                override fun onBind(dialog: BottomDialog, v: View) {
                    vlogRetainView = v
                    refreshVlogRetainDialogViews(v, timeLapseRecorder)
                    val btnContinue: TextView = v.findViewById(R.id.btnContinue)
                    // Continuing only closes the sheet. vlogRetainView stays set until the ticker
                    // finds the view detached.
                    btnContinue.setOnClickListener { dialog.dismiss() }
                    val btnEnd: TextView = v.findViewById(R.id.btnEnd)
                    btnEnd.setOnClickListener {
                        MessageDialog.build()
                            .setTheme(dialogXGetTheme())
                            .setTitle("放弃本次录制？")
                            .setMessage("结束后已录内容将不会保存，确定要结束吗？")
                            .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogButtonTextColor)))
                            .setCancelTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogButtonTextColor)))
                            .setOkButton("确定结束") { messageDialog, view ->
                                vlogRetainView = null
                                dialog.dismiss()
                                viewModel.timeLapseRecorder?.notSave()
                                updateRecordingUI(timeLapseRecorder)
                                onNext()
                                false
                            }
                            .setCancelButton("继续录制") { messageDialog, view -> false }
                            .show()
                    }
                }
            })
            .show()
    }

    /**
     * Under 20 minutes, ending a recording means discarding it, so the retain dialog is shown.
     * From 20 minutes on, the user confirms a save instead.
     */
    private fun stopVideoDialog(timeLapseRecorder: TimeLapseRecorder, onNext: () -> Unit = {}) {
        if (timeLapseRecorder.isWithin20Minutes()) {
            Log.d(TAG, "stopVideoDialog: 还在20分钟内")
            showVlogRetainDialog(timeLapseRecorder, onNext)
        } else {
            Log.d(TAG, "stopVideoDialog: 结束录制并保存")
            // Button texts and listeners are set by separate calls, and the later setOkButton and
            // setCancelButton calls supply the click actions. Cancelling only closes the dialog
            // and leaves the recording running.
            MessageDialog.build()
                .setTheme(dialogXGetTheme())
                .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogButtonTextColor)))
                .setCancelTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogButtonTextColor)))
                .setTitle("结束录制并保存视频记录")
                .setMessage("已录满 20 分钟，结束后将生成你的学习Vlog")
                .setOkButton("结束录制")
                .setCancelButton("继续录制")
                .setCancelable(true)
                .setCancelButton { dialog, v -> false }
                .setOkButton { dialog, v ->
                    stopRecordVideo(timeLapseRecorder, onNext)
                    false
                }
                .show()
        }
    }

    /**
     * If stop returns no file, onNext still runs, so the caller's follow-up is not blocked. Both
     * buttons of the naming dialog process the video. A name is stored only when the input is
     * non-empty.
     */
    private fun stopRecordVideo(timeLapseRecorder: TimeLapseRecorder, onNext: () -> Unit = {}) {
        Log.d(TAG, "stopRecordVideo: 结束视频")
        // stop returns the saved file, or null when it cannot stop. It runs before the UI update
        // so the idle layout reflects the stopped state.
        val savePath = timeLapseRecorder.stop(viewModel.roomId)
        if (savePath == null) {
            Log.e(TAG, "stopRecordVideo: 无法结束")
            Toast.makeText(this, "无法结束，请稍后重试", Toast.LENGTH_SHORT).show()
            onNext()
            return
        }
        updateRecordingUI(timeLapseRecorder)
        // Without the service, the recorded file is kept but neither named nor processed, and
        // onNext does not run.
        if (timeLapseRecorderService == null) return
        // The suggested name is Vlog followed by the recorder's name from its start time, and the
        // user can edit it.
        val s = "Vlog" + timeLapseRecorder.getTaskNameFromStartTime()
        InputDialog("保存视频", null, "确定", "取消", s)
            .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogButtonTextColor)))
            .setCancelTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogButtonTextColor)))
            .setCancelable(false)
            .setOkButton { dialog, v, inputStr ->
                if (inputStr.length > 0) {
                    timeLapseRecorderService!!.addTaskName(savePath, inputStr)
                }
                videoProcessing(savePath, timeLapseRecorderService!!, onNext)
                false
            }
            .setCancelButton { dialog, v, str ->
                videoProcessing(savePath, timeLapseRecorderService!!, onNext)
                false
            }
            .setTheme(dialogXGetTheme())
            .show()
    }

    /**
     * Only one video is processed at a time. onNext runs only on Success. If processing fails to
     * start or fails at once, the progress dialog is dismissed here.
     */
    private fun videoProcessing(savePath: File, timeLapseRecorderService: TimeLapseRecorderService, onNext: () -> Unit = {}) {
        Log.d(TAG, "videoProcessing: savePath:" + savePath)
        if (timeLapseRecorderService.isProcessingVideo()) {
            Log.d(TAG, "videoProcessing: 当前有视频合并中")
            Toast.makeText(this, "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT).show()
            return
        }
        timeLapseRecorderService.showMessageDialog(this)
        // Only the Success state is acted on in this callback; every other state is only logged.
        val start = timeLapseRecorderService.startVideoProcessing(savePath) { state2 ->
            Log.d(TAG, "callback: progress:" + state2.progress + " msg:" + state2.msg + " state.type:" + state2.type)
            if (state2.type == FFmpegStatus.Success) {
                // The safe call skips storing the vlog state when SharedPreUtil.getInstance
                // returns null, and the success dialog still shows.
                SharedPreUtil.getInstance()?.saveVlogState(1)
                MessageDialog.build()
                    .setTheme(dialogXGetTheme())
                    .setTitle("Vlog生成完成")
                    .setMessage("已保存到「我的-视频Vlog」，快去看看吧～")
                    .setOkTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogButtonTextColor)))
                    .setCancelTextInfo(TextInfo().setFontColor(getThemeColor(R.attr.dialogButtonTextColor)))
                    .setOkButton("去查看") { _, _ ->
                        startActivity(
                            Intent(
                                this,
                                VlogVideoListActivity::class.java
                            )
                        )
                        false
                    }
                    .setCancelButton("留在房间继续学") { _, _ -> false }
                    .show()
                onNext()
            }
        }
        Log.d(TAG, "result: status:" + start.status + " messages:" + start.message)
        if (start.status == FFmpegStatus.NotStarted || start.status == FFmpegStatus.Failed) {
            timeLapseRecorderService.dismissMessageDialogMessage()
        }
    }

    /**
     * The footer visibility is set again after updateRecordingUI, so the state is explicit for the
     * resumed recording.
     */
    private fun resumeRecordVideo(timeLapseRecorder: TimeLapseRecorder) {
        Log.d(TAG, "resumeRecordVideo: resumeRecording")
        timeLapseRecorder.resumeRecording()
        updateRecordingUI(timeLapseRecorder)
        bind.footerContainer.visibility = View.VISIBLE
    }

    private fun pauseRecordVideo(timeLapseRecorder: TimeLapseRecorder) {
        Log.d(TAG, "pauseRecordVideo: pauseRecording")
        timeLapseRecorder.pauseRecording()
        updateRecordingUI(timeLapseRecorder)
        // Hiding the footer matches the paused branch of updateRecordingUI, so the pause control
        // disappears until the recording resumes.
        bind.footerContainer.visibility = View.GONE
    }

    /**
     * Recording starts only after the user confirms in the start dialog.
     */
    private fun startRecordVideo(timeLapseRecorder: TimeLapseRecorder) {
        showDialog {
            Log.d(TAG, "startRecordVideo: startRecording")
            timeLapseRecorder.start()
            updateRecordingUI(timeLapseRecorder)
        }
    }

    // 开始录制前的提示弹窗，横屏与竖屏使用不同样式
    private fun showDialog(onConfirm: () -> Unit) {
        if (isLandscape) {
            val dialog = CustomDialog.build()
            // parseColor reads #AARRGGBB, so 4D makes the mask black at 77 of 255 opacity, about
            // 30%.
            dialog.setMaskColor(Color.parseColor("#4D000000"))
            dialog.setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_vlog_start_new) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    v.findViewById<View>(R.id.btnStartVlog).setOnClickListener {
                        dialog.dismiss()
                        onConfirm()
                    }
                }
            })
            dialog.show()
        } else {
            // The portrait sheet cannot be cancelled, so only btnStartVlog closes it; the
            // landscape dialog above sets no such flag.
            BottomDialog.build()
                .setBackgroundColor(getThemeColor(R.attr.colorPrimary))
                .setCancelable(false)
                .setCustomView(object : OnBindView<BottomDialog>(R.layout.dialog_vlog_start_new) {
                    override fun onBind(dialog: BottomDialog, v: View) {
                        v.findViewById<View>(R.id.btnStartVlog).setOnClickListener {
                            dialog.dismiss()
                            onConfirm()
                        }
                    }
                })
                .show()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerAudience() {
        val audiences = viewModel.audiences
        val roomPublisherMax = viewModel.roomPublisherMax
        val userId = viewModel.userId
        // The adapter holds the ViewModel's own lists, so updateVideoSurface refills them in place
        // and only notifies.
        audienceAdapter = AudienceAdapterNewUIKt(
            viewModel.videoPublishers, audiences, roomPublisherMax, userId, this
        )
        // Both spacings are converted from dp to pixels. At density 3.0, 2 dp is 6 px and 4 dp is
        // 12 px.
        val itemDecoration = SpacingItemDecoration(DensityUtil.dpToPx(this, 2.0f), 0, false)
        itemDecoration.setFirstItemPadding(DensityUtil.dpToPx(this, 4.0f))
        bind.audienceList.addItemDecoration(itemDecoration)
        bind.audienceList.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL,  /*是否反转 recyclerView*/
            false
        )
        bind.audienceList.adapter = audienceAdapter
        // The adapter gets the role here at creation and again on every refresh in updateRoomUI
        // and updateVideoSurface.
        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        audienceAdapter?.notifyDataSetChanged()
    }


    /**
     * The service is started as well as bound, so it does not depend on this binding alone. The
     * binding supplies liveMessageSocket once onServiceConnected runs.
     */
    fun initSocketService() {
        GlobalSocketService.start(this)
        val intent = Intent(this, GlobalSocketService::class.java)
        bindSocketSussFlag = bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        val chatMessageList = viewModel.chatMessageList
        val swipeRecyclerView = bind.swipeList
        // Touching the chat list takes focus from the input field. That triggers its focus-loss
        // branch, which hides the send button and clears the draft.
        swipeRecyclerView?.setOnTouchListener { view, motionEvent ->
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.requestFocus()
            false
        }
        // The adapter reads theme colours through getThemeColor and routes message menu actions to
        // ChatMessageMenuHandler.
        chatViewKtAdapter = ChatViewKtAdapter(
            this, chatMessageList,
            this::getThemeColor,
            ChatMessageMenuHandler)
        val itemDecoration = SpacingItemDecoration(DensityUtil.dpToPx(this, 16f), 1, true)
        swipeRecyclerView?.let {
            it.addItemDecoration(itemDecoration)
            it.layoutManager = LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,  /*是否反转 recyclerView*/
                false
            )
            it.adapter = chatViewKtAdapter
            // The list opens at its newest message.
            it.scrollToPosition(chatMessageList.size - 1)
            chatViewKtAdapter?.notifyDataSetChanged()
        }
    }

    fun initEventbus() {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        event.fromScreen
    }


    internal var liveRoomChatDialog: LiveRoomChatDialog? = null

    fun hideSoftInput(view: View) {
        // Moving focus to the chat list takes it from the input field, whose focus listener then
        // hides the send button and clears the draft.
        bind.swipeList?.isFocusable = true
        bind.swipeList?.isFocusableInTouchMode = true
        bind.swipeList?.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun showIME(editText: EditText) {
        // showSoftInput with flag 0 asks the input method to show for this field once it holds
        // focus.
        editText.requestFocus()
        editText.isFocusableInTouchMode = true
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    override fun switchToLandscapeListener() {
        // A rotation rebuilds the recorder's bitmap provider with the new direction, so captured
        // frames follow the orientation.
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
    }

    /**
     * Holds the latest time-up dialog; ownerTimeUp replaces it on each call.
     */
    private var ownLiveBuyDialog: InfoDialog? = null

    /**
     * Only room owners and broadcasters get a countdown, and only one timer exists at a time. The
     * check is repeated in the callback because the request is asynchronous. freeTimes is in
     * minutes: 30 gives 1,800,000 ms. If liveExperience is null, no timer is started.
     */
    private fun updateUserVipInfo() {

        val userStatus2 = viewModel.getUserStatusValue()
        if (userStatus2 == OpenVideoViewModel.UserStatus.ROOM_OWNER || userStatus2 == OpenVideoViewModel.UserStatus.BROADCAST) {
            if (viewModel.noVipLiveTimer != null) {
                return
            }
            WsHttpApi.getVipGatherInfo(
                viewModel.userId,
                object : WsHttpApi.Callback<UserVipGatherInfo>() {
                    override fun onSuccess(userVipGather: UserVipGatherInfo) {
                        val liveExperience = userVipGather.liveExperience ?: return
                        val i =
                            (liveExperience.freeTimes * 60 * 1000)
                        if (viewModel.noVipLiveTimer != null) {
                            return
                        }
                        Log.d(TAG, "onSuccess: noVipLiveLeftTime:$i")
                        viewModel.noVipLiveTimer =
                            object : CountDownTimer(i.toLong(), 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                }

                                override fun onFinish() {
                                    ownerTimeUp()
                                }
                            }.start()
                    }
                })
        }
    }

    /**
     * The ticker's pending post is removed before it is reposted with zero delay, so repeated room
     * updates never run two chains.
     */
    private fun updateRoomUI(data: Data, operation: UserVideoOperation) {
        // The room data is stored first, so the steps after it read the new room id and role.
        viewModel.onSuccessSetData(data)
        audienceAdapter?.setUserRole(data.userRole)
        audienceAdapter?.setMaxRoomNum(data.roomPublisherMax)
        // The socket channel and HTTP heartbeat are set again on every refresh, not only on the
        // first join.
        liveSocketService?.setChannel(viewModel.roomId)
        liveSocketService?.startHttpBeat()
        refreshVideoView(data, operation.refreshStrategy)
        timeHandler.removeCallbacks(timeRunnable)
        timeHandler.postDelayed(timeRunnable, 0)
        updateAudienceNum()
        updateUserVipInfo()
        bind.controlBar.bringToFront()
    }

    private fun refreshVideoView(data: Data, refreshStrategy: RefreshStrategy) {
        // The strategy picks which lists to refill. Any other strategy refills none, while the
        // rest of updateRoomUI still runs.
        when (refreshStrategy) {
            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST -> {
                updateVideoSurface(data.audiences)
                updateVideoPublishers(data.publishers)
            }
            RefreshStrategy.REFRESH_VIDEO_LIST -> {
                updateVideoPublishers(data.publishers)
            }
            RefreshStrategy.REFRESH_ONLINE_LIST -> {
                updateVideoSurface(data.audiences)
            }
            else ->  {

            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoSurface(audiences: List<Audiences>) {
        val audiencesList: MutableList<Audiences> = viewModel.audiences
        // clear and addAll keep the same list object that the adapter holds. Assigning a new list
        // would leave the adapter showing the old one.
        audiencesList.clear()
        audiencesList.addAll(audiences)
        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        audienceAdapter!!.notifyDataSetChanged()
    }

    /**
     * Surfaces are kept only for users who are still publishing. Stale ids are collected first and
     * then removed, so the key set is not changed while it is being iterated. Removed surfaces are
     * not released here.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(publishers: List<Publishers>) {
        val videoPublisherList = viewModel.videoPublishers
        val videoSurfaceHashMap = viewModel.videoSurface
        videoPublisherList.clear()
        videoPublisherList.addAll(publishers)
        val removeList = ArrayList<Long>()
        // Every surface key is compared with every publisher, and the inner loop keeps going after
        // a match, so the cost grows with the product of the two sizes.
        for (id: Long in videoSurfaceHashMap.keys) {
            var flag = false
            for (publishersInfo: Publishers in videoPublisherList) {
                if (publishersInfo.userId == id) flag = true
            }
            if (!flag) removeList.add(id)
        }
        for (id: Long in removeList) {
            videoSurfaceHashMap.remove(id)
        }
    }

    private fun uploadSnapshot() {
        val userStatus = viewModel.getUserStatusValue()
        Log.d(TAG, "uploadSnapshot: start snapshot:" + viewModel.snapshot + " getUserStatus:" + userStatus)
        if (viewModel.snapshot == 0) return
        if (userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER && userStatus != OpenVideoViewModel.UserStatus.BROADCAST) return
        // The scale, compress and upload steps run inside the provider's callback. While no
        // provider exists yet, nothing is captured.
        privateVideoBitmapProvider?.getBitmapSnapshot { bitmap: Bitmap ->
            // 按高度 1000 等比缩放后压缩为 JPEG 上传
            val targetWidth = (bitmap.width * (1000.toFloat() / bitmap.height)).toInt()
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, 1000, true)
            val stream = ByteArrayOutputStream()
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)
            val jpegData = stream.toByteArray()
            Log.d(TAG, "jpegSize: " + jpegData.size + " bytes, size = " + targetWidth + "x1000")
            val requestBody = jpegData.toRequestBody("image/jpeg".toMediaType())
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            // The form part is named files, and the file name is the current time in milliseconds
            // plus .jpg.
            builder.addFormDataPart("files", System.currentTimeMillis().toString() + ".jpg", requestBody)
            // Both upload callbacks do nothing, so a failed snapshot is simply followed by the
            // next one 15 ticks later.
            WsHttpApi.uploadSnapshot(builder.build(), object : WsHttpApi.Callback<UploadImgResponse>() {
                override fun onSuccess(info: UploadImgResponse) {
                }

                override fun onError(throwable: Throwable) {
                }
            })
        }
    }


    /**
     * Type 300 and a toId equal to the room id match the chat branch and the room filter in
     * onChatMessageUpdated. If the socket is missing or closed, the message is dropped without
     * notice.
     */
    fun sendTextSocketMessage(msg: String) {
        val jo = JSONObject()
        try {
            jo.put("connectType", "app")
            jo.put("type", 300)
            jo.put("message", msg)
            jo.put("fromUserId", viewModel.userId)
            jo.put("toId", viewModel.roomId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (liveMessageSocket != null && liveMessageSocket!!.isOpen) {
            liveMessageSocket!!.send(jo.toString())
        }
    }

    private fun showControlsAndResetHideTimer() {
        // Removing the pending hide first makes repeated calls restart the 10 s window instead of
        // stacking hides.
        handler2.removeCallbacks(runnable2)
        showControlViews()
        // The controls hide again after 10 s unless this is called again first.
        handler2.postDelayed(runnable2, 10000)
    }

    private fun showControlViews() {
        // INVISIBLE keeps the danmaku views' space in the layout, so the layout around them does
        // not shift.
        bind.infoPanel?.visibility = View.VISIBLE

        // 弹幕面板仅在 info 隐藏时显示
        bind.danmakuPanel?.visibility = View.INVISIBLE
        bind.danmakuToggle.visibility = View.INVISIBLE
    }

    private fun showControlContainer() {
        if (!viewModel.isAutoHideEnabled) {
            // 锁定状态下：任何时候点击都只显示控件，不触发隐藏逻辑
            showControlViews()
        } else {
            // 解锁状态下：交替显示和隐藏
            handler2.removeCallbacks(runnable2)
            // A visible panel hides at once, and a hidden one shows with a fresh 10 s hide.
            if (bind.infoPanel?.visibility == View.VISIBLE) {
                //控制面板可见
                hideControlContainer()
            } else {
                showControlViews()
                handler2.postDelayed(runnable2, 10000)
            }
        }
    }

    private fun userStatusCheck(userStatus: OpenVideoViewModel.UserStatus) {
        Log.d(TAG, "userStatusCheck: userStatus:$userStatus")
        //房主
        when (userStatus) {
            OpenVideoViewModel.UserStatus.ROOM_OWNER -> {
                // The owner also gets emptyContainer, which holds the camera preview, while
                // playButton, muteButton and relatedList stay hidden.
                bind.headerLayout?.visibility = View.VISIBLE
                bind.ownerPanel.visibility = View.VISIBLE
                bind.playButton.visibility = View.GONE
                bind.muteButton.visibility = View.GONE
                bind.relatedList.visibility = View.GONE
                bind.emptyContainer.visibility = View.VISIBLE
                // flView is attached only once, because a view that already has a parent cannot be
                // added again. The other statuses hide the owner panel but leave flView where it
                // is.
                if (flView != null && flView?.parent == null) {
                    bind.emptyContainer.addView(flView)
                }
            }
            OpenVideoViewModel.UserStatus.BROADCAST,
            OpenVideoViewModel.UserStatus.AUDIENCE,
            OpenVideoViewModel.UserStatus.CLOSED -> {
                // BROADCAST is grouped with audience and closed here, so a broadcaster sees
                // neither the header nor the owner panel.
                bind.headerLayout?.visibility = View.GONE
                bind.ownerPanel.visibility = View.GONE
            }
            else -> {
            }
        }
    }



    /**
     * Ticks every 1000 ms; only onFinish does any work.
     */
    class VipCountdownTimer(
        private val activity: PrivateOpenViduActivityNewUIKt,
        millisInFuture: Long,
    ): CountDownTimer(millisInFuture, 1000L) {

        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            Log.d(activity.TAG, "onFinish: onFinish")
            // The safe call lets ownerTimeUp still run when noVipLiveTimer is null.
            activity.viewModel.noVipLiveTimer?.cancel()
            activity.ownerTimeUp()
        }
    }
}
