package com.sy.westudy.minor.home.Live

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.Toast
import app.binding.PlayerControlsBinding
import app.anchor.Anchor
import com.sy.westudy.MainActivity
import com.sy.westudy.R
import com.sy.westudy.live.LiveBaseActivityNewUI
import com.sy.westudy.live.OpenVideoViewModel
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.openvidunewapi.RtcTalleViaManagerProvider
import com.sy.westudy.live.openvidunewapi.model.RemoteConnectionDetail
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.widgets.bubble.BubbleLayout
import dialog.CustomDialog
import dialog.CustomDialog2
import dialog.InputDialog
import dialog.MessageDialog
import app.invite.InvitePanel
import style.ShareConfig

class MinorOpenVideoActivityKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {
    private val logTag: String = MinorOpenVideoActivityKotlin::class.java.simpleName
    private lateinit var viewModel: OpenVideoViewModel
    private var timeLapseRecorderService: TimeLapseRecorderService? = null
    private var liveMessageSocket: LiveMessageSocket? = null
    private var chatAdapter: ChatViewKtAdapter? = null
    private var requestMicListDialog: RequestMicListDialogNewUIKt? = null
    private var backPressHandler: InvitePanel? = null
    private var vibrator: Vibrator? = null
    private var mainHandler: Handler? = null
    private var isAutoAcceptEnabled = false
    private var elapsedTimeText: String = ""
    private val reconnectListener = ReconnectListener(this)
    private val uiHandler = Handler(Looper.getMainLooper())
    private val hideControlsRunnable = Runnable { hideControlViews() }
    private val delayHandler = Handler(Looper.getMainLooper())

    companion object

    class ReconnectListener(private val back: MinorOpenVideoActivityKotlin) :
        GlobalSocketService.ReconnectOKMessageListener {
        override fun onReconnectOKMessageReceived() {
            back.onReconnectOKMessageReceiveda()
        }
    }

    private fun showControlsAndResetHideTimer() {
        uiHandler.removeCallbacks(hideControlsRunnable)
        showControlViews()
        uiHandler.postDelayed(hideControlsRunnable, 10000)
    }



    private fun showDialog(okRunner: () -> Unit) {

        if (isLandscape) {
            // 需要创建一个自定义的 CustomDialog2
            val blackBgDialog = CustomDialog2.build()
            blackBgDialog.setMaskColor(Color.parseColor("#4D000000")) // 设置黑色背景
            blackBgDialog.setCustomView(ConfirmDialogBinder(okRunner))
            blackBgDialog.show()
        } else {
            CustomDialog.build()
                .setMaskColor(getThemeColor(2130969055))
                .setCancelable(false)
                .setCustomView(CancelDialogBinder(okRunner))
                .show()
        }
    }

    private fun showExitRoomMessageDialog(msg: String?) {

        val w = this
        MessageDialog.build()
            .setTheme(dialogXGetTheme())
            .setTitleTextInfo(ShareConfig().setFontColor(getThemeColor(2130970109)))
            .setButtonTextInfo(ShareConfig().setFontColor(getThemeColor(2130970109)))
            .setCancelable(false)
            .setTitle("提示")
            .setMessage(msg)
            .setOkButtonText("确定")
            .setOkButtonListener { baseDialog: MessageDialog?, v: View? -> onExitRoomConfirm(w, baseDialog, v) }
            .show()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showFloatingVideo() {
        // 处理悬浮窗相关逻辑
        viewModel.nfs.initShowOverlay { i1: Int ->
            Log.d(logTag, "onCreate: $i1")
            if (i1 == -1) {
                viewModel.nfs.imageView.setOnClickListener { v1: View? ->
                    val activityManager =
                        getSystemService("activity") as ActivityManager
                    for (recentTaskInfo in activityManager.appTasks) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            continue
                        }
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
                viewModel.nfs.setBackground(wrappedGetRoot())
                runToMainActivity()
            }
            if (i1 == 2) {
                viewModel.nfs.setBackground(wrappedGetRoot())
                runToMainActivity()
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
            val w = this

            InputDialog("请输入密码", null, "确定", "取消")
                .setTitleTextInfo(ShareConfig().setFontColor(getThemeColor(2130970109)))
                .setButtonTextInfo(ShareConfig().setFontColor(getThemeColor(2130970109)))
                .setCancelable(false)
                .setOkInputListener { inputDialog: InputDialog?, v: View?, inputStr: String? ->
                    return@setOkInputListener onPasswordConfirm(data, w, inputDialog, v, inputStr)
                }
                .setCancelInputListener { inputDialog: InputDialog?, v: View?, inputStr: String? ->
                    return@setCancelInputListener onPasswordCancel(w, inputDialog, v, inputStr)
                }
                .setTheme(dialogXGetTheme())
                .show()

        }
    }

    private fun showPopup(view: View, self: Boolean, message: ChatMessage, position: Int) {
        val context = view.context
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.popup_message_menu, null)
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true

        // 获取view的屏幕位置
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]
        val viewWidth = view.width
        val viewHeight = view.height

        // 测量弹窗的尺寸
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWidth = popupView.measuredWidth
        val popupHeight = popupView.measuredHeight


        //        在气泡视图上设置箭头方向
        val pw = popupView.findViewById<BubbleLayout>(R.id.popup_body)
        val offsetY = (5 * context.resources.displayMetrics.density).toInt() // 设置偏移量为 5dp
        val xOffset = (5 * context.resources.displayMetrics.density).toInt() // 水平偏移量

// 检查popup是否超出顶部，如果超出则调整位置到下方
        var locationY = viewY - popupHeight - offsetY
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
        popupView.findViewById<View>(R.id.btn_copy).setOnClickListener { v -> onCopyMessageClick(this, message, popupWindow, v) }
        popupView.findViewById<View>(R.id.btn_share).setOnClickListener { v -> onShareMessageClick(this, position, popupWindow, v) }

        val deleteButton = popupView.findViewById<View>(R.id.btn_delete)

        if (self) {
            // 自己的消息处理
            val createTimeStr = message.createTime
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
            onRevokeMessageClick(this, message, position, popupWindow, v)
        }

        // 设置复制按钮点击事件
        popupView.findViewById<View>(R.id.btn_copy).setOnClickListener { onCopyClick(view, popupWindow, it) }
    }


    private fun showShareClick() {
        if (isLandscape) {
            btnSwitchOrientation()
        }
        val inviteConfig = InvitePanel.InviteConfig()
        inviteConfig.layoutMode = inviteConfig.setScrollMode()
        inviteConfig.colorProvider = ThemeColorFunction(this)
        inviteConfig.enabled = isDark()
        inviteConfig.socket = liveMessageSocket
        inviteConfig.roomId = viewModel.roomId
        inviteConfig.roomName = viewModel.roomName
        inviteConfig.thumbUrl = viewModel.roomAvatarUrl
        inviteConfig.inviteCode = viewModel.inviteCode
        backPressHandler = InvitePanel(inviteConfig)
        delayHandler.postDelayed({
            showInvitePanel(this)
        }, 300)
    }

    private fun startFpsMonitor() {
        if (viewModel.isFpsInitialized) return
        viewModel.isFpsInitialized = true
        val runnable: Runnable = object : Runnable {
            override fun run() {
                val publishers: List<Publishers> =
                    viewModel.videoPublishers
                for (publisher in publishers) {
                    runUpdateFps(publisher.userId, null, null, "*")
                }
                delayHandler.postDelayed(this, 3000) // 每 3 秒更新一次
            }
        }
        delayHandler.post(runnable) // 初始开启运行
        RtcTalleViaManagerProvider.addFpsUpdateListener { eventUserId: String, detail: RemoteConnectionDetail ->
            runUpdateFps(
                eventUserId.toLong(),
                detail.fps,
                detail.packetsLost,
                detail.errorType
            )
        }
    }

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

        val defaultName = "Vlog" + w.getTaskNameFromStartTime()
        val that = this

        InputDialog("保存视频", null, "确定", "取消", defaultName)
            .setTitleTextInfo(ShareConfig().setFontColor(getThemeColor(2130970109)))
            .setButtonTextInfo(ShareConfig().setFontColor(getThemeColor(2130970109)))
            .setCancelable(false)
            .setOkInputListener { inputDialog: InputDialog?, v: View?, inputStr: String? ->
                return@setOkInputListener onSaveRecordingConfirm(that, recordingFile, cancelRecording, inputDialog, v, inputStr)
            }
            .setCancelInputListener { inputDialog: InputDialog?, v: View?, inputStr: String? ->
                return@setCancelInputListener onSaveRecordingCancel(that, recordingFile, cancelRecording, inputDialog, v, inputStr)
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

    private fun stopVideoDialog(w: TimeLapseRecorder, cancelRecording: () -> Unit) {
        val timeLapseRecorder: TimeLapseRecorder = w
        if (timeLapseRecorder.isWithin20Minutes) {
            Log.d(logTag, "stopRecordVideo: 还在20分钟内")
            val that = this

            MessageDialog.build()
                .setTheme(dialogXGetTheme())
                .setTitleTextInfo(ShareConfig().setFontColor(getThemeColor(2130970109)))
                .setButtonTextInfo(ShareConfig().setFontColor(getThemeColor(2130970109)))
                .setTitle("提示")
                .setMessage("当前录制未满20分钟,视频不会保存.")
                .setOkButtonText("结束录制")
                .setCancelButtonText("继续录制")
                .setCancelable(false)
                .setCancelButtonListener { baseDialog: MessageDialog, view: View? -> return@setCancelButtonListener onShortRecordingContinue(baseDialog, view) }
                .setOkButtonListener { baseDialog: MessageDialog?, v: View? -> onShortRecordingStop(that, w, cancelRecording, baseDialog, v) }
                .show()
        } else {
            Log.d(logTag, "shouldSaveRecording: 暂停视频")
            val that = this



            MessageDialog.build()
                .setTheme(dialogXGetTheme())
                .setTitleTextInfo(ShareConfig().setFontColor(getThemeColor(2130970109)))
                .setButtonTextInfo(ShareConfig().setFontColor(getThemeColor(2130970109)))
                .setTitle("结束录制并保存视频记录")
                .setOkButtonText("结束录制")
                .setCancelButtonText("继续录制")
                .setCancelable(false)
                .setCancelButtonListener { baseDialog: MessageDialog, view: View? -> return@setCancelButtonListener onRecordingContinue(baseDialog, view) }
                .setOkButtonListener { baseDialog: MessageDialog?, v: View? -> return@setOkButtonListener onRecordingStop(that, w, cancelRecording, baseDialog, v) }
                .show()
        }
    }

    private fun stopWorkerAndRtc() {
        viewModel.talleViaClient.stopWorkerAndRtc()
    }

    override fun switchToLandscapeListener() {
        updatePrivateVideoBitmapProvider(landscapeDirection)
    }


    private fun toMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) // 关键点
        startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    private fun updateAudienceNum() {
        val roomPublisherCount = viewModel.videoPublishers.size

        bind.emptyText.text = viewModel.roomName
        bind.titleText.text = (viewModel.audiences.size + roomPublisherCount).toString() + ""
        if (roomPublisherCount >= viewModel.roomPublisherMax) {
            bind.inputBar.visibility = View.GONE
            bind.sendHint.visibility = View.VISIBLE
            bind.sendHint.text = "已满员"
        } else {
            bind.inputBar.visibility = View.VISIBLE
            bind.sendHint.visibility = View.GONE
            bind.sendHint.text = "申请中"
        }
    }

    private fun updateAutoAcceptUI(showToast: Boolean) {
        bind.volumeButton.setImageResource(if (viewModel.autoAccept) 2131231268 else 2131231267)
        if (showToast) {
            Toast.makeText(
                this,
                if (viewModel.autoAccept) "自动上麦已开启" else "自动上麦已关闭",
                Toast.LENGTH_SHORT
            ).show()
        }

    }
}
