package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import app.binding.MainScreenBinding
import app.api2.WsHttpApi
import app.invite.InviteShareDialog

import com.bumptech.glide.Glide

import com.sy.westudy.MainActivity
import com.sy.westudy.R
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.AudienceAdapter
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.user.bean.UserVipGatherInfo

import t4.j_2
import t4.k_2

@Deprecated("")
class OpenVideoActivityKotlin : LiveBaseActivity<MainScreenBinding>() {

    private val TAG: String = OpenVideoActivityKotlin::class.java.simpleName
    internal lateinit var viewModel: OpenVideoViewModel
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val timeHandler: Handler = Handler(Looper.getMainLooper())
    private lateinit var timeRunnable: Runnable
    private var shareDialog: InviteShareDialog? = null
    private var audienceAdapter: AudienceAdapter? = null
    private var timeLapseRecorderService: TimeLapseRecorderService? = null

    private var totalMicMillis: Long = 0L
    private var micStartMillis: Long = 0L
    private var isMyMicOn = false

    private fun showShareClick() {

        if (isLandscape()) btnSwitchOrientation()

        val config = InviteShareDialog.InviteSecondaryChannelData()
        config.type = config.defaultType
        config.socket = getLiveMessageSocket()
        config.roomId = viewModel.roomId
        config.roomName = viewModel.roomName
        config.thumbUrl = viewModel.roomAvatarUrl
        config.code = viewModel.inviteCode

        shareDialog = InviteShareDialog(config)

        // Shown 300 ms later rather than at once, after the landscape-to-portrait switch above has
        // been requested.
        handler.postDelayed({
            shareDialog?.show(this)
        }, 300)
    }

    /**
     * 开始计时：我自己说话中
     */
    private fun startMyMicTiming() {
        // A second start while the mic is already on keeps the first start time, so duplicate
        // calls never shorten the measured session.
        if (!isMyMicOn) {
            isMyMicOn = true
            micStartMillis = System.currentTimeMillis()
        }
    }

    private fun startRecordVideo(recorder: TimeLapseRecorder) {
        showDialog {
            recorder.start()
            updateRecordingUI(recorder)
        }
    }

    /**
     * 停止计时：我自己闭麦中
     */
    private fun stopMyMicTiming() {
        if (isMyMicOn) {
            // Adds the elapsed session to the running total. For example, a mic opened at 10,000
            // ms and closed at 13,500 ms adds 3,500 ms. The start time then resets to 0, so a
            // repeated stop adds nothing.
            totalMicMillis += System.currentTimeMillis() - micStartMillis
            isMyMicOn = false
            micStartMillis = 0L
        }
    }


    /**
     * 结束录制视频
     */
    private fun stopRecordVideo(recorder: TimeLapseRecorder, callback: () -> Unit = {}) {
        Log.d(TAG, "stopRecordVideo: 结束视频")
        val file = recorder.stop(viewModel.roomId)
        // A null file means stop failed. The caller's callback still runs so its follow-up step is
        // not blocked.
        if (file == null) {
            Log.e(TAG, "stopRecordVideo: 无法结束")
            Toast.makeText(this, "无法结束，请稍后重试", Toast.LENGTH_SHORT).show()
            callback()
            return
        }
        updateRecordingUI(recorder)
        // Without the service, the recording is still stopped and the UI updated, but the save
        // dialog is skipped and the callback is not run.
        if (timeLapseRecorderService == null) return

        val defaultTaskName = "Vlog${recorder.getTaskNameFromStartTime()}"
        // Both buttons run videoProcessing, so the stopped file is always handed to the service.
        // Only confirming with non-empty input also attaches a task name.
        j_2("保存视频", null, "确定", "取消",defaultTaskName).S1(false)
            .p2 { baseDialog, _, inputStr ->
                if (inputStr.isNotEmpty()){
                    timeLapseRecorderService!!.addTaskName(file,inputStr)
                }
                videoProcessing(file, timeLapseRecorderService!!, callback)
                false
            }.h2 { dialog, _, data ->
                videoProcessing(file, timeLapseRecorderService!!, callback)
                false
            }.g0()
    }

    private var vibrator: Vibrator? = null
    private var handlerVibrator: Handler? = null

    private fun stopVibration() {
        handlerVibrator?.removeCallbacksAndMessages(null)
        vibrator?.cancel()
    }

    private fun stopVideoDialog(recorder: TimeLapseRecorder, callback: () -> Unit = {}) {
        // Under 20 minutes, ending calls notSave instead of stop, so no file is produced and no
        // naming dialog follows.
        if (recorder.isWithin20Minutes()) {
            Log.d(TAG, "stopRecordVideo: 还在20分钟内")
            k_2.e2(
                "提示",
                "当前录制未满20分钟,视频不会保存.",
                "结束录制",
                "继续录制",
            ).S1(false)
                .O1 { _, _ -> false }
                .W1 { baseDialog, _ ->
                    viewModel.timeLapseRecorder?.notSave()
                    updateRecordingUI(recorder)
                    callback()
                    false
                }
            return
        }
        Log.d(TAG, "shouldSaveRecording: 暂停视频")
        k_2.e2(
            "结束录制并保存视频记录",
            null,
            "结束录制",
            "继续录制",
        ).S1(false)
            .O1 { _, _ -> false }
            .W1 { baseDialog, _ ->
                stopRecordVideo(recorder, callback)
                false
            }
    }

    private fun stopWorkerAndRtc() {
        // 停止preview等初始化操作
        getWorkerThread()?.leaveChannel(config().mChannel)
        getWorkerThread()?.preview(false, null, 0)
        getRtcEngine()?.stopPreview()
        getRtcEngine()?.enableLocalVideo(false)
    }

    private fun toMainActivity() {
        // 启动主界面
        val intent = Intent(this,MainActivity::class.java)
        // REORDER_TO_FRONT brings an existing MainActivity task entry forward instead of stacking
        // a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    /**
     * 更新视频人数
     */
    private fun updateAudienceNum() {
        val num = viewModel.videoPublishers.size
        getBind().emptyText.text = viewModel.roomName
        // Full once publishers reach the maximum. For example, with a maximum of 4, the fourth
        // publisher shows 已满员.
        if (num >= viewModel.roomPublisherMax){
            getBind().countText?.visibility = View.VISIBLE
            getBind().countText?.text = "已满员"
        }else {
            getBind().countText?.visibility = View.GONE
        }
    }

    /**
     * 更新私密房间视频服务类
     */
    private fun updatePrivateVideoBitmapProvider(code: Int){

        // A new 1920×1080 provider for the given code is swapped into the recorder, if one exists.
        val textureProvider = OpenVideoBitmapProvider(viewModel.talleViaClient,1920,1080,code,1)
        viewModel.timeLapseRecorder?.updateBitmapProvider(textureProvider)
    }

    @SuppressLint("SetTextI18n")
    internal fun updateRecordingUI(recorder: TimeLapseRecorder) {
        if (recorder.getIsRunning()){
            getBind().copyIcon.visibility = View.VISIBLE
            getBind().leftFrame?.visibility = View.VISIBLE
            getBind().deleteIcon.setImageResource(R.drawable.become_original)
            getBind().secondaryText.visibility = View.VISIBLE
            // When paused, this overrides the icon set above and offers 继续 instead of 结束.
            if (recorder.getIsPaused()) {
                getBind().secondaryText.text = "继续"
                getBind().deleteIcon.setImageResource(R.drawable.time_lapse_rec)
            } else {
                getBind().secondaryText.text = "结束"
            }
        }else {
            getBind().secondaryText.visibility = View.GONE
            getBind().copyIcon.visibility = View.GONE
            getBind().leftFrame?.visibility = View.GONE
            getBind().deleteIcon.setImageResource(R.drawable.time_lapse_rec)
        }

    }
    /**
     * 更新观众区与房间信息
     */
    private fun updateRoomUI(data: Data, op: UserVideoOperation){
        viewModel.onSuccessSetData(data)
        audienceAdapter?.setUserRole(data.userRole)
        getLiveSocketService()?.channel = (viewModel.roomId)
        // 设置房间视频
        refreshVideoView(data, op.refreshStrategy)
        // 通知底层视频操作
        updateVideoOperation(data.clientRole ,data.serverIp, op)

        // 更新房间内时间
        timeHandler.removeCallbacks(timeRunnable)
        timeHandler.postDelayed(timeRunnable, 0)

        updateAudienceNum()
        updateUserVipInfo()

        if (viewModel.autoAccept) {
            Glide.with(this).load(R.drawable.thoughts_up).into(getBind().toggleSwitch as ImageView)
        }else {
            Glide.with(this).load(R.drawable.up_thought).into(getBind().toggleSwitch as ImageView)
        }
    }

    /**
     * 更新用户的VIP信息
     */
    private fun updateUserVipInfo(){
        // Only the room owner or a broadcaster fetches VIP info. Other roles return at once.
        if (viewModel.userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER &&
            viewModel.userStatus != OpenVideoViewModel.UserStatus.BROADCAST) return
        if (viewModel.noVipLiveTimer != null){
            return
        }
        WsHttpApi.getUserVipGatherInfo(viewModel.userId, object : WsHttpApi.Callback<UserVipGatherInfo>(){
            override fun onSuccess(result: UserVipGatherInfo) {
                val userExperienceBean = result.liveExperience ?: return
                val freeTimes = userExperienceBean.freeTimes
                // Checked again here because the timer may have been created while the request was
                // in flight.
                if (viewModel.noVipLiveTimer != null){
                    return
                }
                Log.d(TAG,"userExperienceBean.freeTimes:${userExperienceBean.freeTimes}")
            }
        })
    }

    /**
     * 更新视频操作
     */
    private fun updateVideoOperation(clientRole:Int ,serverIp:String?,operation: UserVideoOperation) {
        Log.d(TAG, "updateVideoOperation: operation:$operation serverIp:$serverIp")
        if (serverIp.isNullOrEmpty()){
            showExitRoomMessageDialog("无法连接到视频流")
            // The activity finishes 10 s later, leaving the exit dialog on screen until then.
            handler.postDelayed({ finish() }, 10000)
        }
        val channel = viewModel.roomId.toString()
        val userId = viewModel.userId.toInt()
        when (operation.videoOperation) {
            VideoOperation.INIT_MYSELF -> {
                // 开始预览本地视频
                workerStartPreview()
                worker().configEngine(clientRole)
                // 加入频道
                worker().joinChannel(channel, userId, serverIp)
                // The audience count is refreshed again 500 ms after joining, in addition to the
                // count in updateRoomUI.
                handler.postDelayed({ updateAudienceNum() }, 500)
            }
            VideoOperation.PUBLISH_MYSELF -> {
                // 发布本地视频
                worker().publishLocalVideo(channel,clientRole)
                // After publishing, the mic state is set to off.
                viewModel.openMic.value = false
            }
            VideoOperation.CLOSE_MYSELF -> {
                //关闭本地视频
                worker().closeLocalVideo(channel,clientRole)
            }
            VideoOperation.REFRESH_BROTHER -> {
                // 刷新他人视频
                worker().refreshRemoteVideo(operation.userId)
            }
            else -> {
            }
        }
    }

}
