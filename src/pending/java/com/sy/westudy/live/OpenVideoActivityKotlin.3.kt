package com.sy.westudy.live

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sy.westudy.R
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.live.ui.VideoViewAdapterKt
import com.sy.westudy.widgets.CommonNoticeDialog
import app.binding.MainScreenBinding

// This file shows part 3 of 9 of the OpenVideoActivityKotlin class. This part covers the
// video list setup, the recording controls, and the click and focus handlers for the
// activity's buttons. The members listed below are declared in the other parts:
//   private fun allMicRequest(i: Int)
//   private fun checkUserShangMai()
//   fun exitActivity()
//   private fun getRtcEngine(): RtcEngineTalleViaAdaptor
//   private fun pauseRecordVideo(recorder: TimeLapseRecorder)
//   private fun resumeRecordVideo(recorder: TimeLapseRecorder)
//   private fun selfMicOpRequest(i: Int)
//   private fun showFloatingVideo()
//   private fun showLiveReportShareDialog()
//   private fun showShareClick()
//   private fun startRecordVideo(recorder: TimeLapseRecorder)
//   private fun stopVideoDialog(recorder: TimeLapseRecorder, callback: (() -> Unit)? = null)
//   private fun updatePrivateVideoBitmapProvider(i: Int)
//   fun updateRecordingUI(recorder: TimeLapseRecorder)
//   fun hideSoftInput(view: View)
//   fun sendTextSocketMessage(msg: String)
//   fun worker(): WorkerThread
//   private fun onDialogDismiss(di: DialogInterface)
@Deprecated("")
class OpenVideoActivityKotlin : LiveBaseActivity<MainScreenBinding>() {
    internal val TAG: String = javaClass.simpleName

    private var isTransform: Boolean = false

    private var timeLapseRecorderService: TimeLapseRecorderService? = null


    private var videoViewAdapter: VideoViewAdapterKt? = null


    lateinit var viewModel: OpenVideoViewModel

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerVideo() {

        videoViewAdapter = VideoViewAdapterKt(
            this@OpenVideoActivityKotlin,
            viewModel.getVideoPublishers(),
            viewModel.getVideoSurface()
        ).apply {

            setInviteMicListener {
                // Private rooms never allow joining the mic. Otherwise an audience member requests
                // a slot and the owner gets the share/invite flow.
                if (viewModel.privateRoom) {
                    Toast.makeText(this@OpenVideoActivityKotlin, "单人房无法连麦", Toast.LENGTH_SHORT)
                        .show()
                    return@setInviteMicListener
                }
                //连麦
                if (viewModel.userStatus == OpenVideoViewModel.UserStatus.AUDIENCE) {
                    checkUserShangMai()
                }
                if (viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    showShareClick()
                }
            }

        }
        videoViewAdapter?.userRole = viewModel.backUserRole
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.setIsLandscape(isLandscape)
        // Two video tiles per row, scrolling vertically.
        getBind().secondaryList.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        getBind().secondaryList.adapter = videoViewAdapter
        getBind().secondaryList.overScrollMode = View.OVER_SCROLL_NEVER

        // Rebinds all items so the role, transform and landscape flags set above take effect.
        videoViewAdapter?.notifyDataSetChanged()


    }

    private fun initVideoRecording() {
        Log.d(TAG, "initVideoRecording: init")
        getBind().footerLayout.visibility = View.GONE
        getBind().sectionLayout.visibility = View.VISIBLE
        timeLapseRecorderService = TimeLapseRecorderService.getInstance()
        // With no recorder service, hide the recording section and return before any button
        // listener is installed. The footer stays hidden.
        if (timeLapseRecorderService == null) {
            Log.e(TAG, "initVideoRecording: timeLapseRecorder2Service 未初始化")
            getBind().sectionLayout.visibility = View.GONE
            return
        }
        if (viewModel.timeLapseRecorder == null) {
            viewModel.timeLapseRecorder = TimeLapseRecorder(this)
        }
        getBind().searchIcon.visibility = View.GONE
        getBind().extraFrame?.visibility = View.GONE
        getBind().logoImage.visibility = View.GONE
        getBind().middleFrame?.visibility = View.GONE

        // Assigned just above when null. The click listeners below capture this one recorder
        // instance.
        val timeLapseRecorder: TimeLapseRecorder =
            viewModel.timeLapseRecorder!!

        // A recorder that is already running, for example from before the activity was recreated,
        // gets its recording UI restored immediately.
        if (timeLapseRecorder.isRunning) {
            updateRecordingUI(timeLapseRecorder)
        }

        updatePrivateVideoBitmapProvider(landscapeDirection)

        getBind().logoImage.setOnClickListener {
            //退出直播间
            if (timeLapseRecorder.isRunning) {
                stopVideoDialog(timeLapseRecorder) {
                    exitActivity()
                }
            } else {
                exitActivity()
            }
        }

        getBind().copyIcon.setOnClickListener {
            Log.d(TAG, "btnStartRecording: OnClick  录制")
            // This button only pauses; it does nothing when no recording is running.
            if (timeLapseRecorder.isRunning) {
                pauseRecordVideo(timeLapseRecorder)
            }
        }

        // Setting up the recording button click interaction
        getBind().spacerView.setOnClickListener {
            Log.d(TAG, "btnStartRecording: OnClick 录制按钮点击")
            // Recording button states: not running starts recording, unless the service is still
            // processing a previous video. Paused resumes. Running asks to stop through the
            // dialog.
            if (!timeLapseRecorder.isRunning) {
                if (timeLapseRecorderService?.isProcessingVideo() == true) {
                    Log.d(TAG, "btnStartRecording: 当前正在处理视频")
                    Toast.makeText(
                        this,
                        "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                Log.d(TAG, "btnStartRecording: 开始录制")
                startRecordVideo(timeLapseRecorder)
                return@setOnClickListener
            }
            if (timeLapseRecorder.isPaused) {
                Log.d(TAG, "btnStartRecording: 当前暂停中,开始录制")
                resumeRecordVideo(timeLapseRecorder)
                return@setOnClickListener
            }
            stopVideoDialog(timeLapseRecorder)
            Log.d(TAG, "btnStartRecording: 当前录制中，结束录制")
        }

        //横竖屏切换按钮
        setSwitchLandscapeListener {
            // Refreshes the private video bitmap provider with the new direction on every
            // landscape switch.
            updatePrivateVideoBitmapProvider(getLandscapeDirection())
        }
    }

    companion object {

        private fun onTransformClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {
            // Flips the transform flag and refreshes every tile, since each one depends on it.
            isTransform = !isTransform
            getBind().clearIcon?.setImageResource(
                if (isTransform) R.drawable.identify_cancel_normal else R.drawable.identify_normal
            )
            videoViewAdapter?.setIsTransform(isTransform)
            videoViewAdapter?.notifyDataSetChanged()
        }

        private fun onSelfMicClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {
            // 如果进入的是管理员则不用管全员禁麦
            if (viewModel.backRoomMIcState == 0 && viewModel.userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                Toast.makeText(this, "房主已开启全员禁麦", Toast.LENGTH_SHORT).show()
                return@with
            }
            val openMic = viewModel.openMic.value
            // A null mic state counts as open, so the first toggle stores false. The request is
            // built from the old value: 0 when it was true, 1 otherwise (including null).
            viewModel.openMic.value = !(openMic ?: true)
            selfMicOpRequest(if (openMic == true) 0 else 1)
        }

        private fun onAllMicClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {
            // The icon and the request code are chosen from the current state: state 0 shows
            // icon_ban_close and sends 1; any other state shows icon_ban_open and sends 0.
            // backRoomMIcState itself is not changed here.
            if (viewModel.backRoomMIcState == 0) {
                //关闭禁麦
                getBind().trailingIcon.setImageResource(R.drawable.icon_ban_close)
                allMicRequest(1)
            } else {
                //开启禁麦
                getBind().trailingIcon.setImageResource(R.drawable.icon_ban_open)
                allMicRequest(0)
            }

        }

        private fun onSwitchCameraClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {
            worker().getRtcEngine().switchCamera()
        }

        private fun onSendTextClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {

            val textMessage = getBind().searchInput?.text.toString()
            // Only non-empty text is sent. The field is cleared and the keyboard hidden after
            // sending.
            if (!TextUtils.isEmpty(textMessage)) {
                sendTextSocketMessage(textMessage)
                getBind().searchInput?.setText("")
                hideSoftInput(v)
            }
        }

        private fun onSearchFocusChange(activity: OpenVideoActivityKotlin, v: View, hasFocus: Boolean) = with(activity) {
            if (hasFocus) {
                getBind().subtitleText?.visibility = View.VISIBLE;
                getBind().bannerLayout?.visibility = View.GONE;
            } else {
                getBind().subtitleText?.visibility = View.GONE;
                getBind().bannerLayout?.visibility = View.VISIBLE;
                // Losing focus discards any unsent text.
                getBind().searchInput?.setText("")
            }
        }

        private fun onAutoAcceptClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {
            if (viewModel.autoAccept) {
                viewModel.autoAccept = false
                Glide.with(this)
                    .load(R.drawable.btn_switch_normal)
                    .into(getBind().toggleSwitch as ImageView)

                Log.d(TAG, "NotIsChecked autoAccept: false")
            } else {
                val build = CommonNoticeDialog(this)
                build.setTitleText("开启默认同意自动上麦后，其他道友的上麦请求将自动批准。")
                build.setMessage("确定")
                // autoAccept becomes true only on confirm. Dismissing the dialog leaves it false
                // and the switch image unchanged.
                build.setConfirmListener {
                    viewModel.autoAccept = true
                    Glide.with(this)
                        .load(R.drawable.btn_switch_select)
                        .into(getBind().toggleSwitch as ImageView)

                    Log.d(TAG, "autoAccept: true")
                }
                build.setOnDismissListener { di -> onDialogDismiss(di) }
                build.show()
                // The window attributes are read after show(). The width is then set to 80% of the
                // display, e.g. 1080 px becomes 864 px.
                val dialogWindow: Window = build.window!!
                val lp = dialogWindow.attributes
                if (lp != null) {
                    lp.width = (windowManager.defaultDisplay.width * 0.8).toInt()
                }
                build.window!!.attributes = lp
            }
        }

        private fun onExitClick(activity: OpenVideoActivityKotlin, v: View) = activity.exitActivity()

        private fun onReportClick(activity: OpenVideoActivityKotlin, v: View) = with(activity){
            showLiveReportShareDialog()
        }

        private fun onFloatingClick(activity: OpenVideoActivityKotlin, v: View) = activity.showFloatingVideo()

        private fun onOrientationClick(activity: OpenVideoActivityKotlin, v: View) = with(activity) {
            btnSwitchOrientation()
            // 延迟 200 毫秒
            Handler(Looper.getMainLooper()).postDelayed({
                if (viewModel.autoAccept) {
                    Glide.with(this)
                        .load(R.drawable.btn_switch_select)
                        .into(getBind().toggleSwitch as ImageView)
                } else {
                    Glide.with(this)
                        .load(R.drawable.btn_switch_normal)
                        .into(getBind().toggleSwitch as ImageView)
                }
                getBind().trailingIcon.setImageResource(if (viewModel.backRoomMIcState == 0) R.drawable.icon_ban_open else R.drawable.icon_ban_close)
            }, 200)

        }
    }

}
