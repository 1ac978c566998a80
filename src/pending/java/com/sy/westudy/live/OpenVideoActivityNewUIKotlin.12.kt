package com.sy.westudy.live

import android.annotation.SuppressLint
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.binding.PlayerControlsBinding
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.AudioRouteController
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import h4.GsonHelper
import t4.k_2

class OpenVideoActivityNewUIKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    private var videoViewAdapter: VideoViewAdapterNewUIKt? = null
    val TAG = "LiveBaseActivityNewUIKotlin"
    lateinit var viewModel: OpenVideoViewModel

    private var chatViewKtAdapter: ChatViewKtAdapter? = null

    private var mAudioRouteController: AudioRouteController? = null
    private var msgResumeDialog: k_2? = null
    /**
     * Every delayed exitRoomRequest in this class is posted through this handler.
     */
    private val handler = Handler()

    /**
     * Parses an incoming socket message, updates the live room state for its type and refreshes the chat list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onChatMessageUpdated(message: String) {
        Log.d(TAG, "收到消息 chatMessageReceiver: message: $message")

        val socketMessage: SocketMessage =
            GsonHelper().withDefaults().withOptions().create().parseJson(message, SocketMessage::class.java)
        // If the type is missing or not numeric, it stays 0. No branch matches 0, so such a
        // message only triggers the chat refresh at the end, and only when its toId matches this
        // room.
        var typeInt = 0
        try {
            typeInt = socketMessage.type.toInt()
        } catch (e: Throwable) {
            // a missing or non-numeric type is treated as 0
        }
        // Except for these types, messages addressed to another room are ignored
        if (typeInt != 314 &&
            typeInt != 323 &&
            typeInt != 313 &&
            typeInt != 317 &&
            typeInt != 315 &&
            typeInt != 351 &&
            socketMessage.toId != viewModel.roomId.toString()) {
            // Types 314, 323, 313, 317, 315 and 351 get through even when toId names another room.
            // For every other type, toId must equal roomId as text, or the whole method returns
            // without refreshing the chat list.
            return
        }
        when (typeInt) {
            300 -> {
                // fromUserId must be numeric, because toLong throws otherwise.
                val fromId = socketMessage.fromUserId.toLong()
                val users: Publishers? = getPublishersFromSockedMessage(fromId)
                addDanmaku(socketMessage.message)

                // The sender is looked up among publishers first, then audiences. If the sender is
                // in neither list, the danmaku is still added but no chat entry is created.
                if (null != users) {
                    addMemberMessage(
                        fromId,
                        socketMessage.message, users.userName, users.userAvatar, socketMessage, 2, users.userRole
                    )

                } else {
                    val visitors: Audiences? = getAudiencesFromSockedMessage(fromId)
                    if (null != visitors) {
                        addMemberMessage(
                            fromId,
                            socketMessage.message, visitors.userName, visitors.userAvatar, socketMessage, 2, visitors.userRole
                        )
                    }
                }
            }

            301 -> {
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                // Only the room owner reapplies the local mic state here. A null openMic counts as
                // false.
                if (viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    viewModel.talleViaClient.muteLocalAudioStream(
                        viewModel.openMic.value ?: false
                    )
                }
            }

            302 -> {
                val fromId = socketMessage.fromUserId
                if (getPublishersFromSockedMessage(fromId.toLong()) != null) {
                    if (viewModel.userId == fromId.toLong()) {
                        // Returning here also skips the adapter refresh and scroll at the end of
                        // the method.
                        return
                    }
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                } else {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            306 -> {
                addMemberMessage(socketMessage, "申请上麦")
                if (viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    notifyUserToJoinMic()
                    viewModel.NFS.setBottomInfoTextView("道友申请上麦")
                    getApplyListRequest(true)
                }
            }

            307 -> {
                addSystemMessage(socketMessage.message)
                if (viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    getApplyListRequest(false)
                }
            }

            308 -> {
                addMemberMessage(socketMessage, "已上麦")
                val userId = socketMessage.extras.userId
                if (userId == viewModel.userId) {
                    closeWaitRoomConfirmDialog()
                    workerStartPreview()
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.PUBLISH_MYSELF)
                    startMyMicTiming()
                } else {
                    if (viewModel.videoSurface.containsKey(userId)) {
                        viewModel.getRoomInfoRequest(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.REFRESH_BROTHER, userId
                        )
                    } else {
                        viewModel.getRoomInfoRequest(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.REFRESH_BROTHER, userId
                        )
                    }
                }
            }

            309 -> {
                addSystemMessage(socketMessage.message)
                val userId = socketMessage.extras.userId
                if (userId == viewModel.userId) {
                    // The timer is cancelled and cleared before the CLOSE_MYSELF refresh, so it no
                    // longer runs once this user has left the mic.
                    viewModel.noVipLiveTimer?.cancel()
                    viewModel.noVipLiveTimer = null
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.CLOSE_MYSELF)
                    stopMyMicTiming()
                } else {
                    // When another user leaves the mic, -1L is passed instead of that user's id.
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.REFRESH_BROTHER, -1L)

                }
            }

            310 -> {
                addSystemMessage(socketMessage.message)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                val micState = socketMessage.extras.micState

                // Only micState 0 touches the local mic, and the room owner is exempt.
                if (micState == 0) {
                    if (viewModel.userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                        viewModel.openMic.setValue(false)
                        viewModel.talleViaClient
                            .muteLocalAudioStream(false)
                        mAudioRouteController?.refreshRoute()
                    }
                }
                // The mic state is stored for every user and every value, not only when it is 0.
                viewModel.backRoomMIcState = micState
            }

            311 -> {
                addSystemMessage(socketMessage.message)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }

            312 -> {
                addSystemMessage(socketMessage.message)
                val hostUserId = socketMessage.extras.hostUserId
                // Only the user named by hostUserId refreshes the online list. Everyone else just
                // sees the system message.
                if (hostUserId == viewModel.userId) {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            313 -> {
                val userId = socketMessage.extras.userId
                if (userId == viewModel.userId) {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.CLOSE_MYSELF)
                    showExitRoomMessageDialog(
                        RoomExitReporter.report(
                            this,
                            RoomExitReason.HOST_KICK,
                            viewModel.roomId,
                            viewModel.roomName,
                            null
                        )
                    )
                    // The exit runs 5000 ms later on the handler's looper. That handler is built
                    // with the no-argument Handler(), so it uses the thread that constructed the
                    // activity.
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)

                } else {
                    addSystemMessage(socketMessage.extras.userName + "被房主踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            314 -> {
                val closeMessage = socketMessage.message
                showExitRoomMessageDialog(
                    RoomExitReporter.report(
                        this,
                        RoomExitReason.HOST_CLOSED,
                        viewModel.roomId,
                        viewModel.roomName,
                        closeMessage
                    )
                )
                // The toast appears only when the close message is non-empty. The report above
                // still receives the message as is.
                if (!TextUtils.isEmpty(closeMessage)) {
                    Toast.makeText(applicationContext, closeMessage, Toast.LENGTH_LONG).show()
                }
                // This branch waits 10000 ms before exiting, twice the delay used for 313 and 323.
                handler.postDelayed({ exitRoomRequest() }, 10000)
            }

            315 -> {
                RoomExitReporter.report(
                    this,
                    RoomExitReason.ADMIN_CLOSED,
                    viewModel.roomId,
                    viewModel.roomName,
                    socketMessage.message
                )
                Toast.makeText(applicationContext, socketMessage.message, Toast.LENGTH_LONG).show()
                // Unlike 313, 314 and 323, this branch shows no dialog and exits at once.
                exitRoomRequest()
            }

            316 -> {
                addSystemMessage(socketMessage.message)
                closeWaitRoomConfirmDialog()
            }

            317 -> {
                // Only this exact message text causes an exit. Any other 317 message is ignored.
                if (socketMessage.message == "心跳丢失强制关闭房间") {
                    RoomExitReporter.report(
                        this,
                        RoomExitReason.NO_PUBLISHER,
                        viewModel.roomId,
                        viewModel.roomName,
                        null
                    )
                    Toast.makeText(applicationContext, "房主已断开连接", Toast.LENGTH_LONG).show()
                    exitRoomRequest()
                }
            }

            320 -> {
                addSystemMessage(socketMessage.message)
                val userId = socketMessage.extras.userId
                // The publisher's tile is switched off for every receiver. Only the affected user
                // also pauses the camera and updates its own controls.
                videoViewAdapter?.switchOffPublisherVideo(userId)
                if (userId == viewModel.userId) {
                    viewModel.talleViaClient.pauseCamera()
                    bind.overlayContainer.setBackgroundResource(R.drawable.shape_bg_rounded)
                    bind.fullscreenButton.setImageResource(R.drawable.ic_video_off_24)
                    bind.fullscreenButton.isEnabled = true
                    viewModel.pauseVideo = true
                    val timeLapseRecorder = viewModel.timeLapseRecorder
                    // Recording is paused, and msgResumeDialog is replaced, only while a
                    // timeLapseRecorder exists and reports that it is running. The earlier
                    // msgResumeDialog goes through H1 before the field is overwritten.
                    if (timeLapseRecorder != null && timeLapseRecorder.getIsRunning()) {
                        pauseRecordVideo(viewModel.timeLapseRecorder!!)
                        msgResumeDialog?.H1()
                        msgResumeDialog = getMsgResumeDialogX().g0()
                    }
                }

            }

            321 -> {
                addSystemMessage(socketMessage.message)
                val userId = socketMessage.extras.userId
                videoViewAdapter?.switchOnPublisherVideo(userId)
                if (userId == viewModel.userId) {
                    viewModel.talleViaClient.resumeCamera()
                    bind.overlayContainer.setBackgroundResource(R.drawable.shape_bg_rounded)
                    bind.fullscreenButton.setImageResource(R.drawable.ic_state_on_24)
                    bind.fullscreenButton.isEnabled = true
                    viewModel.pauseVideo = false
                }
            }

            323 -> {
                val userId = socketMessage.extras.userId
                if (userId == viewModel.userId) {
                    RoomExitReporter.report(
                        this,
                        RoomExitReason.VIOLATION,
                        viewModel.roomId,
                        viewModel.roomName,
                        null
                    )
                    k_2.G1()
                        .a2(dialogXGetTheme())
                        .S1(false)
                        .T1(object : OnBindView<k_2>(R.layout.dialog_live_messageconfirm) {
                            override fun onBind(dialog: k_2, v: View) {
                                val okButton = v.findViewById<TextView>(R.id.dialog_live_confirmbtn)
                                okButton.setOnClickListener {
                                    RoomExitReporter.markRead()
                                    dialog.H1()
                                    exitRoomRequest()
                                }
                            }
                        })
                        .g0()

                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    // Exit can come from two places: the dialog's OK button or this 5000 ms timer.
                    // Both paths call exitRoomRequest.
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)
                } else {
                    addSystemMessage(socketMessage.extras.userName + "涉嫌违规，被踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            325 -> {
                addMemberCheerMessage(socketMessage)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                updateCheerRoomTotal()

            }

            330 -> {
                // 查找并替换撤回的消息
                val fromUId = socketMessage.fromUserId.toLong()
                val publishers: Publishers? = getPublishersFromSockedMessage(fromUId)
                val visitors: Audiences? = getAudiencesFromSockedMessage(fromUId)
                val userName = publishers?.userName ?: visitors?.userName ?: ""
                // A publisher's role wins over an audience role. If the sender is in neither list,
                // the role falls back to 2 and userName falls back to "".
                val userRole = if (publishers != null) publishers.userRole else visitors?.userRole ?: 2
                // If the recalled id is not in chatMessageList, nothing is replaced or notified.
                // When the id is found, the replacement keeps its position, so only that one row
                // is reported as changed.
                val index = viewModel.chatMessageList.indexOfFirst { it.id == socketMessage.extras.recalledMessageId }
                if (index != -1) {
                    val messageList = viewModel.chatMessageList
                    messageList[index] = createRevocationMessage(
                        fromUId,
                        userName,
                        socketMessage.extras.recalledMessageId,
                        socketMessage.createTime,
                        userRole
                    )
                    chatViewKtAdapter?.notifyItemChanged(index)

                }
            }

            350 -> {
                addSystemMessage(socketMessage.message)
            }

            351 -> {
                addSystemMessage(socketMessage.message)
                ownerTimeUp()
            }
        }

        // The role and roomId are set before the full refresh on every message that gets this far,
        // including unmatched types.
        chatViewKtAdapter?.setCurrentUserRole(viewModel.backUserRole)
        chatViewKtAdapter?.setRoomId(viewModel.roomId)
        chatViewKtAdapter?.notifyDataSetChanged()
        val chatList = bind.swipeList
        if (chatList != null) {
            // The target is itemCount - 1, for example 12 items gives 11. Position 0 is used only
            // when no adapter is attached.
            chatList.scrollToPosition(bind.swipeList?.adapter?.let { it.itemCount - 1 } ?: 0)
        }
    }

}
