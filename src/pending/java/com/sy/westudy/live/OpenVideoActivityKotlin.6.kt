package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.Toast
import api.RoomApi
import app.binding.MainScreenBinding
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.model.FFmpegStatus
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.AudienceAdapter
import com.sy.westudy.live.ui.ChatViewAdapter
import com.sy.westudy.live.ui.VideoViewAdapterKt
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.user.bean.BindingIdcardBean
import java.io.File
import widget.BackPressHandler

@Deprecated("")
class OpenVideoActivityKotlin : LiveBaseActivity<MainScreenBinding>() {
    lateinit var viewModel: OpenVideoViewModel
    val TAG: String = "OpenVideoActivityKotlin"
    private var videoViewAdapter: VideoViewAdapterKt? = null
    private var chatViewAdapter: ChatViewAdapter? = null
    private var audienceAdapter: AudienceAdapter? = null

    private val handler: Handler = Handler(Looper.getMainLooper())

    private var isTransform = false

    private var vibrator: Vibrator? = null
    private var handlerVibrator: Handler? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(allPublishers: List<Publishers>) {
        val videoPublishers = this.viewModel.videoPublishers
        val videoSurface = this.viewModel.videoSurface
        videoPublishers.clear()
        videoPublishers.addAll(allPublishers)

        // 移除不在新列表中的视频视图
        val keysToRemove = videoSurface.keys.filter { key ->
            videoPublishers.none { it.userId == key }
        }
        keysToRemove.forEach { userId ->
            videoSurface.remove(userId)
        }

        // Ids whose surfaces were just removed are kept in the history list.
        this.viewModel.historyPublisherIdList.addAll(keysToRemove)

        // 创建新的主播视频视图
        videoPublishers.forEach { publisher ->
            if (publisher.userId == this.viewModel.userId) {
                // 当前用户的视频
                if (!videoSurface.containsKey(this.viewModel.userId)) {
                    // The current user's surface is built by a separate path from remote
                    // publishers.
                    createMySelfVideoWithTallevia()
                }
            } else if (!videoSurface.containsKey(publisher.userId)) {
                // 其他用户的视频
                createRemotePublisherVideoWithTalleVia(publisher)
            }
        }

        // Role, orientation and transform flags are set before the full refresh so rebound items
        // pick them up.
        videoViewAdapter?.userRole = this.viewModel.backUserRole
        videoViewAdapter?.setIsLandscape(isLandscape())
        videoViewAdapter?.setIsTransform(isTransform)

        // 刷新
        videoViewAdapter?.notifyDataSetChanged()

        // 刷新自身视频
        if (viewModel.nfs.isShou()) {
            // 延迟1秒开始更新
            handler.postDelayed({
                // Runs one second after the refresh, taking the first view once the adapter has
                // rebound.
                viewModel.nfs.setBackground(getFirstView())
            }, 1000)
        }

        viewModel.videoPublishers.size
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoSurface(allAudiences: List<Audiences>) {
        val audiences = this.viewModel.audiences
        audiences.clear()
        audiences.addAll(allAudiences)

        // 更新
        audienceAdapter?.userRole = this.viewModel.backUserRole
        this.audienceAdapter!!.notifyDataSetChanged()
    }

    /**
     * 展示用户协议对话框
     */
    private fun userAgreementDialog(callback: () -> Unit) {
        // The callback runs on a request error as well, and right away when isShow is not 1, so
        // the caller's flow always continues. Otherwise it is handed to the agreement dialog.
        RoomApi.getAgreementInfo(
            object : RoomApi.ApiCallback<BindingIdcardBean> {
                override fun onError(t: Throwable) {
                    callback()
                }

                override fun onSuccess(bean: BindingIdcardBean) {
                    if (bean.isShow == 1) {
                        showAgreementDialog(bean, callback)
                    } else {
                        callback()
                    }
                }
            }
        )
    }

    /**
     * Each status sets only the views it lists. CLOSED hides just the banner and spacer and leaves
     * the rest as they were.
     */
    private fun userStatusCheck(status: OpenVideoViewModel.UserStatus) {
        Log.d(TAG, "userStatusCheck: userStatus:${status}")
        when (status) {
            OpenVideoViewModel.UserStatus.ROOM_OWNER -> {
                getBind().contentLayout.visibility = View.VISIBLE
                getBind().trailingIcon.visibility = View.VISIBLE
                getBind().overlayView.visibility = View.GONE
                // leadingFrame and navIcon are nullable in the binding, so they change only when
                // present.
                getBind().leadingFrame?.visibility = View.VISIBLE
                getBind().navIcon?.visibility = View.VISIBLE
                getBind().toggleSwitch.visibility = View.VISIBLE
                bindBcVideoSwitch(View.VISIBLE)
                getBind().spacerView.visibility = View.VISIBLE

            }

            OpenVideoViewModel.UserStatus.BROADCAST -> {
                getBind().contentLayout.visibility = View.VISIBLE
                getBind().trailingIcon.visibility = View.GONE
                getBind().overlayView.visibility = View.GONE
                getBind().leadingFrame?.visibility = View.GONE
                getBind().navIcon?.visibility = View.VISIBLE
                getBind().toggleSwitch.visibility = View.GONE
                bindBcVideoSwitch(View.VISIBLE)
                getBind().spacerView.visibility = View.VISIBLE
            }

            OpenVideoViewModel.UserStatus.AUDIENCE -> {
                getBind().contentLayout.visibility = View.GONE
                getBind().overlayView.visibility = View.VISIBLE
                getBind().leadingFrame?.visibility = View.GONE
                getBind().navIcon?.visibility = View.GONE
                getBind().toggleSwitch.visibility = View.GONE
                getBind().spacerView.visibility = View.GONE
            }

            OpenVideoViewModel.UserStatus.CLOSED -> {
                getBind().bannerLayout?.visibility = View.GONE
                getBind().spacerView.visibility = View.GONE

            }

            else -> {
            }
        }
    }

    /**
     * Starts a looping vibration and stops it after the pattern's total length times `times`. Any
     * vibration already running is stopped first, so the new one replaces it.
     */
    private fun vibratePhone(times: Int) {
        // 如果没有初始化，就初始化一下
        if (vibrator == null) {
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        if (handlerVibrator == null) {
            handlerVibrator = Handler(Looper.getMainLooper())
        }
        // 停止现有震动
        stopVibration()

        // 震动模式：停、震交替
        val pattern = longArrayOf(
            0,    // 立即开始
            500,  // 震动500ms
            300,  // 停300ms
            500,  // 震动500ms
            300,  // 停300ms
            1000  // 震动1000ms
        )


        // 计算总时长
        val total = pattern.sum()

        // 使用VibrationEffect API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createWaveform(
                pattern,  // 时间波形
                0        // 重复起始下标：从0开始循环
            )
            vibrator?.vibrate(vibrationEffect)
        } else {
            // 兼容旧版本
            @Suppress("DEPRECATION")
            vibrator?.vibrate(pattern, 0)
        }

        // 到时自动停止震动
        handlerVibrator?.postDelayed({ stopVibration() }, (total) * times)
    }


    private fun videoProcessing(
        savePath: File, service: TimeLapseRecorderService,
        callback: () -> Unit
    ) {
        Log.d(TAG, "videoProcessing: savePath:${savePath}")
        // Only one processing job at a time; a second request shows a toast and returns without
        // opening the dialog.
        if (service.isProcessingVideo()) {
            Log.d(TAG, "videoProcessing: 当前有视频合并中")
            Toast.makeText(this, "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT).show()
            return
        }
        service.showMessageDialog(this)

        service.startVideoProcessing(
            inputFile = savePath,
            callback = { result ->

                Log.d(TAG, "callback: progress:${result.progress} msg:${result.msg} state.type:${result.type}")

                when (result.type) {

                    // Only Success runs the caller's callback; other progress states are just
                    // logged.
                    FFmpegStatus.Success -> {
                        val dialog = BackPressHandler.showWithButton("视频处理完成","查看")
                        dialog.setOnButtonClick { _, _ ->
                            startActivity(Intent(this, VlogVideoListActivity::class.java))
                            true
                        }
                        callback.invoke()
                    }

                    else -> {

                    }
                }
            }
        ).let { result ->
            Log.d(TAG, "result: status:${result.status} messages:${result.message}")

            when (result.status) {
                // The message dialog is dismissed here when processing never starts or fails at
                // once.
                FFmpegStatus.NotStarted -> {
                    service.dismissMessageDialogMessage()
                }

                FFmpegStatus.Failed -> {
                    service.dismissMessageDialogMessage()
                }

                else -> {

                }
            }

        }

    }

    private fun videoSwitch(){
        // 隐藏视频开关
        bindBcVideoSwitch(View.GONE)
        // pauseVideo picks the direction: when paused, resume is requested, otherwise pause.
        if (viewModel.pauseVideo){
            // 恢复视频 ：调用  恢复直播接口
            RoomApi.resumeLiveVideo(viewModel.roomId,viewModel.userId, object : RoomApi.ApiCallback<Boolean> {
                override fun onSuccess(z: Boolean) {
                }

                override fun onError(t: Throwable) {
                }
            })
        }else{
            // 暂停视频：调用暂停视频直播接口
            RoomApi.pauseLiveVideo(viewModel.roomId,viewModel.userId, object:RoomApi.ApiCallback<Boolean> {
                override fun onSuccess(z: Boolean) {

                }

                // Only a failed pause is reported to the user.
                override fun onError(t: Throwable) {
                    // 暂停直播失败
                    Toast.makeText(this@OpenVideoActivityKotlin, t.message, Toast.LENGTH_SHORT).show()
                }


            })

        }
    }

    private fun workThreadInit() {
        // Intent extras are read before the worker thread starts and before the join request.
        this.viewModel.initExtra(intent)
        initWorkerThread()
        this.viewModel.addStudyContent()
        this.chatViewAdapter!!.notifyDataSetChanged()
        this.viewModel.joinRoomRequest { response ->


            if (response.code != 0 || response.data == null) {
                // 加入房间失败
                showExitRoomMessageDialog(response.message)
                // 10秒自动退出
                handler.postDelayed({
                    exitRoomRequest()
                }, 10000)
                return@joinRoomRequest
            }

            // Only non-broadcasters are asked for a password when isPwd is 1. Everyone else goes
            // straight to the room UI.
            if (response.data.isPwd == 1 && !viewModel.isBroadcaster()) {
                showPasswordInputDialog(response.data)
            } else {
                updateRoomUI(
                    response.data,
                    UserVideoOperation(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.INIT_MYSELF
                    )
                )
            }
        }
    }
}
