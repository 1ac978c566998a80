/*
 * Runs a private study room screen on top of LiveBaseActivity. onPostCreate starts the join, and
 * each room update that OpenVideoViewModel delivers then rebuilds the publisher, audience and chat
 * lists. The view model owns the lists and the map that the three RecyclerView adapters read, so
 * handlers edit those collections in place and then notify. Socket chat messages are parsed in
 * onChatMessageUpdated and can add chat lines, refresh the online list or start an exit. A
 * one-second timer advances the elapsed times. The time-lapse recorder kept in the view model is
 * started, paused, resumed and stopped from the J and w views, and a pause is forced in onPause.
 * Every exit goes through exitRoomRequest and then finishApp, which settles the recording and
 * releases views before finishing.
 */
package com.sy.westudy.live

import a7.a_2 as PrivateOpenViduBinding
import com.bumptech.glide.Glide
import com.kongzue.dialogx.interfaces.OnBindView
import app.api2.DensityUtil
import f8.d_2 as TimeUtils
import app.api2.WsHttpApi
import com.google.gson.GsonBuilder
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.BottomDialog
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sy.westudy.widgets.j3_2 as OwnLiveBuyDialog
import com.sy.westudy.widgets.j3_2.d_2 as OwnLiveBuyListener
import com.sy.westudy.widgets.SpacingItemDecoration
import com.sy.westudy.widgets.LiveRoomExitDialog
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.sy.westudy.R
import com.sy.westudy.live.OpenVideoViewModel.UserStatus
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.FFmpegStatus
import com.sy.westudy.live.model.FVideoProcessState
import com.sy.westudy.live.model.FVideoResponse
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.AudienceAdapter
import com.sy.westudy.live.ui.BitmapProvider
import com.sy.westudy.live.ui.ChatViewAdapter
import com.sy.westudy.live.ui.CreateRoomSurfaceCameraX
import com.sy.westudy.live.ui.PrivateVideoBitmapProvider
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.live.ui.VideoViewAdapterKt
import com.sy.westudy.user.activity.MyVipCenterKtActivity
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.user.bean.UserVipGatherInfo
import java.io.File
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.NetworkMonitor
import org.webrtc.SurfaceViewRenderer

open class PrivateOpenViduActivityKt() : LiveBaseActivity<PrivateOpenViduBinding>(){

    val TAG = "PrivateOpenViduKt"

    /**
     * setupBinding assigns this. The ViewModel instance outlives configuration changes, so the
     * recorder, lists and timers kept in it survive a rotation.
     */
    lateinit var viewModel: OpenVideoViewModel
    /**
     * Delayed auto-exits are posted here and run on the main thread. destroyViewAndThing drops all
     * of them at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var audienceAdapter: AudienceAdapter? = null
    private var videoViewAdapter: VideoViewAdapterKt? = null
    private var chatViewAdapter: ChatViewAdapter? = null

    /**
     * Each ownerTimeUp call builds a new dialog and overwrites this reference.
     */
    private var ownLiveBuyDialog: OwnLiveBuyDialog? = null

    /**
     * Both dialog buttons leave the room, and buy opens the VIP center first. A 30-second timer
     * exits regardless of the choice. This is reached from message type 351 and from the VIP trial
     * timer.
     */
    internal fun ownerTimeUp() {
        ownLiveBuyDialog = OwnLiveBuyDialog().apply { k(false) }
        ownLiveBuyDialog?.l(object : OwnLiveBuyListener {
            override fun buyClick() {
                val intent = Intent(this@PrivateOpenViduActivityKt, MyVipCenterKtActivity::class.java)
                startActivity(intent)
                exitRoomRequest()
            }

            override fun okClick() {
                exitRoomRequest()
            }
        })
        ownLiveBuyDialog?.m(supportFragmentManager, "LiveTimeUpDialog")
        notifyUserToJoinMic()
        // 30秒后自动退出
        handler.postDelayed({ exitRoomRequest() }, 30000)
    }

    private val autoHideDelay = 3000L
    private var isControlVisible = false
    /**
     * hideRunnable lives on this separate handler. destroyViewAndThing clears only handler, so
     * hideRunnable stays queued.
     */
    private val handler1 = Handler(Looper.getMainLooper())
    /**
     * This runs on handler1 3000 ms after showControls and only clears the flag.
     */
    private val hideRunnable = Runnable {
        hideControls()
    }
    ///开始隐藏布局
    private fun hideControls() {
        if (!isControlVisible) return

        isControlVisible = false
    }
    ///显示布局
    private fun showControls() {
        // If the controls are already shown, this returns before the timer lines, so a repeated
        // show does not extend the 3-second countdown. Only a show after a hide restarts it.
        if (isControlVisible) {
            return
        }

        isControlVisible = true
        // Showing again restarts the 3-second hide countdown.
        handler1.removeCallbacks(hideRunnable)
        handler1.postDelayed(hideRunnable, autoHideDelay)
    }
    /*
    视频录制
     */
    private var flView: FrameLayout? = null
    private var createRoomSurfaceView: CreateRoomSurfaceCameraX? = null

    // 录制初始化
    private fun initVideoRecording() {
        Log.d(TAG, "initVideoRecording: init")
        // M is shown first and is hidden again only when the service instance is missing.
        bind.M.visibility = View.VISIBLE
        // The service is a shared instance that may be absent. In that case the recording area is
        // hidden and no listeners are attached.
        timeLapseRecorderService = TimeLapseRecorderService.getInstance()
        // 确保服务实例存在
        if(timeLapseRecorderService == null){
            Log.e(TAG, "initVideoRecording: timeLapseRecorder2Service 未初始化")
            bind.M.visibility = View.GONE
            return
        }
        // 初始化录制器
        if ( viewModel.timeLapseRecorder == null ) {
            // The recorder is built only when absent, so after the activity is recreated the
            // existing recorder, and any recording in progress, is reused.
            viewModel.timeLapseRecorder =  TimeLapseRecorder(this)
        }

        // 切换摄像头
        bind.F.setOnClickListener {
            Log.d(TAG, "bcRoomReverse: ")
            createRoomSurfaceView?.switchCamera()
            // The bitmap provider captures the camera selector when it is built, so it must be
            // rebuilt after every switch.
            updatePrivateVideoBitmapProvider(landscapeDirection)
        }

        // The click listeners below capture this one recorder instance.
        val timeLapseRecorder = viewModel.timeLapseRecorder!!
        // A recorder that is already running, as after a rotation, gets its recording controls
        // restored right away.
        if (timeLapseRecorder.getIsRunning()) {
            updateRecordingUI(timeLapseRecorder)
        }
        updatePrivateVideoBitmapProvider(landscapeDirection)

        // 设置暂停按钮监听器
        bind.J.setOnClickListener {
            Log.d(TAG, "btnStartRecording: OnClick  录制")

            // A click on J while nothing is recording does nothing.
            if (timeLapseRecorder.getIsRunning()) {
                pauseRecordVideo(timeLapseRecorder)
            }
        }

        // 设置录制按钮监听器
        bind.w.setOnClickListener {
            Log.d(TAG, "btnStartRecording: OnClick 录制按钮点击")
            // Decision order: running and paused resumes. Running and active opens the stop
            // dialog. Idle with the service busy shows a toast. Idle otherwise starts a new
            // recording.
            if (timeLapseRecorder.getIsRunning()) {
                if (timeLapseRecorder.getIsPaused()) {
                    Log.d(TAG, "btnStartRecording: 当前暂停中,开始录制")
                    resumeRecordVideo(timeLapseRecorder)
                } else {
                    stopVideoDialog(timeLapseRecorder)
                    Log.d(TAG, "btnStartRecording: 当前录制中，结束录制")
                }
            } else if(timeLapseRecorderService?.isProcessingVideo() == true) {
                Log.d(TAG, "btnStartRecording: 当前正在处理视频")
                Toast.makeText(this,"视频处理中，请等待处理完成。",Toast.LENGTH_SHORT).show()
            } else {
                Log.d(TAG, "btnStartRecording: 开始录制")
                startRecordVideo(timeLapseRecorder)
            }
        }
    }
    // 开始录制
    private fun startRecordVideo(recorder: TimeLapseRecorder) {
        // Recording starts only when the bound view in the sheet or popup is tapped.
        showDodin {
            recorder.startRecording()
            updateRecordingUI(recorder)
        }
    }

    // 暂停录制
    private fun pauseRecordVideo(recorder: TimeLapseRecorder) {
        // 暂停录制
        Log.d(TAG, "pauseRecordVideo: pauseRecording")
        recorder.pauseRecording()
        updateRecordingUI(recorder)
        // updateRecordingUI shows J and y whenever the recorder is running. They must be hidden
        // after that call, or the paused state would show them.
        bind.J.visibility = View.GONE
        bind.y?.visibility = View.GONE
    }
    // 恢复录制
    private fun resumeRecordVideo(recorder: TimeLapseRecorder) {
        // 开始录制
        Log.d(TAG, "resumeRecordVideo: resumeRecording")
        recorder.resumeRecording();
        updateRecordingUI(recorder)
        bind.J.visibility = View.VISIBLE
        bind.y?.visibility = View.VISIBLE
    }

    /**
     * 停止视频弹出框
     */
    private fun stopVideoDialog(recorder:TimeLapseRecorder, callback: () -> Unit = {}) {
        // Under 20 minutes, confirming discards the recording through notSave instead of stopping
        // it. Cancel keeps recording and never runs callback.
        if (recorder.isWithin20Minutes()) {
            Log.d(TAG, "stopRecordVideo: 还在20分钟内")
            MessageDialog.show(
                "提示",
                "当前录制未满20分钟,视频不会保存.",
                "结束录制",
                "继续录制"
            )
                .setCancelable(false)
                .setCancelButton { _, _ ->
                    // 取消点击
                    false
                }
                .setOkButton { _, _ ->
                    // OK  点击,不保存
                    viewModel.timeLapseRecorder?.notSave()
                    // notSave goes through the view model's recorder while the UI reads the passed
                    // one. When called from initVideoRecording, both are the same instance.
                    updateRecordingUI(recorder)
                    callback()
                    // Returning false lets the dialog close after the click.
                    false
                }
        } else {
            Log.d(TAG, "shouldSaveRecording: 暂停视频")
            // 结束录制,并保存
            MessageDialog.show(
                "结束录制并保存视频记录",
                null,
                "结束录制",
                "继续录制"
            )
                .setCancelable(false)
                .setCancelButton { _, _ ->
                    // 取消点击
                    false
                }
                .setOkButton { _, _ ->
                    //OK 点击
                    stopRecordVideo(recorder,callback)
                    false
                }
        }

    }
    // 停止录制
    private fun stopRecordVideo(recorder: TimeLapseRecorder, callback: () -> Unit = {}) {
        // 结束录制
        Log.d(TAG, "stopRecordVideo: 结束视频")
        // stop returns null when it cannot finish. callback still runs so the caller can continue.
        // If the service is missing, it returns without callback.
        val file = recorder.stop(viewModel.roomId)
        if (file == null) {
            Log.e(TAG, "stopRecordVideo: 无法结束")
            Toast.makeText(this,"无法结束，请稍后重试", Toast.LENGTH_SHORT).show()
            callback()
            return
        }
        // The UI is updated before the service check, so the controls show the stopped state even
        // when no naming dialog follows.
        updateRecordingUI(recorder)
        if (timeLapseRecorderService == null)
            return
        // The default name is "Vlog" followed by the start-time text.
        val taskName = "Vlog${recorder.getTaskNameFromStartTime()}"
        // 申请视频任务名(起一个名字) --> 自定义弹框
        InputDialog("保存视频", null, "确定", "取消",taskName).setCancelable(false)
            .setOkButton { dialog, v, inputStr ->
                //OK 点击
                if (inputStr.isNotEmpty()) {
                    // The input is prefilled with the default name, so leaving it untouched still
                    // registers a name such as Vlog followed by the start time. Clearing the input
                    // skips addTaskName.
                    timeLapseRecorderService!!.addTaskName(file, inputStr)
                }
                // OK and cancel both start processing, and cancel only skips the naming step.
                videoProcessing(file, timeLapseRecorderService!!, callback)// 处理视频
                false
            }
            .setCancelButton { baseDialog, v, inputStr ->
                //cancel 和 close点击
                videoProcessing(file, timeLapseRecorderService!!, callback)// 处理视频
                false
            }
            .show()
    }

    private fun videoProcessing(file: File, service: TimeLapseRecorderService, callback: () -> Unit) {
        Log.d(TAG, "videoProcessing: savePath:$file")
        // Only one processing job runs at a time. A busy service shows a toast and callback is not
        // run.
        if (service.isProcessingVideo()) {
            Log.d(TAG, "videoProcessing: 当前有视频合并中")
            Toast.makeText(this, "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT).show()
            return
        }
        service.showMessageDialog(this)
        // The state callback may report several progress states. callback runs only on Success.
        val response: FVideoResponse = service.startVideoProcessing(file) { state: FVideoProcessState ->
            Log.d(TAG, "callback: progress:${state.progress} msg:${state.msg} state.type:${state.type}")
            if (state.type == FFmpegStatus.Success) {
                // 处理完成,可跳转查看视频列表
                PopTip.show("视频处理完成", "查看").setButton { _, _ ->
                    startActivity(Intent(this@PrivateOpenViduActivityKt, VlogVideoListActivity::class.java))
                    true
                }
                callback()
            }
        }
        Log.d(TAG, "result: status:${response.status} messages:${response.message}")
        // The dialog opened at 310 is dismissed when processing never began or failed at once.
        if (response.status == FFmpegStatus.NotStarted || response.status == FFmpegStatus.Failed) {
            service.dismissMessageDialogMessage()
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun updateRecordingUI(recorder: TimeLapseRecorder) {
        // The stop icon set for running is replaced by the run icon when paused. The label reads
        // 继续 while paused and 结束 while recording.
        if (recorder.getIsRunning()) {
            bind.J.visibility = View.VISIBLE
            bind.y?.visibility = View.VISIBLE
            bind.Q.visibility = View.VISIBLE
            bind.H.setImageResource(R.drawable.ic_record_stop)
            if (recorder.getIsPaused()) {
                bind.u.text = "继续"
                bind.H.setImageResource(R.drawable.ic_record_run)
            } else {
                bind.u.text = "结束"
            }
        } else {
            bind.Q.visibility = View.GONE
            bind.u.text = "Vlog"
            bind.J.visibility = View.GONE
            bind.y?.visibility = View.GONE
            bind.H.setImageResource(R.drawable.ic_record_run)
        }
    }

    // 视频定时器
    private val timeHandler: Handler = Handler()
    /**
     * This ticks once a second on timeHandler until destroyViewAndThing removes it. privateTime
     * counts seconds, so 65 becomes 65000 ms for formatting. Each publisher's liveTimes grows by 1
     * locally. The "change_time" payload lets the adapter do a partial rebind.
     */
    private var timeRunnable: Runnable = object : Runnable {
        override fun run() {
            val timeLapseRecorder = viewModel.timeLapseRecorder
            // When the recorder is stopped, e0 is left alone and keeps its last text.
            if (timeLapseRecorder != null && timeLapseRecorder.getIsRunning() ) {
                if (timeLapseRecorder.getIsPaused()) {
                    bind.e0.text =
                        "暂停中 " + timeLapseRecorder.getElapsedTime()
                } else {
                    bind.e0.text =
                        "录制中 " + timeLapseRecorder.getElapsedTime()
                }
            }
            viewModel.privateTime += 1
            bind.g0.text = TimeUtils.b(viewModel.privateTime * 1000)
            // 每秒累加发布者直播时长
            viewModel.videoPublishers.forEach {
                it.liveTimes = it.liveTimes + 1
            }
            // The !! requires initRecyclerVideo to have run before updateRoomUI posts the first
            // tick. initViewsAndEvents creates the adapter first.
            videoViewAdapter!!.notifyItemRangeChanged(0, viewModel.videoPublishers.size,"change_time")
            // Each run schedules the next one, so the chain continues until its callbacks are
            // removed.
            timeHandler.postDelayed(this, 1000)
        }
    }

    /**
     * onPause sets this when an active recording is forced to pause. onResume clears it when it
     * shows the prompt.
     */
    private var showResumeDialog = false
    private var msgResumeDialog:MessageDialog? = null
    /**
     * Filled from TimeLapseRecorderService.getInstance in initVideoRecording and read again when a
     * recording is stopped.
     */
    private var timeLapseRecorderService: TimeLapseRecorderService? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerVideo() {
        Log.d(TAG, "initRecyclerVideo: ${viewModel.videoPublishers},${viewModel.videoSurface}")
        // The adapters share the ViewModel's lists and map, so later in-place edits need only a
        // notify.
        videoViewAdapter = VideoViewAdapterKt(this, viewModel.videoPublishers, viewModel.videoSurface)
        // Mic invitations are refused here, and the only response is a toast.
        videoViewAdapter!!.setInviteMicListener {
            Toast.makeText(this, "私麦无法连麦", Toast.LENGTH_SHORT).show()
        }
        videoViewAdapter?.setUserRole(viewModel.getBackUserRole())
        videoViewAdapter?.setIsTransform(false)
        // Orientation is read once here. updateVideoPublishers sends it again on each publisher
        // refresh.
        videoViewAdapter?.setIsLandscape(isLandscape())
        // The grid has two columns.
        bind.U.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        bind.U.adapter = videoViewAdapter
        bind.U.overScrollMode = View.OVER_SCROLL_NEVER
        videoViewAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerAudience() {
        // The audience adapter also holds the publisher list, the same object that
        // updateVideoPublishers refills.
        audienceAdapter = AudienceAdapter(
            viewModel.videoPublishers,
            viewModel.audiences,
            this,
            viewModel.roomPublisherMax
        )
        // Items are 6 dp apart, and the first item gets 12 dp of padding.
        val itemDecoration = SpacingItemDecoration(DensityUtil.dpToPx(this, 6f), 0, false)
        itemDecoration.setFirstItemPadding(DensityUtil.dpToPx(this, 12f))
        bind.T.addItemDecoration(itemDecoration)
        bind.T.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        bind.T.adapter = audienceAdapter
        // The role is read from the view model at creation. updateVideoSurface sets it again on
        // each online-list change.
        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        audienceAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        // The adapter gets the view model's own list, so lines added by addSystemMessage and
        // addMemberMessage appear on the next notify.
        val chatMessageList = viewModel.chatMessageList
        // 点击聊天列表时抢占焦点
        bind.S?.setOnTouchListener { v, _ ->
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            v.requestFocus()
            // Returning false leaves the touch unconsumed, so the list still scrolls normally.
            false
        }
        chatViewAdapter = ChatViewAdapter(LayoutInflater.from(this), this, chatMessageList)
        val itemDecoration = SpacingItemDecoration(DensityUtil.dpToPx(this, 16f), 1, true)
        bind.S?.addItemDecoration(itemDecoration)
        bind.S?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        bind.S?.adapter = chatViewAdapter
        bind.S?.scrollToPosition(chatMessageList.size - 1)
        chatViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Moving focus to the chat list first makes a0 lose focus, which runs its listener before the
     * keyboard closes.
     */
    fun hideSoftInput(view: View) {
        bind.S?.isFocusable = true
        bind.S?.isFocusableInTouchMode = true
        bind.S?.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS does not hide a keyboard that was opened with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun showIME(editText: EditText) {
        editText.requestFocus()
        editText.isFocusableInTouchMode = true
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    private fun userStatusCheck(status: UserStatus) {
        Log.d(TAG, "userStatusCheck: userStatus:$status")
        // Statuses other than the four listed leave every view as it was.
        when (status) {
            UserStatus.ROOM_OWNER -> {
                // For the owner, the video grid U is hidden and V is shown with flView attached.
                bind.b?.visibility = View.VISIBLE
                bind.h.visibility = View.VISIBLE
                bind.i.visibility = View.GONE
                bind.f.visibility = View.GONE
                bind.U.visibility = View.GONE
                bind.V.visibility = View.VISIBLE
                // This shares the parent check with updateVideoPublishers, so whichever runs first
                // attaches flView and the other skips it.
                if (flView?.parent == null) {
                    bind.V.addView(flView)
                }
            }
            UserStatus.BROADCAST, UserStatus.AUDIENCE, UserStatus.CLOSED -> {
                bind.b?.visibility = View.GONE
                bind.h.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    override fun onChatMessageUpdated(message: String) {
        Log.d(TAG, "收到消息 chatMessageReceiver: message: $message")
        val parse = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
        // Text that is not valid JSON makes fromJson throw, and nothing in this method catches it.
        val socketMessageBean = parse.fromJson(message,SocketMessage::class.java)
        val toId = socketMessageBean.toId
        // Messages for another room are dropped before any branch runs, so the adapter refresh and
        // scroll at the end are skipped too. toId is a string, so it is compared with the string
        // form of roomId.
        if(toId != viewModel.roomId.toString()){
            return
        }
        val type = socketMessageBean.type
        // Types outside the listed ones fall to else and still reach the adapter refresh at the
        // end.
        when (type.toInt()) {
            300 -> {
                val fromUserId = socketMessageBean.fromUserId.toLong()
                // The sender is looked up among publishers first, then audiences. A sender in
                // neither list gets no chat line.
                val publishers = getPublishersFromSockedMessage(fromUserId)
                if (publishers != null) {
                    val content = socketMessageBean.message
                    val userName = publishers.userName
                    val userAvatar = publishers.userAvatar
                    // The sender's role comes from the matched entry, so the default role of 2 is
                    // never used on this path.
                    addMemberMessage(fromUserId,content,userName,userAvatar,publishers.userRole)
                } else {
                    val audiences = getAudiencesFromSockedMessage(fromUserId)
                    if (audiences != null) {
                        val content = socketMessageBean.message
                        val userName = audiences.userName
                        val userAvatar = audiences.userAvatar
                        addMemberMessage(fromUserId,content,userName,userAvatar,audiences.userRole)
                    }
                }
            }
            301 -> {
                // 房间消息更新
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }
            302 -> {
                // 成员离开房间
                val fromUserId = socketMessageBean.fromUserId.toLong()
                val publishers = getPublishersFromSockedMessage(fromUserId)
                if (publishers != null) {
                    // A leave message about the current user, sent while they are still a
                    // publisher, returns early. The online list is not refreshed and the chat
                    // refresh below does not run.
                    if (viewModel.userId == fromUserId) {
                        return
                    }
                }
                // Any other leaver, including the current user when not a publisher, triggers an
                // online-list refresh.
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }
            313 -> {
                // 房主踢出成员消息通知
                val userId = socketMessageBean.extras.userId
                // The target comes from extras.userId. fromUserId is not read for this type.
                if (userId == viewModel.userId) {
                    // For the current user this closes their own video, shows a dialog and
                    // schedules a 5-second fallback exit. finishApp clears pending callbacks on
                    // handler through destroyViewAndThing.
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    MessageDialog.build()
                        .setTitle("你已被房主请出")
                        .setOkButton("确定")
                        .setOkButton{dialog,v->
                            exitRoomRequest()
                            false
                        }
                        .show()
                    // 5秒自动退出
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)
                } else {
                    addSystemMessage(socketMessageBean.extras.userName + "被房主踢出了房间")//房间系统消息
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }
            323 -> {
                // 违规踢出消息通知
                val userId = socketMessageBean.extras.userId
                if (userId == viewModel.userId) {
                    // 如果踢出的是当前用户,弹窗提示并退出房间
                    MessageDialog.build().setCustomView(object : OnBindView<MessageDialog>(R.layout.layout_message_dialog_other) {
                        override fun onBind(dialog: MessageDialog, v: View) {
                            v.findViewById<TextView>(R.id.know)
                                .setOnClickListener {
                                    dialog.dismiss()
                                    exitRoomRequest()
                                }
                        }
                    }).show()
                    // 如果踢出自己,只能退出房间,重新进入房间
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    // 5秒自动退出
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)
                } else {
                    addSystemMessage(socketMessageBean.extras.userName + "涉嫌违规，被踢出了房间")//房间系统消息
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }
            314 -> {
                val message = socketMessageBean.message
                MessageDialog.build()
                    .setTitle("提示")
                    .setMessage(message)
                    .setOkButton("确定")
                    .setOkButton{dialog,v->
                        exitRoomRequest()
                        false
                    }
                    .show()
                // The dialog always shows, while the toast only shows for a non-empty message. The
                // exit also fires by itself after 10 seconds.
                if (!TextUtils.isEmpty(message)) {
                    // The toast uses the application context, so it is not tied to this activity,
                    // which the exit may finish.
                    Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                }
                handler.postDelayed({ exitRoomRequest() }, 10000)
            }
            315 -> {
                // Exits at once, with no dialog and no fallback timer.
                Toast.makeText(applicationContext, socketMessageBean.message, Toast.LENGTH_LONG)
                    .show()
                exitRoomRequest()
            }
            // Type 350 only adds a system line, and the refresh at the end makes it visible.
            350 -> {
                // 信息消息通知
                addSystemMessage(socketMessageBean.message)//房间系统消息
            }
            351 ->{
                addSystemMessage(socketMessageBean.message)//房间系统消息
                // The system message is added first, then the time-up flow starts.
                ownerTimeUp()
            }
            else -> {

            }
        }
        // This runs for every handled type unless a branch returned early. It resends role and
        // room id to the chat adapter and scrolls to the last item.
        chatViewAdapter?.setCurrentUserRole(viewModel.getBackUserRole())
        chatViewAdapter?.setRoomId(viewModel.roomId)
        chatViewAdapter?.notifyDataSetChanged()
        if(bind.S != null) {
            val adapter = bind.S.adapter
            bind.S.scrollToPosition(if (adapter != null) adapter.itemCount - 1 else 0)
        }
    }
    /**
     * The chat adapter is not notified here. The tail of onChatMessageUpdated does that after the
     * branch.
     */
    private fun addSystemMessage(contnt:String) {
        val chatMessage = ChatMessage()
        // msgType 1 marks a system line with no sender fields, while member lines use 2.
        chatMessage.msgType = 1
        chatMessage.message = contnt
        viewModel.chatMessageList.add(chatMessage)
    }
    /**
     * Each call appends one member line, so lines appear in the order messages arrive.
     */
    private fun addMemberMessage(userId:Long, content:String, userName:String,
                                 userAvatar:String, userRole:Int = 2) {
        val chatMessage = ChatMessage()
        chatMessage.msgType = 2
        chatMessage.userId = userId
        chatMessage.message = content
        chatMessage.userName = userName
        chatMessage.userAvatar = userAvatar
        chatMessage.userRole = userRole
        viewModel.chatMessageList.add(chatMessage)
    }
    /**
     * The sender comes from extras and not from fromUserId, and the role always falls back to the
     * default of 2.
     */
    private fun addMemberMessage(socketMessage: SocketMessage, content: String) {
        addMemberMessage(
            socketMessage.extras.userId,
            content,
            socketMessage.extras.userName,
            socketMessage.extras.userAvatar
        )
    }
    private fun getPublishersFromSockedMessage(fromUserId:Long): Publishers? {
        // The first publisher with a matching userId wins, and no match gives null.
        val publishers = viewModel.videoPublishers.firstOrNull{ it.userId == fromUserId }
        return publishers
    }
    /**
     * This list is searched only after publishers, so a user in both lists is labelled from the
     * publisher entry.
     */
    private fun getAudiencesFromSockedMessage(fromUserId:Long): Audiences? {
        val publishers = viewModel.audiences.firstOrNull{ it.userId == fromUserId }
        return publishers
    }

    /**
     * This runs only after camera and audio permissions are granted. On failure it shows a toast
     * and dialog and exits after 10 seconds anyway.
     */
    private fun workThreadInit() {
        // The front camera is selected before the join request is sent.
        createRoomSurfaceView?.switchFrontCamera()
        viewModel.initExtra(intent)
        viewModel.joinRoomRequest{
            val data = it.data
            // Success needs both code 0 and non-null data. Anything else shows the server's
            // message and starts the exit flow.
            if(it.code == 0 && data != null){
                // The first update passes REFRESH_ONLINE_AND_VIDEO_LIST with INIT_MYSELF, the only
                // place here that passes that operation.
                updateRoomUI(data,UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,VideoOperation.INIT_MYSELF))
            }else {
                // 处理错误
                Toast.makeText(this,it.message,Toast.LENGTH_LONG).show()
                MessageDialog.build()
                    .setTitle("提示")
                    .setMessage(it.message)
                    .setOkButton("确定")
                    .setOkButton(){dialog,v->
                        exitRoomRequest()
                        false
                    }.show()
                handler.postDelayed({
                    exitRoomRequest()
                }, 10000)
            }
        }
    }

    private fun updateRoomUI(data:Data, operation: UserVideoOperation){
        // The data is stored in the view model first, so the role and room id read on the next
        // lines already reflect this update.
        viewModel.onSuccessSetData(data)
        audienceAdapter?.setUserRole(data.userRole)
        liveSocketService?.setChannel(viewModel.roomId)
        // The channel is set before the heartbeat starts, and both are set again on every room
        // update.
        liveSocketService?.startHttpBeat()
        refreshVideoView(data,operation.refreshStrategy)
        // The pending tick is removed before posting, so repeated room updates keep a single
        // chain. A delay of 0 gives an immediate first tick.
        timeHandler.removeCallbacks(timeRunnable)
        timeHandler.postDelayed(timeRunnable, 0)
        // updateAudienceNum and updateUserVipInfo run on every room update, and updateUserVipInfo
        // starts its timer only once.
        updateAudienceNum()
        updateUserVipInfo()
        // Q and p are raised again after the video views change.
        bind.Q.bringToFront()
        bind.p.bringToFront()
    }

    /**
     * REFRESH_ONLINE_LIST leaves publishers and their views untouched.
     */
    private fun refreshVideoView(data: Data,strategy:RefreshStrategy) {
        // Strategies not listed change neither list, but updateRoomUI still restarts the timer.
        when(strategy) {
            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST -> {
                // 刷新onlineList,和视频直播Video
                updateVideoSurface(data.audiences)
                // Publishers are replaced after audiences, so the video grid is notified after the
                // audience row.
                updateVideoPublishers(data.publishers)// 添加视频
            }
            RefreshStrategy.REFRESH_VIDEO_LIST -> {
                updateVideoPublishers(data.publishers)// 添加视频
            }
            RefreshStrategy.REFRESH_ONLINE_LIST -> {
                updateVideoSurface(data.audiences)
            }
            else -> {
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoSurface(
        list: List<Audiences>,) {
        val audiences = viewModel.audiences
        // clear and addAll keep the same list object that AudienceAdapter holds, so a notify is
        // enough.
        audiences.clear()
        audiences.addAll(list)
        // 房间在线人员变更,更新观众头像列表(没有分组)
        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        // The !! needs initRecyclerAudience to have run first.
        audienceAdapter!!.notifyDataSetChanged()
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(list: List<Publishers>) {
        // Replaces the publisher list in place, so the adapters holding the same list see the
        // change. Entries in videoSurface whose key is no longer a publisher are removed, and
        // their ids are appended to historyPublisherIdList. Existing views are kept and only new
        // remote ids get a view. Example: keys {1,2,3} with publishers {2,4} removes 1 and 3 and
        // creates a view for 4.
        val videoPublishers = viewModel.videoPublishers
        val videoSurface = viewModel.videoSurface
        videoPublishers.clear()
        videoPublishers.addAll(list)
        // videoSurface的key不在videoPublishers中的,将视频删除
        val removeKeys = videoSurface.keys.filter { key ->
            videoPublishers.none { it.userId == key }
        }
        // historyPublisherIdList is only ever appended to, so an id removed in two separate
        // updates appears there twice.
        removeKeys.forEach { key ->
            videoSurface.remove(key)
        }
        // 记录被移除的发布者
        viewModel.historyPublisherIdList.addAll(removeKeys)
        // 将视频加入列表
        // 根据videoPublishers 将list的数据填充
        videoPublishers.forEach { publisher->
            val publisherId = publisher.userId
            // The user's own id only attaches flView to bind.V and never creates an entry in
            // videoSurface here.
            if (publisherId == viewModel.userId) {
                // 将自己的画面加入布局
                if (!videoSurface.containsKey(viewModel.userId)) {
                    // addView throws if the child already has a parent, so flView is attached only
                    // while it has none.
                    if (flView?.parent == null) {
                        bind.V.addView(flView)
                    }
                }
            } else {
                if (!videoSurface.containsKey(publisher.userId)) {
                    createRemotePublisherVideoWithOpenVidu(publisher)
                }
            }
        }
        // Role and orientation are sent again before the notify, since either may have changed
        // since initRecyclerVideo.
        videoViewAdapter?.setUserRole(viewModel.getBackUserRole())
        videoViewAdapter?.setIsLandscape(isLandscape())
        // 选择没横竖屏转换，是房间不受横竖屏转换影响
        videoViewAdapter?.setIsTransform(false)
        videoViewAdapter?.notifyDataSetChanged()
    }

    private fun updateAudienceNum() {
        // Only the room name is written to W, and no count is read.
        bind.W.text = viewModel.roomName
    }

    override fun setupBinding(): PrivateOpenViduBinding {
        // viewModel is assigned here, so this must run before initViewsAndEvents.
        viewModel = ViewModelProvider(this).get(OpenVideoViewModel::class.java)
        return PrivateOpenViduBinding.c(layoutInflater)
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending auto-exit on handler.
     */
    override fun destroyViewAndThing() {
        Log.d(TAG, "removeObservers: remove")
        // Views are released before the view model's resources are cleared.
        releaseVideoPublishers()
        doUnRegisterReceiver()
        viewModel.clearResources()
        viewModel.userStatus.removeObservers(this)
        // The tick chain stops here, so privateTime and the publishers' liveTimes stop counting.
        timeHandler.removeCallbacks(timeRunnable)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Only SurfaceViewRenderer entries need release. Other views are just dropped with the map.
     * The call returns early if external storage has no pictures directory.
     */
    private fun releaseVideoPublishers() {
        viewModel.videoSurface.values.filterIsInstance<SurfaceViewRenderer>().forEach {
            it.release()
        }
        viewModel.videoSurface.clear()
        // NetworkMonitor is a shared instance, so monitoring stops for the whole process.
        NetworkMonitor.getInstance().stopMonitoring()
        val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        // Everything under the app's external Pictures directory is deleted, not only the files
        // this screen wrote.
        externalFilesDir.deleteRecursively()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViewsAndEvents() {
        viewModel.init(this)
        // The socket service is set up before the receiver and the event bus, and all three before
        // any view work.
        initSocketService()
        doRegisterReceiver()
        initEventbus()
        // The adapters are built after viewModel.init because they are handed the view model's
        // lists directly.
        initRecyclerVideo();
        initRecyclerAudience()
        initRecyclerChat()
        updateAudienceNum()
        // These views must be created before initVideoRecording, which dereferences
        // createRoomSurfaceView.
        flView = FrameLayout(this)
        createRoomSurfaceView = CreateRoomSurfaceCameraX(this)
        createRoomSurfaceView?.init(flView!!,isLandscape())

        // 更新布局
        viewModel.updateRoomUIFunction { data, videoOperation ->
            updateRoomUI(data,videoOperation)
        }

        // The observer is tied to this activity's lifecycle and is also removed explicitly in
        // destroyViewAndThing.
        viewModel.userStatus.observe(this) { userStatus ->
            userStatusCheck(userStatus)
        }
        bind.Z.setOnClickListener {
            btnSwitchOrientation()
        }

        bind.m?.setOnClickListener {
            val msg = bind.a0?.text.toString()
            // Blank input is not sent. After sending, the input is cleared and the keyboard
            // closed.
            if (!TextUtils.isEmpty(msg)) {
                sendTextSocketMessage(msg)
                bind.a0?.setText("")
                hideSoftInput(it)
            }
        }
        // On focus loss, b is shown even for users who are not the owner, although the check below
        // hides it for them at start-up.
        bind.a0?.setOnFocusChangeListener { v, b ->
            if(b){
                bind.m?.visibility = View.VISIBLE
                bind.b?.visibility = View.GONE
            } else {
                bind.m?.visibility = View.GONE
                bind.b?.visibility = View.VISIBLE
                bind.a0?.setText("")
            }
        }

        // 退出  不可以直接关闭页面,需要一个返回应用弹出框
        bind.e.setOnClickListener {
            exitActivity()
        }
        // 录制初始化
        initVideoRecording()
        setSwitchLandscapeListener(::switchLandscapeListener)
        // These views are hidden on every start, whatever the user's role.
        bind.L.visibility = View.GONE

        bind.Y?.visibility = View.GONE
        bind.C?.visibility = View.GONE

        bind.d?.visibility = View.GONE

        bind.d0.visibility = View.GONE
        bind.d0?.visibility = View.GONE
        bind.j?.visibility = View.GONE
        bind.g?.visibility = View.GONE
        bind.k.visibility = View.GONE
        bind.l?.visibility = View.GONE
        // 非房主隐藏控制条
        if (viewModel.getUserStatusValue() != UserStatus.ROOM_OWNER) {
            bind.b?.visibility = View.GONE
        }

        bind.Q.bringToFront()
        bind.p.bringToFront()

    }

    /**
     * Only the owner or a broadcaster gets a trial timer, and only one. The null check is repeated
     * in the callback because updateRoomUI can send several requests. freeTimes is in minutes, so
     * 5 gives 300000 ms. With no liveExperience, no timer is started.
     */
    private fun updateUserVipInfo() {
        if (viewModel.getUserStatusValue() == UserStatus.ROOM_OWNER ||
            viewModel.getUserStatusValue() == UserStatus.BROADCAST
        ) {
            if(viewModel.noVipLiveTimer != null)
                return
            val liveApi = WsHttpApi
            liveApi.getVipGatherInfo(viewModel.userId, object : WsHttpApi.Callback<UserVipGatherInfo>(){
                override fun onSuccess(response: UserVipGatherInfo) {
                    val liveExperience = response.liveExperience ?: return
                    // 试用时长 (key: freeTimes, value: Minute)
                    var noVipLiveLeftTime = liveExperience.freeTimes * 60 * 1000 // millisecond
                    if(viewModel.noVipLiveTimer != null)
                        return
                    Log.d(TAG, "onSuccess: noVipLiveLeftTime:$noVipLiveLeftTime")
                    // noVipLiveLeftTime is an Int product, so freeTimes above 35791 minutes
                    // overflows before toLong. 35791 gives 2147460000 ms. Only onFinish does any
                    // work, and the 1-second ticks are empty.
                    viewModel.noVipLiveTimer = object : CountDownTimer(noVipLiveLeftTime.toLong(), 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                        }

                        override fun onFinish() {
                            // When the trial time runs out, the time-up flow starts.
                            ownerTimeUp()
                        }
                    }.start()
                }
            })
        }
    }

    /**
     * The owner and broadcasters get the exit dialog, and both of its actions leave. Others in
     * landscape first switch orientation instead of leaving.
     */
    private fun exitActivity(){
        Log.d(TAG, "exitActivity: 退出房间")
        if (viewModel.getUserStatusValue() == UserStatus.ROOM_OWNER || viewModel.getUserStatusValue() == UserStatus.BROADCAST) {
            //房主
            val backUserRole = viewModel.getBackUserRole()
            LiveRoomExitDialog.newInstance(backUserRole,viewModel.isVideoInitialized()).also {

                it.setExitListener(object: LiveRoomExitDialog.ExitListener {
                    override fun onExit() {
                        exitRoomRequest()
                    }

                    override fun onXiamai() {
                        exitRoomRequest()
                    }
                })
            }.show(supportFragmentManager,"LiveRoomExitDialog")

        } else {
            Log.d(TAG, "exitActivity: 直接退出房间")
            // A non-owner in landscape needs a second back press, after the rotation, to leave.
            if(isLandscape()){
                btnSwitchOrientation()
            }else{
                exitRoomRequest()
            }
        }
    }


    /**
     * 退出房间
     */
    private fun exitRoomRequest(){
        // Several paths may call this, such as a dialog button and a delayed exit. The first
        // finishApp clears handler, which drops the delayed exits still pending.
        WsHttpApi.exitRoom(viewModel.roomId,viewModel.userId,object :WsHttpApi.Callback<LiveResponse>(){
            override fun onSuccess(response: LiveResponse) {
                finishApp()
            }

            override fun onError(throwable: Throwable) {
                // A failed exit request still closes the screen.
                finishApp()
            }
        })
    }
    /**
     * A running recording under 20 minutes is discarded. Otherwise it is stopped without the
     * naming dialog or processing.
     */
    fun finishApp(){
        Log.d(TAG, "finishApp")
        val timeLapseRecorder = viewModel.timeLapseRecorder
        if (timeLapseRecorder?.getIsRunning() == true) {
            if(timeLapseRecorder.isWithin20Minutes()) {
                timeLapseRecorder.notSave()
            } else{
                timeLapseRecorder.stop(viewModel.roomId)
            }
        }
        // The camera view is released before destroyViewAndThing clears the view model's
        // resources.
        createRoomSurfaceView?.release()
        // Cancelling the trial timer stops ownerTimeUp from firing after the screen is gone.
        viewModel.noVipLiveTimer?.cancel()
        destroyViewAndThing()
        finish()
    }
    override fun dispatchKeyEvent(e: KeyEvent): Boolean {
        // Only the back key's ACTION_DOWN is consumed and routed to exitActivity.
        if (e.keyCode == KeyEvent.KEYCODE_BACK && e.action == KeyEvent.ACTION_DOWN) {
            exitActivity() // 你的点击后执行的逻辑代码
            // Returning true consumes the event, so the default back handling does not also run.
            return true
        } else {
            return super.dispatchKeyEvent(e)
        }
    }
    /**
     * Type 300 is the type onChatMessageUpdated renders as a member chat line. When the socket is
     * not open, the message is dropped.
     */
    fun sendTextSocketMessage(msg:String){
        val `object` = JSONObject()
        try {
            `object`.put("connectType", "app")
            `object`.put("type", 300)
            `object`.put("message", msg)
            `object`.put("fromUserId", viewModel.userId)
            // toId carries roomId, the value onChatMessageUpdated compares toId against.
            `object`.put("toId", viewModel.roomId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (liveMessageSocket != null && liveMessageSocket!!.isOpen()) {
            liveMessageSocket!!.send(`object`.toString())
        }
    }
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        requestCameraAndAudioPermissions{
            workThreadInit()
        }
    }
    /**
     * onPause installed a provider returning null, so a real provider is built again here. Any
     * earlier resume dialog is dismissed first.
     */
    override fun onResume() {
        super.onResume()
        updatePrivateVideoBitmapProvider(landscapeDirection)
        msgResumeDialog?.dismiss()
        val timeLapseRecorder = viewModel.timeLapseRecorder
        if (timeLapseRecorder?.getIsRunning() == true) {
            // The flag is set only when recording was active, not paused, at onPause. A recording
            // the user paused gets no prompt.
            if (showResumeDialog) {
                // The flag is cleared before the dialog is built, so one forced pause gives at
                // most one prompt.
                showResumeDialog = false// 显示直接变为不显示
                msgResumeDialog = MessageDialog.show(
                    "当前录制已暂停",
                    null,
                    "继续录制",
                    "关闭弹窗"
                )
                    .setCancelable(false)
                    .setCancelButton { _, _ ->
                        // 取消点击
                        false
                    }
                    .setOkButton { _, _ ->
                        //OK 点击,继续录制
                        resumeRecordVideo(viewModel.timeLapseRecorder!!)
                        false
                    }
            }
        }
    }
    override fun onPause() {
        super.onPause()
        val timeLapseRecorder = viewModel.timeLapseRecorder
        // While in the background the recorder receives null frames, then it is paused.
        if (timeLapseRecorder != null && timeLapseRecorder.getIsRunning() ) {
            // 后台时不再提供画面
            viewModel.timeLapseRecorder?.updateBitmapProvider(object : BitmapProvider {
                override fun getBitmap(): Bitmap? = null
            })
            if(!viewModel.timeLapseRecorder!!.getIsPaused()){
                showResumeDialog = true
            }
            pauseRecordVideo(viewModel.timeLapseRecorder!!)
        }
    }
    /**
     * A 1920x1080 provider is built from the camera selector current at call time.
     * createRoomSurfaceView must already exist.
     */
    private fun updatePrivateVideoBitmapProvider(landscapeDirection: Int) {
        val cameraSelector = createRoomSurfaceView!!.cameraSelector
        // 创建 PrivateVideoBitmapProvider 并传入当前的相机选择器
        var bitmapProvider = PrivateVideoBitmapProvider(
            createRoomSurfaceView,
            1920,
            1080,
            landscapeDirection,
            cameraSelector
        )
        // Without a recorder in the view model, the new provider is simply dropped.
        viewModel.timeLapseRecorder?.updateBitmapProvider(bitmapProvider)
    }

    /**
     * In landscape an ActionSheet with a translucent background is used. In portrait a PopupDialog
     * is used.
     */
    private fun showDodin(doDin: () -> Unit) {
        if(isLandscape()) {
            // 全屏model 添加背景
            val actionSheet = CustomDialog.build()
            actionSheet.setMaskColor(Color.parseColor("#4D000000"))
            actionSheet.setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_dodin) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    // The whole bound layout is the tap target, and the dialog is dismissed before
                    // doDin runs.
                    v.setOnClickListener { dialog.dismiss(); doDin() }
                }
            })
            actionSheet.show()
        } else {
            val popupDialog = BottomDialog.show(object : OnBindView<BottomDialog>(R.layout.dialog_dodin) {
                override fun onBind(dialog: BottomDialog, v: View) {
                    v.setOnClickListener { dialog.dismiss(); doDin() }
                }
            })
            // Because the bottom dialog cannot be cancelled, back presses and outside taps do not
            // close it.
            popupDialog.setCancelable(false)
        }
    }

    private fun createMySelfVideoWithOpenvidu() {
        // flView, the container holding the camera surface, is stored under the user's own id.
        // updateVideoPublishers never adds that key itself.
        viewModel.videoSurface[viewModel.userId] = flView!!
        Log.i(TAG, "add private flView complete, my user id:")
    }

    /**
     * A remote publisher is shown as an avatar image with no video.
     */
    private fun createRemotePublisherVideoWithOpenVidu(publishers: Publishers) {
        val remoteUserId = publishers.userId
        val mask = RoundedCorners(DensityUtil.dpToPx(this, 10f))
        val remoteGLImageView = ImageView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val avatarUrl = publishers.userAvatar
            // Glide is bound to the application context, so the avatar load is not tied to this
            // activity's lifecycle.
            Glide.with(applicationContext)
                .load(avatarUrl)
                .into(this)
        }
        // 替换 videoSurface 的值
        viewModel.videoSurface[remoteUserId] = remoteGLImageView

        Log.i(TAG, "add other publisher image view complete, other publisher user id:$remoteUserId")
    }

    /**
     * The bitmap provider is rebuilt with the new direction after rotation.
     */
    fun switchLandscapeListener() {
        updatePrivateVideoBitmapProvider(landscapeDirection)
    }


}
