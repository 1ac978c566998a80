package com.sy.westudy.live

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.api2.WsHttpApi
import app.binding.PlayerControlsBinding
import com.sy.westudy.R
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.bean.UserLiveStatusData
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import t4.k_2
import w4.i_2

class OpenVideoActivityNewUIKotlin() : LiveBaseActivityNewUI<PlayerControlsBinding>() {
    val TAG: String = OpenVideoActivityNewUIKotlin::class.java.simpleName
    private val handler: Handler = Handler()
    var uiPauseVideo = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        event.fromScreen
    }

    fun reconnectVideo() {
        val weakRef: OpenVideoActivityNewUIKotlin = this
        k_2.G1()
                .a2(dialogXGetTheme())
                .Z1(i_2().i(getThemeColor(R.attr.colorPrimary)))
                .R1(i_2().i(getThemeColor(R.attr.colorPrimary)))
                .b2("提示")
                .V1("如果视频出现显示异常，您可以尝试重新连接视频。\n重连时可能会导致应用暂时异常。")
                .P1("取消")
                .X1("重连")
                .W1({ dialog, view ->
                    weakRef.getPersonInfoRequest {
                        // The current session is left before rejoining. The owner rejoins with
                        // startRoomToken and everyone else with customToken, and the chosen token
                        // is kept on the view model.
                        weakRef.viewModel.talleViaClient.leaveSession()
                        if (weakRef.viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                            weakRef.viewModel.token = RoomInfoManager.get().startRoomToken
                            weakRef.viewModel.talleViaClient.joinSession(weakRef.viewModel.token, weakRef)
                        } else {
                            weakRef.viewModel.token = RoomInfoManager.get().customToken
                            weakRef.viewModel.talleViaClient.joinSession(weakRef.viewModel.token, weakRef)
                        }
                        // Once rejoined, a second person-info request posts a PARSE_CHAT_MESSAGE
                        // operation with null content.
                        return@getPersonInfoRequest getPersonInfoRequest {
                            weakRef.viewModel.publishOperationMessage.value = PublishOperationData().also {
                                it.action = SocketMessage.SocketAction.PARSE_CHAT_MESSAGE
                                it.content = null
                            }
                        }
                    }
                    false
                }).g0()
    }

    override fun onPause() {
        super.onPause()
        // When NFS.isShou is set, camera and pause state are left as they are. onResume then hides
        // the overlay and redraws the video list.
        if (viewModel.NFS.isShou) {
            return
        }
        // Only broadcasters and the room owner publish a camera, so everyone else has nothing to
        // pause.
        if (viewModel.userStatus_2 != OpenVideoViewModel.UserStatus.BROADCAST &&
                viewModel.userStatus_2 != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
            return
        }
        viewModel.talleViaClient.pauseCamera()
        OBPS = null
        // pauseVideoWs is sent only on the change from playing to paused, so a repeated onPause
        // does not send it again.
        if (!viewModel.pauseVideo) {
            pauseVideoWs()
        }
        viewModel.pauseVideo = true
    }

    override fun onResume() {
        super.onResume()
        isStopped = false
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
        msgResumeDialog?.H1()
        val recorder = viewModel.timeLapseRecorder
        // The flag is cleared before the dialog is built, so each stop shows at most one resume
        // dialog.
        if (recorder != null && recorder.isRunning && showResumeDialog) {
            showResumeDialog = false
            msgResumeDialog = getMsgResumeDialogX().g0()
        }

        if (viewModel.NFS.isShou) {
            viewModel.NFS.goneOverlay()
            videoViewAdapter!!.notifyDataSetChanged()
        }
        viewModel.talleViaClient.resumeLocalVideoCapture()

        if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.BROADCAST ||
                viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
            // When uiPauseVideo is false, broadcasters and the room owner return here, which also
            // skips the room-info refresh further down.
            if (!uiPauseVideo) return
            viewModel.talleViaClient.resumeCamera()
            viewModel.pauseVideo = false
            resumeVideoWs()
            updatePrivateVideoBitmapProvider(getLandscapeDirection())
            Log.d(TAG, "onResume: isResumeRecordVideo:" + resumeRecording)
            if (resumeRecording) {
                // resumeRecording being true assumes timeLapseRecorder is non-null; the !! throws
                // otherwise.
                resumeRecordVideo(viewModel.timeLapseRecorder!!)
            }
            // Cleared after every resume of a broadcaster or owner, so the recording is resumed
            // once at most.
            resumeRecording = false

        }
        if (viewModel.userStatus_2 != OpenVideoViewModel.UserStatus.UNINITIALIZED &&
                viewModel.userStatus_2 != OpenVideoViewModel.UserStatus.CLOSED) {
            viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                    VideoOperation.REFRESH_ALL_BROTHER)// 回到这个activity刷新下详情布局
        }
    }

    lateinit var viewModel: OpenVideoViewModel
    private var msgResumeDialog: k_2? = null

    private var isStopped = false
    override fun onStop() {
        super.onStop()
        isStopped = true
        if (viewModel.timeLapseRecorder != null && viewModel.timeLapseRecorder!!.isRunning) {
            // While the activity is stopped, the recorder gets a provider that holds only the last
            // frame passed to update(), and version() always reports 0.
            viewModel.timeLapseRecorder?.updateBitmapProvider(object : OpenVideoBitmapProvider() {
                var onStopBitmap: Bitmap? = null
                    private set

                override fun version(): Int {
                    return 0
                }

                override fun currentBitmap(): Bitmap {
                    val bmp = onStopBitmap
                    onStopBitmap = null
                    // Each stored frame is handed out once and then cleared. A later read with no
                    // new update gets a blank 1x1 ARGB_8888 bitmap instead of the same frame
                    // again.
                    return bmp ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                }

                override fun update(bt: Bitmap?) {
                    onStopBitmap = bt
                    notifyNew()
                }
            })
            // Only a recorder that was still recording when stopped sets showResumeDialog. An
            // already paused one gets no resume dialog in onResume.
            if (!viewModel.timeLapseRecorder!!.isPaused) {
                showResumeDialog = true
            }
            pauseRecordVideo(viewModel.timeLapseRecorder!!)
        }
    }

    fun showIME(editText: EditText) {
        editText.requestFocus()
        editText.isFocusableInTouchMode = true
        val inputMethodManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, 0)
    }

    class ReconnectListener(val back: OpenVideoActivityNewUIKotlin) : GlobalSocketService.ReconnectOKMessageListener {
        override fun onReconnectOKMessageReceived() {
            back.onReconnectOKMessageReceiveda()
        }
    }

    fun onReconnectOKMessageReceiveda() {
        Log.i(TAG, "tallevia 收到断网重连OK的消息")
        WsHttpApi.getUserLiveStatus(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<UserLiveStatusData> {
            override fun onError(t: Throwable) {
                Toast.makeText(this@OpenVideoActivityNewUIKotlin, "由于网络原因，获取用户房间信息发生错误", Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(result: UserLiveStatusData) {
                val inRoomState = result.inRoomState
                val roomValidState = result.roomValidState
                // A roomValidState of 0 means the room is reported invalid. A valid room with
                // inRoomState 0 means this user was dropped from it.
                if (roomValidState != 0) {
                    if (inRoomState != 0) {
                        // Still in a valid room: just refresh it
                        viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                                VideoOperation.REFRESH_ALL_BROTHER)
                        return
                    }
                    showExitRoomMessageDialog(RoomExitReporter.report(this@OpenVideoActivityNewUIKotlin,
                            RoomExitReason.NETWORK_REMOVED, viewModel.roomId, viewModel.roomName, null))
                    // The exit dialog stays up for 5000 ms (5 s) before exitRoomRequest runs on
                    // the handler's looper.
                    handler.postDelayed({ exitRoomRequest() }, 5000L)
                    return
                }
                showExitRoomMessageDialog(RoomExitReporter.report(this@OpenVideoActivityNewUIKotlin,
                        RoomExitReason.ROOM_INVALID, viewModel.roomId, viewModel.roomName, null))
                handler.postDelayed({ exitRoomRequest() }, 5000L)
            }
        })
    }

    fun sendTextSocketMessage(msg: String) {
        // The local copy is added inside the same callback as the send, so it only appears once
        // the send has been issued. userStatus_2 must be non-null here or the !! throws.
        getPersonInfoRequest {
            val socketMessage = SocketMessage()
            socketMessage.action = SocketMessage.SocketAction.SEND_MSG_ONE_TO_ALL
            socketMessage.content = msg
            sendSocketMessage(socketMessage)

            val message = ChatMessage()
            message.setMsgType(ChatMessage.MessageViewType.UN_WIFI_LOCK)
            message.setId(-1L) // 发送的消息没有返回，所以id为-1
            message.setUserId(viewModel.userId)
            message.setMessage(msg)
            message.setUserName(viewModel.userName)
            message.setUserAvatar(viewModel.userAvatar)
            message.setUserRole(viewModel.userStatus_2!!.typeId)
            message.setCreateTime(System.currentTimeMillis())
            viewModel.chatMessageList.add(message)
        }
    }

    private fun addMemberMessage(userId: Long, text: String, userName: String, userAvatar: String, message: SocketMessage, msgType: Int, userRole: Int, isCheer: Boolean) {
        val chatMessage = ChatMessage()
        chatMessage.setMsgType(msgType)
        chatMessage.setId(message.id)
        chatMessage.setUserId(userId)
        chatMessage.setMessage(text)
        chatMessage.setUserName(userName)
        chatMessage.setUserAvatar(userAvatar)
        chatMessage.setUserRole(userRole)
        chatMessage.setCreateTime(message.createTime)
        chatMessage.setIsCheer(isCheer)
        viewModel.chatMessageList.add(chatMessage)
    }

    /**
     * Entry without text or avatar. The role defaults to 2 and the message type to 3.
     */
    private fun addMemberMessage(
            userId: Long,
            userName: String,
            message: SocketMessage,
            userRole: Int = 2,
            msgType: Int = 3,
    ) {
        val chatMessage = ChatMessage()
        chatMessage.setMsgType(msgType)
        chatMessage.setId(message.id)
        chatMessage.setUserId(userId)
        chatMessage.setMessage("")
        chatMessage.setUserName(userName)
        chatMessage.setUserRole(userRole)
        chatMessage.setCreateTime(message.createTime)
        viewModel.chatMessageList.add(chatMessage)
    }

    class ChatMessageReceiver(
            // 广播接收器
            val onChatMessageUpdated: (String) -> Unit,
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            Log.d("LiveBaseActivity", "ChatMessageReceiver: $message")
            // Broadcasts with a missing or empty "message" extra are ignored.
            if (message != null && message != "") {
                onChatMessageUpdated(message)
            }
        }
    }

    private var videoViewAdapter: VideoViewAdapterNewUIKt? = null


    override fun setupBinding(themedContext: ContextThemeWrapper): PlayerControlsBinding {
        Log.d(TAG, "setupBinding: ActivityAgoraOpenNewUiBinding")

        // viewModel is lateinit and only set here. Lifecycle methods that read it before
        // setupBinding runs throw UninitializedPropertyAccessException.
        this.viewModel = ViewModelProvider(this@OpenVideoActivityNewUIKotlin).get(OpenVideoViewModel::class.java)
        // The inflater is cloned with the themed context, so the inflated views take that theme
        // instead of the activity's.
        return PlayerControlsBinding.inflate(layoutInflater.cloneInContext(themedContext))
    }

    var isSwitchingTheme: Boolean = false
    private var resumeRecording = false
    private var OBPS: OpenVideoBitmapProvider? = null
    private var showResumeDialog = false
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Worker setup waits until the camera and audio permission request has completed.
        requestCameraAndAudioPermissions {
            workThreadInit()
        }
    }

    fun updateAutoAcceptUI(showToast: Boolean) {
        bind.volumeButton.setImageResource(if (viewModel.autoAccept) R.drawable.icon_live_video_microphone_auto_0 else R.drawable.icon_live_video_microphone_auto)
        if (showToast) {
            Toast.makeText(this, if (viewModel.autoAccept) "自动上麦已开启" else "自动上麦已关闭", Toast.LENGTH_SHORT).show()
        }
    }

    override fun switchToLandscapeListener() {
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
    }

    companion object
}
