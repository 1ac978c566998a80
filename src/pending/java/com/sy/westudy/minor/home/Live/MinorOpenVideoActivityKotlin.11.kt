package com.sy.westudy.minor.home.Live

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.api2.WsHttpApi
import com.sy.westudy.live.LiveBaseActivityNewUI
import com.sy.westudy.live.OpenVideoViewModel
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.FFmpegStatus
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.AudienceAdapterNewUIKt
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.widgets.LiveRoomPanel
import com.sy.westudy.widgets.LiveRoomWidget
import databinding.ActivityAgoraOpenNewUiBinding
import dialog.ConfirmDialog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.File

class MinorOpenVideoActivityKotlin : LiveBaseActivityNewUI<ActivityAgoraOpenNewUiBinding>() {

    private lateinit var viewModel: OpenVideoViewModel
    private var socketService: GlobalSocketService? = null
    var videoAdapter: VideoViewAdapterNewUIKt? = null
    var audienceAdapter: AudienceAdapterNewUIKt? = null
    var chatAdapter: ChatViewKtAdapter? = null
    var requestMicListDialog: RequestMicListDialogNewUIKt? = null
    var liveRoomWidget: LiveRoomWidget? = null
    var liveRoomPanel: LiveRoomPanel? = null
    var bitmapProvider: OpenVideoBitmapProvider? = null
    private val logTag = javaClass.simpleName

    lateinit var prefs:SharedPreferences

    private var videoEnabled = false

    override fun setupBinding(themedContext: ContextThemeWrapper): ActivityAgoraOpenNewUiBinding {
        Log.d(logTag, "setupBinding: ActivityAgoraOpenNewUiBinding")
        viewModel = ViewModelProvider(this).get(OpenVideoViewModel::class.java)
        return ActivityAgoraOpenNewUiBinding.inflate(
            layoutInflater.cloneInContext(themedContext)
        )
    }

    private fun uploadSnapshot() {
        val userStatus = viewModel.userStatus
        Log.d(logTag, "uploadSnapshot: start snapshot:${viewModel.snapshot} getUserStatus:${userStatus}")
        // A snapshot value of 0 ends the upload before any bitmap is requested.
        if (viewModel.snapshot == 0)return
        // Only the room owner and broadcasters continue. Every other status returns with no
        // snapshot.
        if (userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER && userStatus != OpenVideoViewModel.UserStatus.BROADCAST) return
        bitmapProvider?.getBitmapSnapshot { bitmap ->

            // 缩放 bitmap 高度为 1000
            val targetHeight = 1000 // 你想要的高度
            // Scales to a fixed height of 1000 and keeps the aspect ratio. For example, a 720x1280
            // bitmap gives scale 0.78125 and a width of 562, since 562.5 is truncated by toInt().
            val scale = targetHeight.toFloat() / bitmap.height
            val scaledWidth = (bitmap.width * scale).toInt()
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, targetHeight, true)

            val byteArrayOutputStream = ByteArrayOutputStream().apply {
                // JPEG quality 50 on the 0–100 scale trades image detail for upload size.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, this)
            }
            val jpegData: ByteArray = byteArrayOutputStream.toByteArray()

            Log.d(logTag, "jpegSize: ${jpegData.size} bytes, size = ${scaledWidth}x${targetHeight}")

            val requestFile = jpegData.toRequestBody("image/jpeg".toMediaTypeOrNull())
            val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            // The file name comes from the current time in milliseconds, so two uploads in the
            // same millisecond share a name.
            multipartBuilder.addFormDataPart("files", System.currentTimeMillis().toString() + ".jpg", requestFile)
            WsHttpApi.uploadMultipart(multipartBuilder.build(), object : WsHttpApi.Callback<String> {
                override fun onSuccess(result: String) {
                }

                override fun onError(t: Throwable) {
                }
            })
        }
    }

    class ChatMessageReceiver(private val onChatMessageUpdated: (String) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            Log.d("LiveBaseActivity", "ChatMessageReceiver: $message")
            // Null and empty messages are dropped and never reach the callback.
            if (message != null && "" != message)  {
                onChatMessageUpdated(message)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoSurface(
        videoUsers: List<Publishers>,
        audienceUsers: List<Audiences>
    ) {
        // If videoUsers repeats a userId, associate keeps the last entry. Only publishers already
        // in viewModel.videoPublishers are updated. Missing users keep their old mic state, and
        // new ones are not added.
        val userIdMicStateMap: Map<Long, Int> = videoUsers.associate { it.userId to it.userMicState }
        viewModel.videoPublishers.forEach { publisher ->
            val newState = userIdMicStateMap[publisher.userId]
            if (newState != null) {
                publisher.userMicState = newState
            }
        }

        val audiences = viewModel.audiences
        // The audience list is replaced whole, so an empty audienceUsers leaves it empty.
        audiences.clear()
        audiences.addAll(audienceUsers)
        audienceAdapter?.setUserRole(viewModel.backUserRole)
        // Requires audienceAdapter to be set before this runs, because !! throws otherwise.
        audienceAdapter!!.notifyDataSetChanged()
    }

    /**
     * The listener keeps a strong reference to this activity for as long as it is registered.
     */
    private val reconnectListener = ReconnectListener(this)

    class ReconnectListener(private val back: MinorOpenVideoActivityKotlin) :
        GlobalSocketService.ReconnectOKMessageListener {
        override fun onReconnectOKMessageReceived() {
            back.onReconnectOKMessageReceiveda()
        }
    }

    private fun videoProcessing(savePath:File, timeLapseRecorderService: TimeLapseRecorderService, endBack:()->Unit) {
        Log.d(logTag, "videoProcessing: savePath:${savePath}")
        // Only one job at a time. A second request while one is processing shows a toast and
        // returns without touching the dialog.
        if (timeLapseRecorderService.isProcessingVideo) {
            Log.d(logTag, "videoProcessing: 当前有视频合并中")
            Toast.makeText(this@MinorOpenVideoActivityKotlin,"视频处理中，请等待处理完成。", Toast.LENGTH_SHORT).show()
            return
        }
        // The dialog is shown before processing starts. It is dismissed below only when the start
        // result is NotStarted or Failed, so a started job keeps it up while the callback reports
        // progress.
        timeLapseRecorderService.showMessageDialog(this@MinorOpenVideoActivityKotlin)
        val result = timeLapseRecorderService.startVideoProcessing(savePath) { state ->
            Log.d(logTag, "callback: progress:${state.progress} msg:${state.msg} state.type:${state.type}")
            // endBack runs only on Success. Progress and other states are logged and nothing else
            // happens.
            if (state.type == FFmpegStatus.Success) {
                val dialog = ConfirmDialog.create("视频处理完成", "查看")
                dialog.setOnButtonClickListener { _, _ ->
                    startActivity(
                        Intent(
                            this@MinorOpenVideoActivityKotlin,
                            VlogVideoListActivity::class.java
                        )
                    )
                    true
                }
                endBack()
            }
        }
        Log.d(logTag, "result: status:${result.status} messages:${result.message}")
        if (result.status == FFmpegStatus.NotStarted || result.status == FFmpegStatus.Failed) {
            timeLapseRecorderService.dismissMessageDialogMessage()
        }
    }

    fun checkUserShangMai() {
    }

    fun videoSwitch() {
        getBind().fullscreenButton.isEnabled=false
        // Toggles from viewModel.pauseVideo, and videoEnabled records the state after the switch.
        // The fullscreen button is disabled in both directions.
        if (viewModel.pauseVideo) {
            resumeVideoWs()
            videoEnabled = true
        } else {
            pauseVideoWs()
            videoEnabled = false
        }
    }

    private fun getPersonInfoRequest(function: () -> Unit) {
    }

    private fun userStatusCheck(userStatus: OpenVideoViewModel.UserStatus) {
        Log.d(logTag, "userStatusCheck: userStatus:$userStatus")
        // Only these four statuses change any view, and any other status leaves the layout as it
        // is. AUDIENCE leaves inputBar and videoContainer untouched, while CLOSED hides inputBar.
        when(userStatus) {
            OpenVideoViewModel.UserStatus.AUDIENCE -> {
                getBind().controlBar.visibility = View.GONE
                getBind().episodePanel.visibility = View.VISIBLE
                // danmakuToggle is nullable in the binding, so it may be absent from some layouts.
                getBind().danmakuToggle?.visibility = View.GONE
                getBind().volumeButton.visibility = View.GONE
                getBind().topShadow.visibility = View.GONE
                getBind().fullscreenButton.visibility = View.GONE
                getBind().loadingContainer.visibility = View.GONE
            }
            OpenVideoViewModel.UserStatus.CLOSED -> {
                getBind().controlBar.visibility = View.GONE
                getBind().episodePanel.visibility = View.GONE
                getBind().inputBar.visibility = View.GONE
                getBind().danmakuToggle?.visibility = View.GONE
                getBind().volumeButton.visibility = View.GONE
                getBind().topShadow.visibility = View.GONE
                getBind().fullscreenButton.visibility = View.GONE
                getBind().loadingContainer.visibility = View.GONE
            }
            OpenVideoViewModel.UserStatus.ROOM_OWNER -> {
                getBind().controlBar.visibility = View.VISIBLE
                getBind().videoContainer.visibility = View.VISIBLE
                getBind().avatarImage.visibility = View.VISIBLE
                getBind().inputBar.visibility = View.GONE
                getBind().episodePanel.visibility = View.GONE
                getBind().danmakuToggle?.visibility = View.VISIBLE
                getBind().volumeButton.visibility = View.VISIBLE
                getBind().topShadow.visibility = View.VISIBLE
                getBind().fullscreenButton.visibility = View.VISIBLE
                getBind().loadingContainer.visibility = View.VISIBLE
            }
            OpenVideoViewModel.UserStatus.BROADCAST -> {
                getBind().controlBar.visibility = View.VISIBLE
                getBind().videoContainer.visibility = View.GONE
                getBind().avatarImage.visibility = View.GONE
                getBind().inputBar.visibility = View.GONE
                getBind().episodePanel.visibility = View.GONE
                getBind().danmakuToggle?.visibility = View.VISIBLE
                getBind().volumeButton.visibility = View.GONE
                getBind().topShadow.visibility = View.VISIBLE
                getBind().fullscreenButton.visibility = View.VISIBLE
                getBind().loadingContainer.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    fun workThreadInit() {
        val intent = intent
        // Intent extras are loaded into the view model first, so the calls after it read the
        // values taken from the intent.
        viewModel.initExtra(intent)
        initWorkerThread()
        updateCheerRoomTotal()
        viewModel.addStudyContent()
        chatAdapter!!.notifyDataSetChanged()
        viewModel.joinRoomRequest{ result->
            val data = result.data
            // Success needs both code 0 and non-null data. Anything else shows the server message
            // and leaves the room after 10000 ms (10 s).
            if (result.code == 0 && data != null) {
                if (viewModel.userId == 2521L) {
                    run_video_operation_toUI(data,
                        UserVideoOperation(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                            VideoOperation.INIT_MYSELF
                        )
                    )
                }else if (data.isPwd == 1 && !viewModel.isBroadcaster) {
                    // The password dialog appears only for rooms with isPwd == 1 and only for
                    // users who are not broadcasters.
                    showPasswordDialog(data)
                }else {
                    run_video_operation_toUI(data,
                        UserVideoOperation(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                            VideoOperation.INIT_MYSELF
                        )
                    )
                }
            }else {
                showMessage(result.message)
                handler.postDelayed({
                    run_exit_room()
                }, 10000)
            }
        }
    }

    fun workerStartPreview() {
        viewModel.talleViaClient.workerStartPreview()
        // The HTTP heartbeat starts together with the preview and is stopped in xiaMicRequest once
        // leaving the mic succeeds.
        socketService?.startHttpBeat()

    }

    fun xiaMicRequest() {
        // 发请求
        WsHttpApi.requestXiaMic(
            viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    // The engine switch and the heartbeat stop happen only after the server
                    // confirms. On error both stay as they were and only a toast is shown.
                    viewModel.talleViaClient.configEngine(2)
                    socketService?.stopHttpBeat()
                }

                override fun onError(t: Throwable) {
                    Toast.makeText(
                        applicationContext,
                        "下麦请求失败，请稍后重试！",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }
        )

        // The recorder is handled as soon as the request is sent, without waiting for the server's
        // answer. Runs shorter than 20 minutes are discarded with notSave(), and longer ones are
        // stopped and kept under roomId.
        viewModel.run {
            run {
                if (timeLapseRecorder != null && timeLapseRecorder!!.isRunning) {
                    if (timeLapseRecorder!!.isWithin20Minutes()) {
                        timeLapseRecorder!!.notSave()
                    }else {
                        timeLapseRecorder!!.stop(roomId)
                    }
                }
            }
        }

    }

    private fun addMemberMessage(
        userId: Long,
        contextMsg: String,
        userName: String?,
        userAvatar: String?,
        socketMessage: SocketMessage,
        msgType: Int,
        userRole: Int,
        isCheer: Boolean
    ) {
        val message = ChatMessage()
        message.msgType = msgType
        message.id = socketMessage.id
        message.userId = userId
        message.message = contextMsg
        message.userName = userName
        message.userAvatar = userAvatar
        message.userRole = userRole
        message.createTime = socketMessage.createTime
        message.isCheer = isCheer
        // The message is only appended to the list. The chat adapter is not notified here.
        viewModel.chatMessageList.add(message)
    }

    companion object
}
