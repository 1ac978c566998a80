package com.sy.westudy.live

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import app.binding.PlayerControlsBinding
import bubble.ArrowDirection
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.openvidunewapi.aspect.Camera2SessionOrientation
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.user.activity.AudibleReminderActivity
import com.sy.westudy.user.activity.MyPublisherRoomHistoryActivity
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.user.bean.BindingIdcardBean
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.bubble.BubbleLayout
import org.json.JSONObject
import t4.a_2
import t4.g_2
import t4.h_2
import t4.j_2
import t4.k_2
import w4.i_2

/**
 * OpenVideo 直播间页面
 */
public class OpenVideoActivityNewUIKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {
    lateinit var TAG: String
    lateinit var viewModel: OpenVideoViewModel
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * 直播消息 Socket
     */
    var liveMessageSocket: LiveMessageSocket? = null
    /** 分享弹窗（包含设置、分享、举报等入口） */
    private lateinit var liveReportShareDialog: LiveReportShareDialog

    /**
     * 发送消息撤回通知到服务器
     */
    private fun sendRevocationMessage(message: ChatMessage) {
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

        if (liveMessageSocket?.isOpen == true) {
            liveMessageSocket?.send(map.toString())
            Log.e("sendRevocationMessage", map.toString())
        }
    }

    private val EDIT_ROOM_CODE: Int

    private fun setVideoRotationDegree() {
        val degreeOptions = arrayOf(
            "恢复默认角度",
            "旋转 0°",
            "旋转 90°",
            "旋转 180°",
            "旋转 270°"
        )
        
        var selectMenuIndex = 0

        g_2.K1()
            .n2(dialogXGetTheme())
            .m1(false)
            .i2(i_2().i(getThemeColor(2130970109)))
            .Z1(i_2().i(getThemeColor(2130970109)))
            .o2("设置视频旋转角度")
            .e2(
                "如果视频画面方向不对，可以在这里调整旋转角度。设置后会影响视频显示效果，请根据实际画面选择角度，异常设置可能导致画面方向错误。"
                        + Camera2SessionOrientation.cachedDeviceRotation
            )
            .d2(degreeOptions)
            .m2()
            .l2(selectMenuIndex)
            .k2(object : OnItemSelectCallback<String?> {
                override fun onItemSelect(
                    dialog: BaseDialog?,
                    text: kotlin.CharSequence?,
                    which: kotlin.Int,
                    data: String?
                ): Boolean {
                    selectMenuIndex = which
                    Log.d(TAG, "选择角度: $which")
                    return false
                }
            })
            .h2("应用角度") { _, _ ->
                Log.d(TAG, "确定视频旋转角度: index=$selectMenuIndex")
                Camera2SessionOrientation.setCustomOrientation(selectMenuIndex)
                false
            }
            .g0()
    }

    private fun showAgreementDialog(data: BindingIdcardBean, action: () -> Unit) {
        // 使用 RealnameAgreementDialog 显示实名认证协议确认弹窗
        RealnameAgreementDialog.show(
            this,
            data,
            RealnameAgreementDialog.Scene.APPLY_PUBLISH,
            action
        )
    }

    private fun showControlContainer() {
        if (!viewModel.isAutoHideEnabled) {
            showControlViews()
            return
        }

        handler2.removeCallbacks(runnable2)
        val isCurrentlyVisible = getBind().infoPanel?.visibility == View.VISIBLE

        if (isCurrentlyVisible) {
            hideControlContainer()
        } else {
            showControlViews()
            handler2.postDelayed(runnable2, 10000)
        }
    }

    private fun showControlViews() {
        getBind().infoPanel?.visibility = View.VISIBLE
        getBind().danmakuPanel?.visibility = View.INVISIBLE
        getBind().sendButton.visibility = View.INVISIBLE
    }

    private fun showControlsAndResetHideTimer() {
        handler2.removeCallbacks(runnable2)
        showControlViews()
        handler2.postDelayed(runnable2, 10000)
    }

    private lateinit var handler2: Handler
    private lateinit var runnable2: Runnable
    private fun showDialog(onConfirmAction: () -> Unit) {
        if (isLandscape()) {
            val dialog = h_2.R0()
            dialog.n1(Color.parseColor("#4D000000"))
            dialog.k1 {
                onConfirmAction()
            }
            dialog.g0()
        } else {
            a_2.d1()
                .n1(getThemeColor(2130969055))
                .m1(false)
                .q1 {
                    onConfirmAction()
                }
                .g0()
        }
    }

    private lateinit var handler: Handler

    private fun showExitRoomMessageDialog(tipMessage: String) {
        k_2.G1()
            .a2(dialogXGetTheme())
            .Z1(i_2().i(getThemeColor(2130970109)))
            .R1(i_2().i(getThemeColor(2130970109)))
            .S1(false)
            .b2("提示")
            .V1(tipMessage)
            .X1("确定")
            .W1 { _, _ ->
                // 标记通知已读
                RoomExitReporter.markRead()

                // 退出当前页面
                exitRoomRequest()
                false
            }
            .g0()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showFloatingVideo() {
        // 悬浮窗状态：-1 显示，0 和 2 时回到主页面
        viewModel.nfs.initShowOverlay { status: Int ->
            Log.d(TAG, "onCreate: $status")
            if (status == -1) {
                viewModel.nfs.imageView.setOnClickListener {
                    val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    val tasks = am.appTasks
                    for (task in tasks) {
                        if (Build.VERSION.SDK_INT < 23) {
                            continue
                        }
                        if (task.taskInfo.baseActivity?.packageName == packageName) {
                            task.moveToFront()
                            val intent1 = this.intent
                            intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            this.startActivity(intent1)
                            break
                        }
                    }
                }
            } else if (status == 0) {
                viewModel.nfs.setBackground(
                    this.getFirstView()
                )
                this.toMainActivity()
            }
            if (status == 2) {
                viewModel.nfs.setBackground(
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
        if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.UNINITIALIZED) return
        if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.CLOSED) return
        val sharedPreferences = getSharedPreferences("debug_prefs", MODE_PRIVATE)
        liveReportShareDialog.setRotationVisible(sharedPreferences.getBoolean("showCameraRotation", false))
        liveReportShareDialog.setLightTheme(isDark())
        liveReportShareDialog.setVlogCount(SharedPreUtil.getInstance()?.newVlogCount ?: 0)

        liveReportShareDialog.setListener(object : LiveReportShareDialog.ShareDialogListener {
            override fun onSettingClick() {
                startActivity(Intent(this@OpenVideoActivityNewUIKotlin, AudibleReminderActivity::class.java).putExtra("fromRoom",true))
            }

            override fun onThemeSwitchDayNight() {
                circularThemeSwitchReveal(getBind().nextButton)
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

        if (supportFragmentManager.findFragmentByTag("LiveReportShareDialog") == null) {
            if (!liveReportShareDialog.isAdded) {
                liveReportShareDialog.show(supportFragmentManager, "LiveReportShareDialog")
            }
        }
    }

    private fun showPasswordInputDialog(result: Data) {
        if (viewModel.inputPwd == result.pwd){
            updateRoomUI(result, UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
        }else{
            j_2("请输入密码", null, "确定", "取消")
                .Z1(i_2().i(getThemeColor(2130970109)))
                .R1(i_2().i(getThemeColor(2130970109)))
                .S1(false)
                .p2 { baseDialog, v, pwd ->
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
                .h2 { baseDialog, v, inputStr ->
                    // 退出
                    exitRoomRequest()
                    false
                }
                .a2(dialogXGetTheme())
                .g0()
        }
    }


    // ================= 聊天消息弹窗 =================
    private fun showPopup(anchorView: View, isSelf: Boolean, message: ChatMessage, position: Int) {
        // popup_message_menu
        val popupView = LayoutInflater.from(anchorView.context).inflate(2131559033, null)
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true

        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val anchorX = location[0]
        val anchorY = location[1]
        val anchorWidth = anchorView.width
        val anchorHeight = anchorView.height

        popupView.measure(0, 0)
        val popupWidth = popupView.measuredWidth
        val popupHeight = popupView.measuredHeight
        val bubbleLayout = popupView.findViewById<BubbleLayout>(2131363367)

        // 弹窗与锚点、屏幕边缘之间的间距（5dp）
        val verticalGap = (anchorView.context.resources.displayMetrics.density * 5f).toInt()
        val margin = (5f * anchorView.context.resources.displayMetrics.density).toInt()

        // 上方空间不足时显示在锚点下方
        var y = anchorY - popupHeight - verticalGap
        if (y < 0) {
            y = anchorY + anchorHeight + verticalGap
            bubbleLayout.setArrowDirection(ArrowDirection.TOP)
        } else {
            bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM)
        }

        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val preferredX = if (isSelf) {
            anchorX + anchorWidth - popupWidth - margin
        } else {
            anchorX + margin
        }
        val x = if (preferredX < margin) {
            margin
        } else if (preferredX + popupWidth > screenWidth - margin) {
            screenWidth - popupWidth - margin
        } else {
            preferredX
        }
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y)

        popupView.findViewById<View>(2131363969).setOnClickListener {
            copyToClipboard(this, message.message, "复制成功")
            popupWindow.dismiss()
        }
        popupView.findViewById<View>(2131363974).setOnClickListener { view ->
            onPopupReplyClick(this, position, popupWindow, view)
        }

        // 撤回按钮：仅自己发送且未超过两分钟的消息可见
        val recallView = popupView.findViewById<View>(2131363991)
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
        popupView.findViewById<View>(2131363969).setOnClickListener { view ->
            onPopupAnchorClick(anchorView, popupWindow, view)
        }
    }

    private fun onPopupReplyClick(activity: OpenVideoActivityNewUIKotlin, curPosition: Int, popup: PopupWindow, view: View) {
        activity.viewModel.selectedPosition = curPosition
        activity.viewModel.chatReplyContent = popup.contentView.tag as String?
        if (popup.isShowing) popup.dismiss()

        // 处理自动隐藏功能：只有在未开启自动隐藏时才显示控件
        if (!activity.viewModel.isAutoHideEnabled) {
            activity.showControlViews()
        } else {
            // 开启自动隐藏时，延迟弹出软键盘
            activity.mainHandler.postDelayed({
                activity.showSoftInput()
            }, 200)
        }

        // 未开启自动隐藏时，同样延迟弹出软键盘
        if (!activity.viewModel.isAutoHideEnabled) {
            activity.mainHandler.postDelayed({
                activity.showSoftInput()
            }, 200)
        }
    }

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
        activity.viewModel.chatMessagesExt.handleRecallMessageRaw(chatMsg, curPosition)
        if (popup.isShowing) popup.dismiss()
    }

    private fun onPopupAnchorClick(anchorView: View, popup: PopupWindow, view: View) {
        if (popup.isShowing) popup.dismiss()
    }
}
