package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy.westudy.R
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.AudienceAdapterNewUIKt
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.widgets.SpacingItemDecoration
import app.binding.PlayerControlsBinding
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import org.webrtc.SurfaceViewRenderer
import app.api2.DensityUtil

class OpenVideoActivityNewUIKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    companion object

    lateinit var viewModel: OpenVideoViewModel
    val TAG: String = "OpenVideoActivityNewUIKotlin"

    private var videoViewAdapter: VideoViewAdapterNewUIKt? = null
    private var audienceAdapter: AudienceAdapterNewUIKt? = null

    // 视频录制
    private var timeLapseRecorderService: TimeLapseRecorderService? = null
    private var hasRecorded = false

    private val timeHandler: Handler = Handler(Looper.getMainLooper())
    private val parser: BaseDanmakuParser = object : BaseDanmakuParser() {
        // The overlay starts with no preloaded items, so everything shown is added at runtime.
        override fun parse(): IDanmakus = Danmakus()
    }

    // 视频布局是否转换
    private var isTransform = false

    // 弹幕
    private var danmakuContext: DanmakuContext? = null

    private var switchCameraClickListener = View.OnClickListener {
        if (viewModel.pauseVideo) {
            Toast.makeText(this@OpenVideoActivityNewUIKotlin, "请先开启摄像头", Toast.LENGTH_LONG).show()
            return@OnClickListener
        }
        // Debounce: after one switch, further clicks are ignored for 600 ms. The check comes after
        // the paused-camera check, so a click on a paused camera never takes the lock.
        if (switchCameraLocked) return@OnClickListener
        switchCameraLocked = true
        timeHandler.postDelayed({ switchCameraLocked = false }, 600)

        viewModel.talleViaClient.switchCamera()
        Toast.makeText(this@OpenVideoActivityNewUIKotlin, "摄像头已翻转", Toast.LENGTH_LONG).show()
        // The flag is flipped only after switchCamera(), so it always describes the camera now in
        // use. The local preview is mirrored only for the front camera.
        viewModel.isFrontCamera = !viewModel.isFrontCamera
        //更新本地画面的镜像状态
        val newSurfaceView = viewModel.videoSurface[viewModel.userId] as SurfaceViewRenderer
        newSurfaceView.setMirror(viewModel.isFrontCamera)
    }

    private var switchCameraLocked = false

    /**
     * 全员禁麦设置开关
     */
    private var allMicClickListener = View.OnClickListener {
        // The request always sends the opposite of the current state: 0 sends 1 and any other
        // value sends 0. The icon and toast change at once, before any reply to the request.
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
        // Empty input sends nothing. The field is cleared and the keyboard hidden only after a
        // send.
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

    private fun initDanmaku() {
        danmakuContext = DanmakuContext.a()
        bind.danmakuOverlay?.setCallback(object : DrawHandler.Callback {
            override fun updateTimer(timer: DanmakuTimer?) {}

            override fun drawingFinished() {}

            override fun danmakuShown(danmaku: BaseDanmaku?) {}

            override fun prepared() {  // 回调：弹幕视图准备完成
                // Runs only once prepare() below has finished, not while the overlay is being set
                // up.
                bind.danmakuOverlay?.r()
            }
        })

        bind.danmakuOverlay?.h(true)
        // prepare() is called after setCallback so that prepared() is received.
        bind.danmakuOverlay?.prepare(parser, danmakuContext)
    }


    /**
     * 初始化观众列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerAudience() {
        val ps = viewModel.videoPublishers
        val audience = viewModel.audiences
        audienceAdapter = AudienceAdapterNewUIKt(
            ps,
            audience,
            viewModel.roomPublisherMax,
            viewModel.userId,
            this
        )
        // Items are 2 dp apart, with an extra 4 dp before the first item.
        val mSpacing = DensityUtil.dp2px(this@OpenVideoActivityNewUIKotlin, 2F)
        // 水平方向Item之间间距为mSpacing，垂直方向间距为0，是否包含边界为false
        val itemDecoration = SpacingItemDecoration(mSpacing, 0, false)
        // 设置首个Item左侧内间距
        itemDecoration.setFirstItemPadding(DensityUtil.dp2px(this@OpenVideoActivityNewUIKotlin, 4F))
        bind.audienceRecycler.addItemDecoration(itemDecoration)
        bind.audienceRecycler.layoutManager =
            LinearLayoutManager(this@OpenVideoActivityNewUIKotlin, LinearLayoutManager.HORIZONTAL, false)
        bind.audienceRecycler.adapter = audienceAdapter
        audienceAdapter?.setUserRole(viewModel.backUserRole)
        // Full refresh after the role is set, so every row is drawn for that role.
        audienceAdapter?.notifyDataSetChanged()
    }


    private val initRecyclerChatTouch = View.OnTouchListener { v, event ->
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus()
        // Returning false leaves the touch to the view's normal handling; this only moves focus
        // onto it.
        false
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerVideo() {
        val ps = viewModel.videoPublishers
        videoViewAdapter = VideoViewAdapterNewUIKt(this, ps, viewModel.videoSurface)
        videoViewAdapter?.setInviteMicListener {
            // Private rooms block the invite for everyone. Otherwise an audience member asks to go
            // on mic and the room owner gets the share dialog. Other statuses do nothing.
            if (viewModel.privateRoom) {
                Toast.makeText(this@OpenVideoActivityNewUIKotlin, "单人房无法连麦", Toast.LENGTH_SHORT).show()
                return@setInviteMicListener
            }
            if(viewModel.userStatus==OpenVideoViewModel.UserStatus.AUDIENCE){
                checkUserShangMai()
            }
            if (viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) showShareClick()
        }
        videoViewAdapter?.setUserRole(viewModel.backUserRole)
        // Transform and orientation are set before the adapter is attached, so the first layout
        // already uses them.
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.setIsLandscape(isLandscape())

        bind.videoRecycler.layoutManager = GridLayoutManager(this@OpenVideoActivityNewUIKotlin, 2, RecyclerView.VERTICAL, false)
        bind.videoRecycler.adapter = videoViewAdapter
        bind.videoRecycler.overScrollMode = View.OVER_SCROLL_NEVER
        videoViewAdapter?.notifyDataSetChanged()
    }


    // ==============================Vlog================================
    private fun initVideoRecording() {

        //如果服务未初始化,不打开录屏
        Log.d(TAG, "initVideoRecording: init")
        timeLapseRecorderService = TimeLapseRecorderService.getInstance()
        // Without the service, the record controls are hidden and this returns early. The follow
        // and tag click listeners below are then never set either.
        if (timeLapseRecorderService == null) {
            Log.e(TAG, "initVideoRecording: timeLapseRecorder2Service 未初始化")
            bind.topShadow.visibility = View.GONE
            bind.footerContainer.visibility = View.GONE
            return
        }
        // The recorder is kept on viewModel and created only when none exists, so a recording in
        // progress is picked up again here.
        if (viewModel.timeLapseRecorder == null) {
            viewModel.timeLapseRecorder = TimeLapseRecorder(this)
        }

        val timeLapseRecorder = viewModel.timeLapseRecorder!!
        if (timeLapseRecorder.getIsRunning()) {
            //如果正在录屏 , 更新录屏按钮状态 ,防止用户误操作
            updateRecordingUI(timeLapseRecorder)
        }
        updatePrivateVideoBitmapProvider(landscapeDirection)


        //点击暂停录屏
        bind.footerContainer.setOnClickListener {
            Log.d(TAG, "btnStartRecording: OnClick  录制")
            if (timeLapseRecorder.getIsRunning()) {
                //如果正在录屏,则暂停录屏
                pauseRecordVideo(timeLapseRecorder)
                Toast.makeText(this, "Vlog已暂停", Toast.LENGTH_LONG).show()
            }
        }
        bind.topShadow.setOnClickListener {
                Log.d(TAG, "btnStartRecording: OnClick 录制按钮点击")
                        // Running and paused resumes; running asks before stopping; not running
                        // starts, unless the previous video is still being processed.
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
        isTransform = !(isTransform)
        // 更新视频变换按钮图标
        bind.vipBadge?.setImageResource(if (isTransform) R.drawable.ic_transform_on else R.drawable.ic_transform_off)
        videoViewAdapter?.setIsTransform(isTransform)
        // Every item depends on the transform flag, so the whole list is rebound.
        videoViewAdapter?.notifyDataSetChanged()
    }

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
            // Cleared before the orientation switch.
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
            viewModel.adCountdownTimeVisible = false
            viewModel.countdownTime = true
            updateIsCountdownTime()
            // In landscape, the layout is reapplied by calling onConfigurationChanged with a copy
            // of the current configuration, without an actual rotation.
            if (isLandscape()) {
                // 获取系统最新配置并手动触发回调
                val newConfig = Configuration(resources.configuration)
                onConfigurationChanged(newConfig)
            }
        }

}
