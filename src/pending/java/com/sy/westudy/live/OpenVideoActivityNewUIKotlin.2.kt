package com.sy.westudy.live

import android.content.res.Configuration
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import app.api.LiveApi
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.MaskAnimModel
import com.sy.westudy.live.ui.MaskView2
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.widgets.LeaveRoomDialog
import com.sy.westudy.widgets.TimeUpDialog
import com.sy.westudy.widgets.WaitRoomConfirmDialog
import app.binding.PlayerControlsBinding
import network.ApiClient
import app.api2.WsHttpApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.webrtc.SurfaceViewRenderer
import retrofit2.Call
import app.api2.Callback
import retrofit2.Response

class OpenVideoActivityNewUIKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {
    private var isSwitchingTheme = false

    private lateinit var TAG: String

    private lateinit var handler: Handler
    private var videoViewAdapter: VideoViewAdapterNewUIKt? = null
    private var chatViewKtAdapter: ChatViewKtAdapter? = null
    private var waitRoomConfirmDialog: WaitRoomConfirmDialog? = null
    private var ownLiveBuyDialog: TimeUpDialog? = null

    lateinit var viewModel: OpenVideoViewModel

    private var liveSocketService: GlobalSocketService? = null



    /**
     * 直播时间相关
     */
    private lateinit var timeHandler: Handler
    private lateinit var timeRunnable: Runnable


    /**
     * Restores the input bar before the cancel request goes out.
     */
    private fun applyMicRequestLambda(activity: OpenVideoActivityNewUIKotlin) {
        activity.bind.inputBar.visibility = View.VISIBLE
        activity.bind.sendHint.visibility = View.GONE
        activity.cancelRequestMic()
    }

    /**
     * 取消申请连麦
     */
    private fun cancelRequestMic() {
        val api = ApiClient.getInstance().createService(LiveApi::class.java)
        val pCall = api.cancelPublish(viewModel.roomId, viewModel.userId)
        pCall.enqueue(object : Callback<LiveResponse> {
            // The cancel result is not checked; the UI was already reset.
            override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {}

            override fun onFailure(call: Call<LiveResponse>, t: Throwable) {}
        })
    }

    /**
     * 检查用户是否可以上麦
     */
    private fun checkUserShangMai() {
        WsHttpApi.getVipGatherInfo(viewModel.userId, object : WsHttpApi.Callback<UserVipGatherInfo>() {
            override fun onSuccess(result: UserVipGatherInfo) {
                // Drop the result if the activity is already finishing or destroyed.
                if (isFinishing || isDestroyed) {
                    return
                }
                if (result.isAllow()) {
                    //可以上麦
                    getPersonInfoRequest { applyMicRequest() }
                } else {
                    Toast.makeText(applicationContext, "免费机会已用尽", Toast.LENGTH_LONG).show()
                }
            }

            override fun onError(t: Throwable) {
                Toast.makeText(applicationContext, "网络异常", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * 创建显示自己画面的 SurfaceViewRenderer
     */
    private fun createMySelfVideoWithTallevia() {
        //拿surfaceViewRenderer 来渲染自己的画面
        val videoSurface = SurfaceViewRenderer(this)
        // Shares the client's EGL context with the other renderers.
        videoSurface.init(viewModel.talleViaClient.rotEglBase, null)

        //设置镜像方向
        videoSurface.setMirror(true)
        //缩放
        videoSurface.setEnableHardwareScaler(true)
        videoSurface.setZOrderMediaOverlay(true)
        viewModel.isFrontCamera = true

        // Keyed by user id, so a second surface for the same user replaces the first in the map.
        viewModel.videoSurface[viewModel.userId] = videoSurface
        Log.i(TAG, "add myself surface view complete, my user id:" + viewModel.userId)
    }

    //远端数据，这里是主播的
    private fun createRemotePublisherVideoWithTalleVia(publisher: Publishers) {
        //获取远端发布者的 userId
        val sectionUserId = publisher.userId

        val videoSurface = SurfaceViewRenderer(this)
        videoSurface.init(viewModel.talleViaClient.rotEglBase, null)
        //远端流不需要镜像
        videoSurface.setMirror(false)
        videoSurface.setEnableHardwareScaler(true)
        videoSurface.setZOrderMediaOverlay(true)

        // Same keying as for the local surface; a repeated publisher id overwrites its entry.
        viewModel.videoSurface[sectionUserId] = videoSurface
        Log.i(TAG, "add other publisher surface view complete, other publisher user id:$sectionUserId")
    }


    /**
     * 关闭等待房间确认弹窗
     */
    private fun closeWaitRoomConfirmDialog() {
        waitRoomConfirmDialog?.let {
            if (it.isVisible) {
                // Stop the countdown before dismissing so it cannot fire after the dialog is gone.
                it.countDownTimer?.cancel()
                if (!isFinishing && !isDestroyed) {
                    // State-loss dismissal lets this run after the activity state is saved.
                    it.dismissAllowingStateLoss()
                }
                // The input bar is restored even when the dialog cannot be dismissed.
                bind.inputBar.visibility = View.VISIBLE
                bind.sendHint.visibility = View.GONE
            }
        }

    }

    /**
     * 确认取消连麦房主端确认列表
     *
     * @param cancelUserIdList
     */
    private fun confirmCancelMicRequest(cancelUserIdList: List<Int>) {
        // An empty list sends no request.
        if (cancelUserIdList.isNotEmpty()) {
            // List.toString gives JSON array text, e.g. [3, 7].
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

    private fun circularThemeSwitchReveal(view: View? = null) {
        // Ignore taps while a reveal is running. The flag is cleared only by the end callback, so
        // a second switch cannot start mid-animation.
        if (isSwitchingTheme)  return
        isSwitchingTheme = true
        // With no anchor view the reveal starts from the screen's top-left corner (0, 0).
        var cx = 0f
        var cy = 0f
        if (view != null) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Centre of the view on screen. For example, a view at (100, 200) sized 80×40 gives cx
            // = 140 and cy = 220.
            cx = location[0] + view.width / 2f
            cy = location[1] + view.height / 2f
        }
        // The mode is picked from isDark before it flips: SHRINK when leaving dark, EXPEND when
        // entering it.
        MaskView2.activeMaskView(
            this,
            if (isDark) MaskAnimModel.SHRINK else MaskAnimModel.EXPEND,
            cx,
            cy,
            520,
            {
                // The flag must flip before the configuration pass so the new theme is applied.
                isDark = !isDark

                // Re-run the configuration handling on a copy of the current configuration so
                // views re-read the theme without recreating the activity.
                onConfigurationChanged(Configuration(resources.configuration))

                updateCheerRoomTotal()

                // 仅横屏显示控制器
                if (isLandscape()) {
                    showControlsAndResetHideTimer()
                }
            },
            {
                // The only place the re-entry flag is cleared.
                setSwitchingTheme(false)
            })
    }


    /**
     * In landscape, back returns to portrait instead of leaving the room.
     */
    private fun backOrExit() {
        if (isLandscape()) {
            btnSwitchOrientation()
            return
        }
        exitActivity()
    }

    /**
     * 退出房间请求
     */
    private fun exitRoomRequest() {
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
        val bean = ChatMessage()
        // Type 3 with an empty message body. userRole defaults to 2.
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
     * Publishers are released and dialogs closed before RTC stops. Pending timers and handler
     * messages are then cleared so nothing runs after teardown.
     */
    private fun destroyViewMode() {
        Log.d(TAG, "removeObservers: remove")
        releaseVideoPublishers()
        dialogDismiss()
        stopWorkerAndRtc()

        /* 关闭倒计时 */
        timeHandler.removeCallbacks(timeRunnable)
        if (liveSocketService != null) {
            liveSocketService!!.unregisterReconnectOKMessageListener()
        }
        // Passing null removes every pending callback and message on this handler.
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
        // Any exception while dismissing is swallowed so teardown continues.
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

    private fun exitActivity() {
        Log.d(TAG, "exitActivity: 退出房间")
        val currentStatus = viewModel.currentUserStatus
        // Leave without a dialog only after video is initialized and the user is an audience
        // member or the room is closed. Every other state goes through LeaveRoomDialog.
        if (viewModel.isVideoInitialized && (currentStatus == OpenVideoViewModel.UserStatus.AUDIENCE ||
                        currentStatus == OpenVideoViewModel.UserStatus.CLOSED)) {
            Log.d(TAG, "exitActivity: 直接退出房间")
            // 支持横屏模式下返回
            if (isLandscape()) {
                btnSwitchOrientation()
            } else {
                launchStudyReportIfNeeded()
                exitRoomRequest()
            }
        } else {
            val backUserRole = viewModel.backUserRole
            val videoInitialized = viewModel.isVideoInitialized
            val leaveDialog = LeaveRoomDialog.newInstance(backUserRole, videoInitialized, viewModel.videoPublishers.size)
            leaveDialog.setListener(object : LeaveRoomDialog.LeaveCallback {
                override fun onExit() {
                    // 点击下播
                    launchStudyReportIfNeeded()
                    // More than one publisher means others are still on the mic, so this user only
                    // leaves the mic. A sole publisher closes the room instead.
                    if (viewModel.videoPublishers.size > 1) {
                        Log.d(TAG, "onExit: 如果有多个人连麦，则退出房间")
                        xiaMicRequest()
                        exitRoomRequest()
                    } else {
                        Log.d(TAG, "onExit: 如果只有自己，则关闭房间")
                        // Both requests end in finishApp, whether they succeed or fail.
                        closeRoomRequest()
                        exitRoomRequest()
                    }
                }

                override fun onXiamai() {
                    // 点击下播
                    if (currentStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                        launchStudyReportIfNeeded()
                    }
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
                        Log.d(TAG, "onXiamai: 如果只有房主一个人，直接退出")
                        exitRoomRequest()
                    }
                }
            })
            // 使用 supportFragmentManager 显示对话框
            leaveDialog.show(supportFragmentManager, "LiveRoomExitDialog")
        }


    }
}
