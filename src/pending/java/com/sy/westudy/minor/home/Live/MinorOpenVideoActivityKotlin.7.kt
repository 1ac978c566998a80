package com.sy.westudy.minor.home.Live

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.binding.PlayerControlsBinding
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.live.LiveBaseActivityNewUI
import com.sy.westudy.live.OpenVideoViewModel
import com.sy.westudy.live.RoomExitReason
import com.sy.westudy.live.RoomExitReporter
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.AudioRouteController
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import dialog.MessageDialog
import json.GsonHelper

class MinorOpenVideoActivityKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    lateinit var viewModel: OpenVideoViewModel
    var audioRouteController: AudioRouteController? = null
    var messageDialog: MessageDialog? = null
    var videoAdapter: VideoViewAdapterNewUIKt? = null
    var chatAdapter: ChatViewKtAdapter? = null
    var requestMicListDialog: RequestMicListDialogNewUIKt? = null
    var vibrator: Vibrator? = null
    val logTag: String = "MinorOpenVideoActivityKotlin"
    /**
     * Created with this activity and calls back into it on reconnect.
     */
    val reconnectListener = ReconnectListener(this)
    /**
     * Bound to the main looper so delayed exits run on the UI thread.
     */
    val delayHandler = Handler(Looper.getMainLooper())

    // Forwards socket reconnect notifications to the activity
    class ReconnectListener(activity: MinorOpenVideoActivityKotlin) : GlobalSocketService.ReconnectOKMessageListener {
        val activity: MinorOpenVideoActivityKotlin = activity
        override fun onReconnectOKMessageReceived() {
            activity.onReconnectOKMessageReceiveda()
        }
    }

    /**
     * 接收webSocket服务中心消息
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onChatMessageUpdated(message: String) {
        Log.d(
            logTag,
            "收到消息 chatMessageReceiver: message: $message"
        )
        val backMessage =
            GsonHelper().serializeNulls().disableHtmlEscaping().create()
                .fromJson(message, SocketMessage::class.java)
        var messageType = 0
        // A missing or non-numeric type leaves messageType at 0. No branch handles 0, so such a
        // message only passes the room filter and triggers the closing adapter refresh.
        try {
            messageType = backMessage.type.toInt()
        } catch (e: Throwable) {
        }
        // Types 314, 323, 313, 317, 315 and 351 are handled whatever room they name. Every other
        // type is dropped unless its toId equals this room's id as a string.
        if (messageType != 314 && messageType != 323 && messageType != 313 && messageType != 317 && messageType != 315 && messageType != 351) {
            if (!TextUtils.equals(backMessage.toId, viewModel.roomId.toString())) {
                return
            }
        }
        when (messageType) {
            300 -> {
                val newFromUserId = backMessage.fromUserId
                getPublishersFromSockedMessage(newFromUserId.toLong())
            }

            301 -> {
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                if (viewModel.userStatus === OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    // Reapplies the owner's current openMic value after the online list refresh,
                    // treating null as false.
                    viewModel.talleViaClient.muteLocalAudioStream(viewModel.openMic.value ?: false)
                }
            }

            302 -> {
                val modifyInfoUserId = backMessage.fromUserId
                // If the sender is on the mic and is the current user, nothing is refreshed.
                // Another publisher triggers a full online and video refresh. A sender not on the
                // mic only refreshes the online list.
                if (getPublishersFromSockedMessage(modifyInfoUserId.toLong()) != null) {
                    if (viewModel.userId == modifyInfoUserId.toLong()) {
                        return
                    }
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                } else {
                    //是观众，而且是未在麦上的
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            306 -> {
                addMemberMessage(backMessage, "申请上麦")
                // 房主收到申请
                if (viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    notifyUserToJoinMic()
                    viewModel.NFS.bottomInfoTextView = "道友申请上麦"
                    getApplyListRequest(true)
                }
            }

            307 -> {

                val backCancelApplyMicMessage = backMessage.message
                addSystemMessage(backCancelApplyMicMessage)
                // 房主收到申请
                if (viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {

                    getApplyListRequest(false)
                }
            }

            308 -> {

                addMemberMessage(backMessage, "已上麦")
                val backAcceptApplyMessageData = backMessage.extras
                val backAcceptApplyMessageUserId = backAcceptApplyMessageData.userId
                // When the accepted user is this user, the waiting dialog is closed and the
                // preview started before the room info request asks to publish. Another user's id
                // is passed on only if that user already has a surface or has published before;
                // otherwise -1L is sent.
                if (backAcceptApplyMessageUserId == viewModel.userId) {
                    closeWaitRoomConfirmDialog()
                    workerStartPreview()
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.PUBLISH_MYSELF)
                } else {
                    if (viewModel.videoSurface.containsKey(backAcceptApplyMessageUserId) || viewModel.historyPublisherIdList.contains(backAcceptApplyMessageUserId)) {
                        viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.REFRESH_BROTHER, backAcceptApplyMessageUserId)
                    } else {
                        viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.REFRESH_BROTHER, -1L)
                    }
                }
            }

            309 -> {

                val backDeprivePublisherMicMessage = backMessage.message
                addSystemMessage(backDeprivePublisherMicMessage)
                val backDeprivePublisherWhichUserId = backMessage.extras.userId
                if (backDeprivePublisherWhichUserId == viewModel.userId) {
                    // The timer is cancelled and cleared before this user's own stream is closed,
                    // so it cannot fire after the user is off the mic.
                    viewModel.noVipLiveTimer?.cancel()
                    viewModel.noVipLiveTimer = null
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.CLOSE_MYSELF)
                } else {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.REFRESH_BROTHER, -1L)
                }
            }

            310 -> {

                val backMicStateMessage = backMessage.message
                addSystemMessage(backMicStateMessage)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                val micState = backMessage.extras.micState
                // A mic state of 0 forces the mic off for everyone but the room owner and
                // refreshes the audio route. The new state is stored whatever its value.
                if (micState == 0) {
                    if (viewModel.userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                        viewModel.openMic.value = false
                        viewModel.talleViaClient.muteLocalAudioStream(false)
                        audioRouteController?.refreshRoute()
                    }
                }
                viewModel.backRoomMIcState = micState
            }

            350 -> {

                val backNoMoneyMessage = backMessage.message
                addSystemMessage(backNoMoneyMessage)
            }

            317 -> {
                val backHeartErrorMessage = backMessage.message
                // Only this exact message text closes the room. Any other 317 message is ignored
                // here.
                if (backHeartErrorMessage == "心跳丢失强制关闭房间") {
                    // 房间已经被关闭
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

            351 -> {

                val backNoMoneyMessage = backMessage.message
                addSystemMessage(backNoMoneyMessage)
                ownerTimeUp()
            }

            314 -> {

                val backCloseMessage = backMessage.message
                showExitRoomMessageDialog(
                    RoomExitReporter.report(
                        this,
                        RoomExitReason.HOST_CLOSED,
                        viewModel.roomId,
                        viewModel.roomName,
                        backCloseMessage
                    )
                )
                if (!TextUtils.isEmpty(backCloseMessage)) {
                    Toast.makeText(applicationContext, backCloseMessage, Toast.LENGTH_LONG).show()
                }
                // The delayed handler runs on the main looper. afterHostClosed therefore runs on
                // the UI thread 10 s after the dialog and toast.
                delayHandler.postDelayed(
                    { afterHostClosed(this) },
                    10000L
                )
            }

            320 -> {

                val backMuteAudioMessage = backMessage.message
                addSystemMessage(backMuteAudioMessage)
                val backMuteAudioUserId = backMessage.extras.userId
                videoAdapter?.switchOffPublisherVideo(backMuteAudioUserId)
                if (backMuteAudioUserId == viewModel.userId) {
                    viewModel.talleViaClient.pauseCamera()
                    bind.overlayContainer.setBackgroundResource(2131230917)
                    bind.fullscreenButton.setImageResource(2131231206)
                    bind.fullscreenButton.isEnabled = true
                    viewModel.pauseVideo = true
                    val recorder: TimeLapseRecorder? = viewModel.timeLapseRecorder
                    // Recording is paused only if it is running. Any open dialog is dismissed
                    // first, so messageDialog holds only the resume dialog.
                    if (recorder != null && recorder.isRunning) {
                        pauseRecordVideo(viewModel.timeLapseRecorder!!)
                        messageDialog?.dismiss()
                        messageDialog = getMsgResumeDialogX().show()
                    }
                }
            }

            321 -> {

                val backPlayAudioMessage = backMessage.message
                addSystemMessage(backPlayAudioMessage)
                val backPlayAudioUserId = backMessage.extras.userId
                videoAdapter?.switchOnPublisherVideo(backPlayAudioUserId)
                if (backPlayAudioUserId == viewModel.userId) {
                    viewModel.talleViaClient.resumeCamera()
                    bind.overlayContainer.setBackgroundResource(2131230917)
                    bind.fullscreenButton.setImageResource(2131231207)
                    bind.fullscreenButton.isEnabled = true
                    viewModel.pauseVideo = false
                }
            }

            330 -> {
                val revokeBlockUserId = backMessage.fromUserId.toLong()
                val revokeBlockPublisher =
                    getPublishersFromSockedMessage(revokeBlockUserId)
                val revokeBlockAudience =
                    getAudiencesFromSockedMessage(revokeBlockUserId)
                // Looks the sender up first among publishers, then among audiences. The name falls
                // back to an empty string and the role to 2.
                var revokeBlockUserName = revokeBlockPublisher?.userName ?: revokeBlockAudience?.userName ?: ""

                val revokeBlockUserRole =
                    revokeBlockPublisher?.userRole ?: revokeBlockAudience?.userRole ?: 2
                // The recalled message is replaced in place and only that row is redrawn. If the
                // id is not in the list, nothing changes.
                val revokePosition = viewModel.chatMessageList.indexOfFirst { it.id == backMessage.extras.recalledMessageId }
                if (revokePosition != -1) {
                    viewModel.chatMessageList[revokePosition] =
                        createRevocationMessage(
                            revokeBlockUserId,
                            revokeBlockUserName,
                            backMessage.extras.recalledMessageId,
                            backMessage.createTime,
                            revokeBlockUserRole
                        )
                    chatAdapter?.notifyItemChanged(revokePosition)
                }
            }

            311 -> {

                val backFreeMicMessage = backMessage.message
                addSystemMessage(backFreeMicMessage)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }

            325 -> {
                addMemberCheerMessage(backMessage)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                updateCheerRoomTotal()
            }

            312 -> {

                val backPassUserMessage = backMessage.message
                addSystemMessage(backPassUserMessage)
                val backPassAcceptUserId = backMessage.extras.hostUserId
                // Only the user named as hostUserId refreshes the online list.
                if (backPassAcceptUserId == viewModel.userId) {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            323 -> {
                val deleterId = backMessage.extras.userId
                if (deleterId == viewModel.userId) {
                    RoomExitReporter.report(
                        this,
                        RoomExitReason.VIOLATION,
                        viewModel.roomId,
                        viewModel.roomName,
                        null
                    )
                    // Non-cancelable notice; its button leaves the room
                    MessageDialog.build().setTheme(dialogXGetTheme()).setCancelable(false)
                        .setCustomView(object : OnBindView<MessageDialog>(2131558643) {
                            override fun onBind(dialog: MessageDialog, v: View) {
                                val confirmView = v.findViewById<TextView>(2131362841)
                                confirmView.setOnClickListener {
                                    RoomExitReporter.markRead()
                                    dialog.dismiss()
                                    runExitRoom()
                                }
                            }
                        }).show()
                    // The user's own stream is closed right after the report and dialog, without
                    // waiting for the confirm button.
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.CLOSE_MYSELF)
                    // afterViolationKick runs 5 s later whether or not the dialog was confirmed.
                    delayHandler.postDelayed({ afterViolationKick(this) }, 5000L)
                } else {
                    addSystemMessage("${backMessage.extras.userName}涉嫌违规，被踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            313 -> {
                val kickUserId = backMessage.extras.userId
                if (kickUserId == viewModel.userId) {
                    // The user's own stream is closed before the kick dialog is shown.
                    // afterHostKick follows 5 s later.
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
                    delayHandler.postDelayed({ afterHostKick(this) }, 5000L)
                } else {
                    addSystemMessage("${backMessage.extras.userName}被房主踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            // The admin close is reported before the toast and the exit request.
            315 -> {
                // 管理员停播
                RoomExitReporter.report(
                    this,
                    RoomExitReason.ADMIN_CLOSED,
                    viewModel.roomId,
                    viewModel.roomName,
                    backMessage.message
                )
                Toast.makeText(applicationContext, backMessage.message, Toast.LENGTH_LONG)
                    .show()
                exitRoomRequest()
            }

            316 -> {

                val backCancelStartLiveMessage = backMessage.message
                addSystemMessage(backCancelStartLiveMessage)
                closeWaitRoomConfirmDialog()
            }
        }
        // This runs after every message that passed the room filter, including unhandled types. It
        // resyncs the adapter's role and room id, then redraws the whole list.
        chatAdapter?.currentUserRole = viewModel.backUserRole
        chatAdapter?.roomId = viewModel.roomId
        chatAdapter?.notifyDataSetChanged()
        val swipe = bind.swipeList
        if (swipe != null) {
            // Scrolls to the last chat item. Falls back to position 0 when the list has no
            // adapter.
            swipe.scrollToPosition(swipe.adapter?.let { it.itemCount - 1 } ?: 0)
        }
    }

}
