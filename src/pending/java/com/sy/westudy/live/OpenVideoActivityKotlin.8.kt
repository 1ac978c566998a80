package com.sy.westudy.live

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.ui.AudienceAdapter
import com.sy.westudy.live.ui.ChatViewAdapter
import com.sy.westudy.live.ui.VideoViewAdapterKt
import app.binding.MainScreenBinding
import h4.g_2
import t4.k_2

@Deprecated("No longer used...")
class OpenVideoActivityKotlin :
    LiveBaseActivity<MainScreenBinding>(R.layout.main_screen) {

    val TAG = this::class.java.simpleName

    lateinit var viewModel: OpenVideoViewModel
    private var mWorkerThread: WorkerThread? = null
    private var chatViewAdapter: ChatViewAdapter? = null
    private var audienceAdapter: AudienceAdapter? = null
    private var videoViewAdapter: VideoViewAdapterKt? = null
    /**
     * Bound to the main looper so the delayed exitRoomRequest calls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var msgResumeDialog: k_2? = null

    /**
     * Parses one raw socket message, drops it if it targets another room, and dispatches on its
     * type. Unless a branch returns early, the chat adapter always gets the current role and room
     * id, is redrawn, and the list scrolls to its last item.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onChatMessageUpdated(message: String) {
        Log.d(
            TAG,
            "收到消息 chatMessageReceiver: message: $message"
        )
        val gson = g_2().d().c().b()
        val socketMessage: SocketMessage = gson.i(message, SocketMessage::class.java)
        var messageType: Int
        try {
            // A missing or non-numeric type becomes 0. No branch handles 0, so such a message only
            // passes the room check and the final adapter refresh.
            messageType = socketMessage.type.toInt()
        } catch (e: Throwable) {
            messageType = 0
        }
        // 这些消息不校验目标房间
        if (messageType != 314
            && messageType != 323
            && messageType != 313
            && messageType != 317
            && messageType != 315
            && messageType != 351
            && socketMessage.toId != viewModel.getRoomId().toString()
        ) {
            // These six types skip the room check. Any other type addressed to another room stops
            // here, so the adapter refresh and scroll at the end are skipped too.
            return
        }
        when (messageType) {
            // 成员聊天消息
            300 -> {
                val fromUserId = socketMessage.fromUserId.toLong()
                // Publishers are looked up before audiences. A sender found in neither list adds
                // no chat line.
                getPublishersFromSockedMessage(fromUserId)?.let {
                    addMemberMessage(
                        userId = fromUserId,
                        text = socketMessage.message,
                        userName = it.userName,
                        userAvatar = it.userAvatar,
                        userRole = it.userRole
                    )
                } ?: getAudiencesFromSockedMessage(fromUserId)?.let {
                    addMemberMessage(
                        userId = fromUserId,
                        text = socketMessage.message,
                        userName = it.userName,
                        userAvatar = it.userAvatar,
                        userRole = it.userRole
                    )
                }
            }
            301 -> {
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    // Only the owner re-applies its mute state here. A null openMic counts as
                    // false, so the local audio stays muted.
                    mWorkerThread?.getRtcEngine()?.muteLocalAudioStream(!(viewModel.openMic.value ?: false))
                }
            }
            // 离开房间消息
            302 -> {
                val userId = socketMessage.fromUserId.toLong()
                if (null != getPublishersFromSockedMessage(userId)) {
                    if (viewModel.getUserId() == userId) {
                        // A publisher's own leave message returns without refreshing the lists or
                        // the chat adapter.
                        return
                    }
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                } else {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }
            // 房主更新
            312 -> {
                addSystemMessage(socketMessage.message)
                val hostUserId = socketMessage.extras.hostUserId
                if (hostUserId == viewModel.getUserId()) {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                    audienceAdapter?.updateRoleByUserId(socketMessage.extras.hostUserId)
                }
            }
            // 系统消息
            350 -> addSystemMessage(socketMessage.message)
            // 申请上麦
            306 -> {
                addMemberMessage(socketMessage, "申请上麦")
                // Every member sees the request line, but only the owner gets the notice, the
                // bottom text and a refreshed apply list.
                if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    notifyUserToJoinMic()
                    viewModel.getNFS().setBottomInfoTextView("道友申请上麦")
                    getApplyListRequest(true)
                }
            }
            307 -> {
                addSystemMessage(socketMessage.message)
                if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    getApplyListRequest(false)
                }
            }
            // 成员上麦
            308 -> {
                addMemberMessage(socketMessage, "已上麦")
                val userId = socketMessage.extras.userId
                if (userId == viewModel.getUserId()) {
                    closeWaitRoomConfirmDialog()
                    workerStartPreview()
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.PUBLISH_MYSELF
                    )
                    startMyMicTiming()
                } else {
                    // 已有画面或曾经推流的成员只刷新其视频
                    if (viewModel.videoSurface.containsKey(userId) || viewModel.historyPublisherIdList.contains(
                            userId
                        )
                    ) {
                        viewModel.getRoomInfoRequest(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                            VideoOperation.REFRESH_BROTHER,
                            userId
                        )
                    } else {
                        viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                    }
                }
            }
            309 -> {
                addSystemMessage(socketMessage.message)
                val userId = socketMessage.extras.userId
                if (userId == viewModel.getUserId()) {
                    // When this user leaves the mic, the non-VIP timer is cancelled and cleared
                    // before the CLOSE_MYSELF refresh, and mic timing stops to match
                    // startMyMicTiming in 308.
                    viewModel.noVipLiveTimer?.cancel()
                    viewModel.noVipLiveTimer = null
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    stopMyMicTiming()
                } else {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }
            310 -> {
                addSystemMessage(socketMessage.message)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                val micState = socketMessage.extras.micState
                // Mic state 0 forces openMic off only for non-owners. The owner's own mic flag is
                // left as is.
                if (0 == micState && viewModel.getUserStatus() != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    viewModel.openMic.value = false
                }
                audienceAdapter?.updateItemUser(0)
                viewModel.setBackRoomMIcState(micState)
            }
            311 -> {
                addSystemMessage(socketMessage.message)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                audienceAdapter?.updateItemByUserId(
                    socketMessage.fromUserId.toLong(),
                    socketMessage.extras.micState
                )
            }
            // 被房主踢出房间
            313 -> {
                val userId = socketMessage.extras.userId
                if (userId == viewModel.getUserId()) {
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    showExitRoomMessageDialog(
                        RoomExitReporter.report(
                            context = this,
                            reason = RoomExitReason.HOST_KICK,
                            roomId = viewModel.getRoomId(),
                            roomName = viewModel.getRoomName(),
                            reasonMsg = null
                        )
                    )
                    // Runs on the main looper 5000 ms later. The exit dialog stays up until
                    // exitRoomRequest fires.
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)
                } else {
                    addSystemMessage("${socketMessage.extras.userName}被房主踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }
            // 涉嫌违规被踢出房间
            323 -> {
                val userId = socketMessage.extras.userId
                if (userId == viewModel.getUserId()) {
                    RoomExitReporter.report(
                        context = this,
                        reason = RoomExitReason.VIOLATION,
                        roomId = viewModel.getRoomId(),
                        roomName = viewModel.getRoomName(),
                        reasonMsg = null
                    )
                    // Tapping the dialog button marks the exit record read and calls
                    // exitRoomRequest. The 5000 ms post below also calls exitRoomRequest, whether
                    // or not the button was tapped.
                    k_2.G1().S1(false).T1(object : OnBindView<k_2>(2131558643) {
                        override fun onBind(dialog: k_2, v: View) {
                            (v.findViewById(2131362841) as TextView).setOnClickListener {
                                RoomExitReporter.markRead()
                                dialog.H1()
                                exitRoomRequest()
                            }
                        }
                    }).g0()
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)
                } else {
                    addSystemMessage("${socketMessage.extras.userName}涉嫌违规，被踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }
            // 解散房间
            314 -> {
                val reason = socketMessage.message
                showExitRoomMessageDialog(
                    RoomExitReporter.report(
                        context = this,
                        reason = RoomExitReason.HOST_CLOSED,
                        roomId = viewModel.getRoomId(),
                        roomName = viewModel.getRoomName(),
                        reasonMsg = reason
                    )
                )
                // An empty or null reason shows no toast; the dialog is still shown.
                if (!TextUtils.isEmpty(reason)) {
                    Toast.makeText(applicationContext, reason, Toast.LENGTH_LONG).show()
                }
                // Dissolution waits 10000 ms before exiting, twice as long as a kick.
                handler.postDelayed({
                    exitRoomRequest()
                }, 10000)
            }
            // 开视频
            321 -> {
                addSystemMessage(socketMessage.message)
                val userId = socketMessage.extras.userId
                videoViewAdapter?.switchOnPublisherVideo(userId)
                if (userId == viewModel.getUserId()) { // 是自己
                    // The camera and the video switch label change only for this user. For other
                    // publishers only the video view is switched.
                    rtcEngine().resumeCamera()
                    bindBcVideoSwitch(0, R.string.pause_video_action)
                    viewModel.setPauseVideo(false)
                }
            }
            // 关视频
            320 -> {
                addSystemMessage(socketMessage.message)
                val userId = socketMessage.extras.userId
                videoViewAdapter?.switchOffPublisherVideo(userId)
                if (userId == viewModel.getUserId()) { // 是自己
                    rtcEngine().pauseCamera()
                    bindBcVideoSwitch(0, R.string.start_video_action)
                    viewModel.setPauseVideo(true)
                    // Turning off this user's video also pauses a running time-lapse recording and
                    // shows a resume prompt.
                    if (viewModel.getTimeLapseRecorder()?.isRunning == true) {
                        pauseRecordVideo(viewModel.getTimeLapseRecorder()!!)
                        // Any earlier prompt gets H1 before the reference is replaced, so at most
                        // one prompt is held. The W1 callback sets the reference back to null.
                        msgResumeDialog?.H1()
                        msgResumeDialog = k_2.e2(
                            "当前录制已暂停",
                            null,
                            "继续录制",
                            "关闭弹窗"
                        ).S1(false).O1 { _, _ ->
                            false
                        }.W1 { _, _ ->
                            msgResumeDialog = null
                            false
                        }
                    }
                }
            }
            317 -> {
                val reason = socketMessage.message
                // Only this exact message text makes the client exit. Any other 317 message only
                // reaches the final adapter refresh.
                if (reason == "心跳丢失强制关闭房间") {
                    RoomExitReporter.report(
                        context = this,
                        reason = RoomExitReason.NO_PUBLISHER,
                        roomId = viewModel.getRoomId(),
                        roomName = viewModel.getRoomName(),
                        reasonMsg = null
                    )
                    Toast.makeText(applicationContext, "房主已断开连接", Toast.LENGTH_LONG).show()
                    exitRoomRequest()
                }
            }
            315 -> {
                val reason = socketMessage.message
                RoomExitReporter.report(
                    context = this,
                    reason = RoomExitReason.ADMIN_CLOSED,
                    roomId = viewModel.getRoomId(),
                    roomName = viewModel.getRoomName(),
                    reasonMsg = reason
                )
                // An admin close exits at once, with no delay.
                Toast.makeText(applicationContext, socketMessage.message, Toast.LENGTH_LONG).show()
                exitRoomRequest()
            }
            351 -> {
                addSystemMessage(socketMessage.message)
                ownerTimeUp()
            }
            316 -> {
                addSystemMessage(socketMessage.message)
                closeWaitRoomConfirmDialog()
            }
        }
        chatViewAdapter?.setCurrentUserRole(viewModel.getBackUserRole())
        chatViewAdapter?.setRoomId(viewModel.getRoomId())
        chatViewAdapter?.notifyDataSetChanged()

        // When swipeList has no adapter, the scroll position falls back to 0.
        bind.swipeList?.scrollToPosition(bind.swipeList!!.adapter?.itemCount?.minus(1) ?: 0)
    }

}
