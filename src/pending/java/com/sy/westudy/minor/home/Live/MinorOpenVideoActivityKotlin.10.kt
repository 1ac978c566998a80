package com.sy.westudy.minor.home.Live

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.api2.WsHttpApi
import app.binding.PlayerControlsBinding
import com.sy.westudy.R
import com.sy.westudy.live.LiveBaseActivityNewUI
import com.sy.westudy.live.OpenVideoViewModel
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.ui.AudienceAdapterNewUIKt
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.user.bean.UserVipGatherInfo
import org.webrtc.SurfaceViewRenderer

class MinorOpenVideoActivityKotlin :
    LiveBaseActivityNewUI<PlayerControlsBinding>() {
    private lateinit var viewModel: OpenVideoViewModel


    /**
     * WebSocket服务
     */
    private var socketService: GlobalSocketService? = null

    private val logTag = MinorOpenVideoActivityKotlin::class.java.simpleName
    private var videoAdapter: VideoViewAdapterNewUIKt? = null
    private var audienceAdapter: AudienceAdapterNewUIKt? = null
    private var chatAdapter: ChatViewKtAdapter? = null
    private var requestMicDialog: RequestMicListDialogNewUIKt? = null

    private var isTransform: Boolean = false

    private var bitmapProvider: OpenVideoBitmapProvider? = null

    /**
     * 主线程发消息
     */
    private val handler = Handler(Looper.getMainLooper())

    private val reconnectListener = ReconnectListener(this)

    private lateinit var hideRunnable: Runnable

    private val delayHandler = Handler(Looper.getMainLooper())

    fun updateCheerRoomTotal() {
        val url = viewModel.roomId


        WsHttpApi.fetchCheerRoomTotal(url, object : WsHttpApi.Callback<Int> {
            override fun onSuccess(result: Int) {
                Log.d(logTag, "onSuccess: result:" + result)
                // The cheer total is shown only from the success callback. Otherwise the text is
                // left as it was.
                getBind().authorText?.setText("收到" + result + "个加油")
                getBind().authorText?.setVisibility(View.VISIBLE)
            }

        })


    }

    /**
     * The listener holds a strong reference to the activity for as long as the service keeps it.
     */
    class ReconnectListener(private val activity: com.sy.westudy.minor.home.Live.MinorOpenVideoActivityKotlin) :
        GlobalSocketService.ReconnectOKMessageListener {
        override fun onReconnectOKMessageReceived() {
            activity.onReconnectOKMessageReceiveda()
        }
    }

    private fun updateFps(
        userId: Long,
        fps: Double?,
        forwardedVideoSid: Int?,
        videoLayerId: String?
    ) {
        val nowUpdateMillis = System.currentTimeMillis()
        // The stored time moves only when a reading arrives, so the adapter gets the time of the
        // last non-null fps. It gets 0 when this user has never reported one.
        val lastUpdateMillis = viewModel.fpsUpdateTimeMap.get(userId) ?: 0L
        if (fps != null) {
            viewModel.fpsUpdateTimeMap.put(userId, nowUpdateMillis)
        }
        videoAdapter?.updateFps(
            userId,
            lastUpdateMillis,
            nowUpdateMillis,
            fps,
            forwardedVideoSid,
            videoLayerId
        )
    }

    private fun updateIsCountdownTime() {
        if (viewModel.isAdCountdownTimeVisible) {
            getBind().contentPanel.setVisibility(View.VISIBLE)

            videoAdapter?.setIsAdCountdownTimeVisible(true)

            // 46dp is converted to pixels for the current density. At density 3.0 this gives 138
            // px. The margin is set only when the panel becomes visible and is not reset when it
            // is hidden.
            val marginBottomDp = 46f
            val marginBottomPx =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    marginBottomDp,
                    getBind().root.resources.displayMetrics
                ).toInt()
            getBind().commentDivider?.let { recyclerView ->
                val layoutParams = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = marginBottomPx
                recyclerView.layoutParams = layoutParams
            }
        } else {
            getBind().contentPanel.setVisibility(View.GONE)
            videoAdapter?.setIsAdCountdownTimeVisible(false)
        }
    }

    private fun updatePrivateVideoBitmapProvider(orientation:Int){
        val talleViaClient = viewModel.talleViaClient
        // Frames are requested at 1920x1080 in the given orientation. The new provider replaces
        // the held one and is handed to the recorder if one exists.
        val provider = OpenVideoBitmapProvider(
            talleViaClient,
            1920,
            1080,
            orientation,
            1
        )
        bitmapProvider = provider
        val timeLapseRecorder = viewModel.getTimeLapseRecorder()
        timeLapseRecorder?.updateBitmapProvider(provider)
    }

    @SuppressLint("SetTextI18n")
    private fun updateRecordingUI(recorder: TimeLapseRecorder) {
        if (recorder.isRunning) {
            // --- 正在录制的UI状态 ---
            getBind().footerContainer.setVisibility(View.VISIBLE)
            getBind().topShadow.setVisibility(View.VISIBLE)
            getBind().moreButton.setImageResource(R.drawable.old_tuya_ui_play_icon)


            // Paused overrides running: the footer is hidden again and the icon switches back.
            if (recorder.isPaused) {

                getBind().footerContainer.setVisibility(View.GONE)
                getBind().currentTimeText.setText("继续")
                getBind().moreButton.setImageResource(R.drawable.icon_zanting)
            } else {
               getBind().currentTimeText.setText("结束")
            }
        } else {
            // --- 未录制的初始UI状态 ---
            getBind().footerContainer.setVisibility(View.GONE)
            getBind().topShadow.setVisibility(View.VISIBLE)
            getBind().currentTimeText.setText("vlog")
            getBind().moreButton.setImageResource(R.drawable.icon_zanting)
        }
    }

    private fun updateRoomUI(data: Data, operation: UserVideoOperation) {
        viewModel.onSuccessSetData(data)

        audienceAdapter?.userRole = data.userRole
        audienceAdapter?.maxRoomNum = data.roomPublisherMax
        socketService?.channel = viewModel.roomId
        refreshVideoView(data, operation.refreshStrategy)
        updateVideoOperation(data.clientRole,data.serverIp,operation)

        // Cancelling first keeps at most one pending hideRunnable. The zero delay runs it on a
        // later pass of the main loop.
        handler.removeCallbacks(hideRunnable)
        // 启动一个新的延迟任务
        handler.postDelayed(hideRunnable, 0)
        updateAudienceNum()

        updateUserVipInfo()
    }

    private fun updateUserVipInfo() {
        // Only the room owner or a broadcaster is time-limited, and only while no timer exists
        // yet.
        if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.ROOM_OWNER || viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.BROADCAST) {
            if (viewModel.noVipLiveTimer == null) {
                WsHttpApi.fetchUserVipGatherInfo(
                    viewModel.userId,
                    object : WsHttpApi.Callback<UserVipGatherInfo> {
                        override fun onSuccess(result: UserVipGatherInfo) {
                            val userExperienceBean = result.liveExperience
                            // No live-experience record is treated as VIP, so no timer starts and
                            // the countdown panel is hidden.
                            if (userExperienceBean == null) {
                                viewModel.vip = true
                                viewModel.isAdCountdownTimeVisible =
                                    false
                                updateIsCountdownTime()
                            } else {
                                // Free minutes become milliseconds. For example, 5 minutes gives 5
                                // * 60 * 1000 = 300000 ms.
                                val Millis = userExperienceBean.freeTimes * 60 * 1000
                                // This is checked again inside the callback because another
                                // request may have started a timer while this one was in flight.
                                // Only the first result creates a timer.
                                if (viewModel.noVipLiveTimer == null) {
                                    Log.d(
                                        logTag,
                                        "userExperienceBean.freeTimes:" + userExperienceBean.freeTimes
                                    )
                                    viewModel.noVipLiveTimer =
                                        RoomCountdownTimer(
                                            this@MinorOpenVideoActivityKotlin,
                                            Millis.toLong()
                                        ).start()
                                    // The countdown panel is shown only when isCountdownTime is
                                    // false. The timer itself starts either way.
                                    if (!viewModel.isCountdownTime) {
                                        viewModel.isAdCountdownTimeVisible =
                                            true
                                        updateIsCountdownTime()
                                    }
                                }
                            }
                        }
                    })
            }
        }
    }

    private fun updateVideoOperation(clientRole: Int, serverIp: String?, operation: UserVideoOperation) {
        Log.d(logTag, "updateVideoOperation: operation:$operation serverIp:$serverIp")
        // An empty or null server IP schedules an exit after 10 s. Execution does not stop here
        // and continues into the operation switch below.
        if (serverIp.isNullOrEmpty()) {
            showExitRoomMessageDialog("无法连接到视频流")
            delayHandler.postDelayed({
                onExitRoomClick(this)
            }, 10000)
        }
        val simpleChannelName = viewModel.roomId.toString()
        // The Long user id is narrowed to Int for joinChannel.
        val simpleUserId = viewModel.userId.toInt()
        when (operation.videoOperation) {
            VideoOperation.INIT_MYSELF -> {
                workerStartPreview()
                viewModel.talleViaClient.configEngine(clientRole)
                viewModel.talleViaClient.joinChannel(simpleChannelName, simpleUserId, serverIp)
                viewModel.talleViaClient.initRtcTalleViaManager(
                    this@MinorOpenVideoActivityKotlin,
                    serverIp!!,
                    viewModel.roomId,
                    viewModel.userId,
                    viewModel.videoSurface
                )
                // The mic is disabled 500 ms after the channel setup calls above, not at once.
                delayHandler.postDelayed({
                    disableOpenMic(this)
                }, 500)
                updatePrivateVideoBitmapProvider(getLandscapeDirection())
            }

            VideoOperation.PUBLISH_MYSELF -> {
                viewModel.talleViaClient.publishLocalVideo(simpleChannelName, clientRole)
                viewModel.openMic.setValue(false)
                viewModel.talleViaClient.resumeCamera()
            }

            VideoOperation.CLOSE_MYSELF -> {
                viewModel.talleViaClient.pauseCamera()
                viewModel.talleViaClient.closeLocalVideo(simpleChannelName, clientRole)
            }

            VideoOperation.REFRESH_BROTHER -> viewModel.talleViaClient.refreshRemoteVideo(
                operation.userId
            )

            // In the UNINITIALIZED and CLOSED states nothing is refreshed. Every other state
            // reruns the reconnect handling.
            VideoOperation.REFRESH_ALL_BROTHER ->
                if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.UNINITIALIZED) {

                } else {
                    if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.CLOSED) {
                        //不刷新
                    } else {
                        //其他状态刷新
                        onReconnectOKMessageReceiveda()
                    }
                }

            else -> {
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(latestPublishers: List<Publishers>) {
        val currentPublishers = viewModel.videoPublishers
        val videoviews = viewModel.videoSurface
        // The publisher list is replaced wholesale by the latest list.
        currentPublishers.clear()
        currentPublishers.addAll(latestPublishers)


        //  移除不在当前连麦列表中的视频视图  和 将它们的userId添加到历史列表

        val userIdsToRemove = mutableListOf<Long>()
        // Ids are collected first, so videoSurface is not changed while its keys are being
        // iterated.
        for (existingUserId in videoviews.keys) {
            if (currentPublishers.none { it.userId == existingUserId }) {
                userIdsToRemove.add(existingUserId)
            }
        }

        for (userId in userIdsToRemove) {
            val viewToRemove = videoviews.remove(userId)
            if (viewToRemove != null) {
                //  从其父布局中移除视图
                (viewToRemove.parent as? ViewGroup)?.removeView(viewToRemove)
                //  释放WebRtc渲染器资源
                (viewToRemove as? SurfaceViewRenderer)?.release()
            }
        }


        viewModel.historyPublisherIdList.addAll(userIdsToRemove)

        // --- 初始化或确保所有新的连麦者视频视图都已创建 ---

        for (publisher in currentPublishers) {
            // The local user's view is created through its own path. Every other publisher gets a
            // remote view.
            if (publisher.userId == viewModel.userId) {

                if (!videoviews.containsKey(viewModel.userId)) {
                    createMySelfVideoWithTallevia()
                }
            } else {
                if (!videoviews.containsKey(publisher.userId)) {
                    // A failed remote view shows a message and confirms exit after 6 s. The loop
                    // still goes on to the remaining publishers.
                    try {
                        createRemotePublisherVideoWithTalleVia(publisher)
                    } catch (t: Throwable) {
                        Log.e(logTag, "createRemotePublisherVideoWithTalleVia: ", t)
                        showExitRoomMessageDialog("无法初始化视频EGL")
                        delayHandler.postDelayed({
                            onExitRoomConfirm(this)
                        }, 6000)
                    }
                }
            }
        }


        //刷新连麦列表
        videoAdapter?.userRole = viewModel.backUserRole
        videoAdapter?.setIsLandscape(isLandscape())
        videoAdapter?.setIsTransform(isTransform)
        videoAdapter?.notifyDataSetChanged()

        // The NFS background is applied 1 s after the list refresh.
        if (viewModel.nfs.isShou()) {
            delayHandler.postDelayed({
                setNFSBackground(this)
            }, 1000)
        }

        val onFirstTime = viewModel.videoPublishers.size
        // The badge is hidden with two or fewer publishers. For example, 3 publishers shows it.
        getBind().vipBadge?.setVisibility(if(onFirstTime <= 2) View.GONE else View.VISIBLE)
    }

}
