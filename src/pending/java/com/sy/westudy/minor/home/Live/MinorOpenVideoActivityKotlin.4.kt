package com.sy.westudy.minor.home.Live

import android.util.Log
import android.view.View
import app.api2.WsHttpApi
import com.sy.westudy.R
import com.sy.westudy.live.LiveBaseActivityNewUI
import com.sy.westudy.live.OpenVideoViewModel
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.RequestMic
import com.sy.westudy.live.model.AudioRouteController
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.ui.ChatViewKtAdapter
import com.sy.westudy.live.ui.RequestMicListDialogNewUIKt
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.widgets.LeaveRoomDialog
import databinding.ActMinorOpenVideoBinding
import t4.k_2
import w4.i_2

class MinorOpenVideoActivityKotlin : LiveBaseActivityNewUI<ActMinorOpenVideoBinding>() {

    private lateinit var viewModel: OpenVideoViewModel

    private val logTag = MinorOpenVideoActivityKotlin::class.java.simpleName

    private var audioRouteController: AudioRouteController? = null
    private var videoAdapter: VideoViewAdapterNewUIKt? = null
    private var chatAdapter: ChatViewKtAdapter? = null
    private var requestMicDialog: RequestMicListDialogNewUIKt? = null

    private val reconnectListener = ReconnectListener(this)

    companion object


    /**
     * An audience member, or anyone in a closed room, leaves without a dialog, but only once video
     * is initialized. Every other case goes through LeaveRoomDialog, which is given the current
     * publisher count.
     */
    fun exitActivity() {

        Log.d(logTag, "exitActivity: 退出房间")
        val userStatus = viewModel.userStatus;

        if (viewModel.isVideoInitialized) {
            if (userStatus == OpenVideoViewModel.UserStatus.AUDIENCE
                ||
                userStatus == OpenVideoViewModel.UserStatus.CLOSED
            ) {
                Log.d(logTag, "exitActivity: 直接退出房间")
                // In landscape this press only rotates back to portrait and sends no exit request,
                // so leaving takes a second call.
                if (isLandscape()) {
                    btnSwitchOrientation()
                } else {
                    exitRoomRequest()
                }
                return
            }
        }
        val backUserRole = viewModel.backUserRole
        val isVideoInitialized = viewModel.isVideoInitialized
        val siz = viewModel.videoPublishers.size;
        val dialog = LeaveRoomDialog.newInstance(backUserRole, isVideoInitialized, siz)
        dialog.setListener(object : LeaveRoomDialog.LeaveCallback {
            override fun onExit() {

                // With more than one publisher, others stay live, so this user leaves the mic and
                // then the room. Alone, the user closes the room before exiting.
                if (viewModel.videoPublishers.size > 1) {
                    Log.d(logTag, "onExit: 如果有多个人连麦，则退出房间")
                    runXiaMicRequest()
                    runExitRoom()
                } else {
                    Log.d(logTag, "onExit: 如果只有自己，则关闭房间")
                    runCloseRoom()
                    runExitRoom()
                }
            }

            override fun onXiamai() {
                // With more than one publisher, the owner closes the room and anyone else only
                // leaves the mic. With one or zero publishers this exits the room instead.
                if (viewModel.videoPublishers.size > 1) {//当前多个人，页码下麦
                    Log.d(logTag, "onXiamai: 点击下麦")
                    if (userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                        Log.d(logTag, "onXiamai: closeRoomRequest")
                        runCloseRoom()
                    } else {
                        Log.d(logTag, "onXiamai: xiaMicRequest")
                        runXiaMicRequest()
                    }
                } else {
                    Log.d(logTag, "onXiamai: 如果只有房主一个人，直接退出")
                    runExitRoom()
                }
            }

        })
        dialog.show(supportFragmentManager, "LiveRoomExitDialog")
    }


    /**
     * Both success and error finish the activity, so a failed request still closes the screen.
     */
    fun exitRoomRequest() {

        WsHttpApi.exitRoom(
            viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<LiveResponse> {
                override fun onSuccess(response: LiveResponse) {
                    finishApp()
                }

                override fun onError(e: Throwable) {
                    finishApp()
                }
            })
    }

    /**
     * Runs the same teardown as finishApp but keeps the activity open. Responses to the exit
     * request are ignored.
     */
    fun exitRoomRequestNotFinishApp() {

        WsHttpApi.exitRoom(viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<LiveResponse> {
                override fun onSuccess(response: LiveResponse) {}

                override fun onError(e: Throwable) {}
            }
        )
        WsHttpApi.exitRoom(
            viewModel.roomId,
            viewModel.userId,
            object : WsHttpApi.Callback<LiveResponse> {
                override fun onSuccess(response: LiveResponse) {}

                override fun onError(e: Throwable) {}
            }
        )
        Log.d(logTag, "exitRoomRequestNotFinishApp");

        // A running time-lapse recording still within 20 minutes is discarded with notSave. A
        // longer one is stopped with the room id.
        viewModel.timeLapseRecorder?.apply {
            if (isRunning) {
                val recorder = viewModel.timeLapseRecorder!!
                if (recorder.isWithin20Minutes) {
                    recorder.notSave()
                } else {
                    recorder.stop(
                        viewModel.roomId
                    );
                }
            }
        }
        destroyViewMode()

        viewModel.clearResources()
        viewModel.nfs.goneOverlay();
        viewModel!!.noVipLiveTimer?.cancel()
        viewModel!!.noVipLiveTimer = null

    }

    /**
     * The recorder is handled before destroyViewMode and clearResources, and finish() runs last.
     */
    fun finishApp() {
        Log.d(logTag, "finishApp");
        viewModel.timeLapseRecorder?.apply {
            if (isRunning) {
                val recorder = viewModel.timeLapseRecorder!!
                if (recorder.isWithin20Minutes) {
                    recorder.notSave()
                } else {
                    recorder.stop(
                        viewModel.roomId
                    );
                }
            }
        }
        destroyViewMode()

        viewModel.clearResources()
        viewModel.nfs.goneOverlay();
        viewModel!!.noVipLiveTimer?.cancel()
        viewModel!!.noVipLiveTimer = null
        finish()
    }


    /**
     * Replaces the cached apply list with the server's copy. With autoAccept on, every applicant
     * is agreed to at once and again 250 ms later, and the dialog is never shown.
     */
    fun getApplyListRequest(isAutoOpen: Boolean) {


        WsHttpApi.getApplyList(
            viewModel.roomId, viewModel.userId,
            object : WsHttpApi.Callback<List<RequestMic>> {
                override fun onSuccess(requestMics: List<RequestMic>) {
                    val requestMicList = viewModel.requestMicList
                    requestMicList.clear()
                    requestMicList.addAll(requestMics)

                    // An empty list clears the dialog's entries. When auto-accept is off,
                    // showDialog below still runs.
                    if (requestMicList.size <= 0) {
                        requestMicDialog?.clearMicRequestDialog()
                    }


                    if (viewModel.autoAccept) {
                        //自动连麦
                        for (mic in requestMicList) {
                            runAgreeMicApply(mic.userId)
                        }
                        // The delayed pass reads the shared list as it is 250 ms later, not a
                        // snapshot of the first pass.
                        handler.postDelayed({
                            for (mic in requestMicList) {
                                runAgreeMicApply(mic.userId)
                            }
                        }, 250)

                        return
                    }
                    requestMicDialog?.setIsLandscape(isLandscape())
                    requestMicDialog?.showDialog(
                        bind.countdownTimeLayoutTop
                    )


                }

                override fun onError(e: Throwable) {}
            })

    }


    /**
     * Linear search by userId. Returns the first match, or null when none matches.
     */
    fun getAudiencesFromSockedMessage(userId: Long): Audiences? {
        var audiences: Audiences? = null
        for (audience in viewModel.audiences) {
            if (audience.userId == userId) {
                audiences = audience
                break
            }
        }
        return audiences
    }


    /**
     * Prefers this user's own surface. Otherwise it falls back to the first value of the map,
     * whose order depends on the map type. Returns null for an empty map.
     */
    fun getFirstView(): View? {
        val videoSurface = viewModel.videoSurface
        if (videoSurface.isEmpty()) {
            return null
        }
        var surfaceView: View? = videoSurface[viewModel.userId]
        if (surfaceView == null) {
            val collection = videoSurface.values
            surfaceView = collection.first()
        }
        return surfaceView
    }

    fun getMsgResumeDialogX(): k_2 {

        return k_2.G1().a2(dialogXGetTheme())
            .Z1(i_2().i(getThemeColor(2130970109)))
            .R1(i_2().i(getThemeColor(2130970109)))
            .b2("当前录制已暂停").X1("继续录制").P1("关闭弹窗").S1(false)
            .O1 { _, _ -> false }
            .W1 { _, _ ->
                viewModel.isSpacePlaying = true
                if (null != bind.btnStartRecord) {
                    bind.btnStartRecord.setImageResource(R.drawable.ic_minor_jinliusver)
                    Log.d("videoPausedPressCenter", "---------------》间隔录制开始录制......")
                }
                false
            }
    }

    /**
     * Returns the first publisher with a matching userId, else null.
     */
    fun getPublishersFromSockedMessage(userId: Long): Publishers? {
        val publishers: Publishers? = null
        for (publisher in viewModel.videoPublishers) {
            if (publisher.userId == userId) {
                return publisher
            }
        }
        return publishers
    }

    fun hideControlContainer() {
        // Collapses the full control panel and shows the compact layout plus the button that
        // brings it back.
        bind.controlContainer?.visibility = View.GONE
        bind.collapsedControlLayout?.visibility = View.VISIBLE
        bind.showControlButton.visibility = View.VISIBLE
    }


    /**
     * Forwards reconnect-OK socket messages to the activity it was created with.
     */
    class ReconnectListener(back: MinorOpenVideoActivityKotlin) :
        GlobalSocketService.ReconnectOKMessageListener {
        private val activity: MinorOpenVideoActivityKotlin = back

        override fun onReconnectOKMessageReceived() {
            activity.onReconnectOKMessageReceiveda()
        }
    }


}
