package com.sy.westudy.live

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider

import app.binding.MainScreenBinding
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.UserLiveStatusData
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.tallevia.RtcEngineTalleViaAdaptor
import com.sy.westudy.live.ui.VideoViewAdapterKt
import com.sy.westudy.user.bean.BindingIdcardBean

import app.api2.WsHttpApi

import dialog.MessageDialog

@Deprecated("")
class OpenVideoActivityKotlin : LiveBaseActivity<MainScreenBinding?>() {
    internal val TAG: String = "OpenVideoActivityKotlin"

    internal lateinit var viewModel: OpenVideoViewModel

    override fun setupBinding(): MainScreenBinding {
        Log.d(TAG, "setupBinding: ActivityAgoraKtBindinginit")

        // The view model is assigned here, during binding setup, because the lifecycle methods
        // read the lateinit viewModel and would throw if it were unset.
        viewModel = ViewModelProvider(this).get(OpenVideoViewModel::class.java)


        val binding = MainScreenBinding.inflate(
            layoutInflater
        )

        return binding
    }

    var videoViewAdapter: VideoViewAdapterKt? = null


    fun rtcEngine(): RtcEngineTalleViaAdaptor {
        // This throws if called before the worker thread and engine exist; callers outside the
        // guarded lifecycle paths must check first.
        return mWorkerThread!!.rtcEngine!!
    }

    fun sendTextSocketMessage(msg: String) {
        getPersonInfoRequest(SendTextSocketMessageAction(msg, this))
    }

    private fun getPersonInfoRequest(action: () -> Unit) {
    }

    fun showAgreementDialog(bean: BindingIdcardBean, callback: () -> Unit) {
        RealnameAgreementDialog.show(this, bean, RealnameAgreementDialog.Scene.APPLY_PUBLISH, callback)
    }

    private fun addMemberMessage(
        userId: Long,
        message: String?,
        userName: String?,
        userAvatar: String?,
        userRole: Int
    ) {
        val chatMessage = ChatMessage()
        chatMessage.msgType = 2

        chatMessage.userId = userId
        chatMessage.message = message
        chatMessage.userName = userName
        chatMessage.userAvatar = userAvatar
        chatMessage.userRole = userRole


        // The message is appended with no duplicate check.
        viewModel.chatMessageList.add(chatMessage)
    }

    private fun initViewsAndEventsLambda8Lambda7(dialog: DialogInterface) {
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The worker thread is set up only from the permission callback, so code that depends on
        // the engine cannot assume it exists right after create.
        requestCameraAndAudioPermissions { this.workThreadInit() }
    }

    override fun onResume() {
        super.onResume()
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
        // Any dialog from an earlier resume is dismissed first, so at most one stays open.
        if (msgResumeDialog != null) {
            msgResumeDialog!!.dismiss()
        }
        // This needs a running recorder and a flag set in onStop. Clearing the flag means the
        // dialog is built at most once per stop.
        if (viewModel.timeLapseRecorder != null && viewModel.timeLapseRecorder!!.isRunning && this.showResumeDialog) {
            this.showResumeDialog = false
            msgResumeDialog = MessageDialog.newInstance("当前录制已暂停", null, "继续录制", "关闭弹窗")
                .setCancelable(false)
                .setPositiveListener({ dialog, v -> onResumeLambda14(dialog, v) })
                .setNegativeListener(({ dialog, v ->
                    onResumeLambda15(
                        this,
                        dialog,
                        v
                    )
                }))
        }
        if (viewModel.nfs.isShou()) {
            viewModel.nfs.goneOverlay()
            videoViewAdapter!!.notifyDataSetChanged()
        }
        // These null checks come first because rtcEngine() force-unwraps both the worker thread
        // and its engine.
        if (mWorkerThread != null && mWorkerThread!!.rtcEngine != null) {
            if (viewModel.userStatus == OpenVideoViewModel.UserStatus.BROADCAST || viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                rtcEngine().resumeLocalVideoCapture()
                rtcEngine().resumeCamera()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (mWorkerThread != null && mWorkerThread!!.rtcEngine != null) {
            // When this returns early the camera keeps running through the pause.
            if (viewModel.nfs.isShou()) {
                return
            }
            // Only BROADCAST and ROOM_OWNER pause here, the same roles onResume resumes, so
            // capture state stays paired.
            if (viewModel.userStatus == OpenVideoViewModel.UserStatus.BROADCAST || viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                rtcEngine().pauseCamera()
            }
        }
    }

    override fun onReconnectOKMessageReceived() {
        Log.i(TAG, "tallevia 收到断网重连OK的消息")
        WsHttpApi.getUserLiveStatus(
            viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<UserLiveStatusData>() {
                override fun onError(t: Throwable) {
                    Toast.makeText(this@OpenVideoActivityKotlin, "由于网络原因，获取用户房间信息发生错误", Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onSuccess(data: UserLiveStatusData) {
                    val inRoomState: Int? = data.inRoomState
                    val roomState: Int? = data.roomValidState
                    // A null roomValidState counts as nonzero here. In that case the user is
                    // removed only when inRoomState is exactly 0; any other value, including null,
                    // keeps them in the room.
                    if (roomState == null || roomState != 0) {
                        if (inRoomState != null && inRoomState == 0) {
                            RoomExitReporter.report(
                                this@OpenVideoActivityKotlin,
                                RoomExitReason.NETWORK_REMOVED,
                                viewModel.roomId,
                                viewModel.roomName,
                                null
                            )
                            Toast.makeText(
                                this@OpenVideoActivityKotlin,
                                "由于网络原因，您已被移出房间",
                                Toast.LENGTH_SHORT
                            ).show()
                            finishApp()
                        }
                        return
                    }

                    // Reached only when roomValidState is exactly 0, which is reported as an
                    // invalid room before finishing.
                    RoomExitReporter.report(
                        this@OpenVideoActivityKotlin,
                        RoomExitReason.ROOM_INVALID,
                        viewModel.roomId,
                        viewModel.roomName,
                        null
                    )
                    Toast.makeText(this@OpenVideoActivityKotlin, "房间已关闭", Toast.LENGTH_SHORT)
                        .show()

                    finishApp()
                }
            })
    }

    fun worker(): WorkerThread {
        return mWorkerThread!!
    }

    fun switchLandscapeListener() {
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
    }

    fun showIME(editText: EditText) {
        editText.requestFocus()
        editText.setFocusableInTouchMode(true)
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    /*start 录制*/
    private var msgResumeDialog: MessageDialog? = null

    override fun onStop() {
        super.onStop()
        if (viewModel.timeLapseRecorder != null && viewModel.timeLapseRecorder!!.isRunning) {
            // While stopped, frames come from OnStopBitmapProvider; onResume swaps the provider
            // back via updatePrivateVideoBitmapProvider.
            viewModel.timeLapseRecorder?.updateBitmapProvider(OnStopBitmapProvider())
            // The flag is read before pausing, so a recording the user had already paused does not
            // prompt on return.
            if (!viewModel.timeLapseRecorder!!.isPaused) {
                showResumeDialog = true
            }
            pauseRecordVideo(viewModel.timeLapseRecorder!!)
        }
    }


    /*end 录制*/
    private var mWorkerThread: WorkerThread? = null

    private var showResumeDialog = false

    private fun onChatMessageUpdatedLambda26(dialog: MessageDialog, v: View?): Boolean {
        return false
    }

    private fun onResumeLambda14(dialog: MessageDialog, v: View?): Boolean {
        return false
    }

    private fun stopVideoDialogLambda47(dialog: MessageDialog, v: View?): Boolean {
        return false
    }

    private fun stopVideoDialogLambda49(dialog: MessageDialog, v: View?): Boolean {
        return false
    }
}
