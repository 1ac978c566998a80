package com.sy.westudy.live

import android.annotation.SuppressLint
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api2.WsHttpApi
import app.binding.MainScreenBinding
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.RequestMic
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.tallevia.RtcEngineTalleViaAdaptor
import com.sy.westudy.live.ui.AudienceAdapter
import com.sy.westudy.widgets.LeaveRoomDialog
import com.sy.westudy.widgets.RequestMicListDialog

@Deprecated("使用LiveActivity作为直播的页面")
class OpenVideoActivityKotlin : LiveBaseActivity<MainScreenBinding>() {

    lateinit var viewModel: OpenVideoViewModel

    val TAG = ""
    private var audienceAdapter: AudienceAdapter? = null

    private var mWorkerThread: WorkerThread? = null

    // 标记本地麦克风是否处于开启状态（用于累计时长）
    private var isMyMicOn = false

    // 累计开麦时长（毫秒）
    private var totalMicMillis = 0L

    // 标记本地麦克风开启时刻（用于累计时长）
    private var micStartMillis = 0L

    private var sessionStartMillis = 0L
    private val requestMicList = mutableListOf<RequestMic>()


    /**
     * Prefers this user's own surface and otherwise takes any surface. Returns null only when no
     * surface exists.
     */
    private fun getFirstView(): View? {

        viewModel.videoSurface.apply {
            if (isEmpty()) {
                return null
            }
        }
        var firstView = viewModel.videoSurface[viewModel.userId]
        if (firstView == null) {
            firstView = viewModel.videoSurface.values.firstOrNull()
        }
        return firstView
    }

    /**
     * Sums the finished mic intervals plus the one still open. For example, 60000 ms stored and
     * the mic opened 30000 ms ago gives 90000 ms.
     */
    private fun getMicDurationMs(): Long {
        var duration = totalMicMillis
        if (isMyMicOn && micStartMillis > 0) {
            duration += (System.currentTimeMillis() - micStartMillis)
        }
        // If a broadcaster never had the mic counted, the time since the session started is used
        // instead. This needs sessionStartMillis to be set, that is, greater than 0.
        if (duration <= 0 && sessionStartMillis > 0 && viewModel.isBroadcaster) {
            duration = System.currentTimeMillis() - sessionStartMillis
        }
        return duration
    }

    private fun getAudiencesFromSockedMessage(userId: Long): Audiences? {
        for (audience: Audiences in viewModel.audiences) {
            if (audience.userId == userId) {
                return audience
            }
        }
        return null
    }

    private fun getPublishersFromSockedMessage(userId: Long): Publishers? {
        for (audience: Publishers in viewModel.videoPublishers) {
            if (audience.userId == userId) {
                return audience
            }
        }
        return null
    }


    private fun getRtcEngine(): RtcEngineTalleViaAdaptor? {
        return mWorkerThread?.rtcEngine
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerAudience() {
        audienceAdapter = AudienceAdapter(
            viewModel.videoPublishers,
            viewModel.audiences,
            this,
            viewModel.roomPublisherMax
        )


        bind.mainList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        bind.mainList.adapter = audienceAdapter

        audienceAdapter?.setUserRole(viewModel.backUserRole)
        audienceAdapter?.notifyDataSetChanged()
    }


    /**
     * Gives the touched view focus. Returning false leaves the event unconsumed, so normal touch
     * handling still runs.
     */
    private fun initRecyclerChatLambda(v: View, event: MotionEvent): Boolean {
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus()
        return false
    }


    fun exitActivity() {
        Log.d(TAG, "exitActivity: 退出房间")
        val userStatus = viewModel.userStatus
        // Only an initialized audience or closed user leaves without the dialog. Everyone else
        // must confirm through LeaveRoomDialog.
        if (viewModel.isVideoInitialized && (userStatus == OpenVideoViewModel.UserStatus.AUDIENCE || userStatus == OpenVideoViewModel.UserStatus.CLOSED)) {
            Log.d(TAG, "exitActivity: 直接退出房间")
            // In landscape, back only rotates to portrait and returns without leaving. A second
            // call then exits.
            if (isLandscape()) {
                btnSwitchOrientation()
                return
            }
            launchStudyReportIfNeeded()
            exitRoomRequest()
            return
        }

        val leaveRoomDialog = LeaveRoomDialog.newInstance(
            viewModel.backUserRole, viewModel.isVideoInitialized, viewModel.videoPublishers.size
        )
        leaveRoomDialog.setListener(object : LeaveRoomDialog.LeaveCallback {
            override fun onExit() {
                launchStudyReportIfNeeded()
                // With other publishers present, only this user's mic is dropped before exiting.
                // When alone, the room is closed first.
                if (viewModel.videoPublishers.size > 1) {
                    Log.d(TAG, "onExit: 如果有多个人连麦，则退出房间")
                    xiaMicRequest()
                    exitRoomRequest()
                } else {
                    Log.d(TAG, "onExit: 如果只有自己，则关闭房间")
                    closeRoomRequest()
                    exitRoomRequest()
                }
            }

            override fun onXiamai() {
                // Only the room owner gets the study report here. Others just leave the mic.
                if (userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    launchStudyReportIfNeeded()
                }
                if (viewModel.videoPublishers.size > 1) {
                    Log.d(TAG, "onXiamai: 点击下麦")
                    if (userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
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
        leaveRoomDialog.show(supportFragmentManager, "LiveRoomExitDialog")
    }

    private fun exitRoomRequest() {
        WsHttpApi.exitRoom(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<LiveResponse>() {
            // The activity is finished whether the request succeeds or fails, so leaving never
            // waits on the server.
            override fun onSuccess(liveResponse: LiveResponse) {
                finishApp()
            }

            override fun onError(e: Throwable) {
                finishApp()
            }
        })
    }

    private fun exitRoomRequestNotFinishApp() {
        // Both results are ignored, so the screen stays open either way.
        WsHttpApi.exitRoom(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<LiveResponse>() {
            override fun onSuccess(liveResponse: LiveResponse) {
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    private var requestMicListDialog: RequestMicListDialog? = null

    private fun getApplyListRequest(isAutoShow: Boolean) {
        WsHttpApi.getApplyList(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<List<RequestMic>>() {
            override fun onSuccess(data: List<RequestMic>) {
                // Cleared and refilled instead of reassigned, so this is the same list instance
                // handed to setRequestMics.
                requestMicList.clear()
                requestMicList.addAll(data)
                // 刷新列表
                if (requestMicListDialog?.isVisible == true) {
                    requestMicListDialog?.notifyAdapterChanged()
                    // 如果列表为空则关闭弹窗
                    if (requestMicList.isEmpty()) {
                        requestMicListDialog?.dismiss()
                    }
                } else if (requestMicList.size > 0 && isAutoShow) {
                    // 如果列表不为空，则显示弹窗
                    if (viewModel.autoAccept) {
                        // 自动同意
                        for (requestMic: RequestMic in requestMicList) {
                            agreeMicApplyRequest(requestMic.userId)
                        }
                        return
                    }
                    requestMicListDialog = RequestMicListDialog(bind.secondaryList)
                    requestMicListDialog?.setRequestMics(requestMicList)
                    requestMicListDialog?.setRemoveListener(object : RequestMicListDialog.RemoveListener {
                        override fun onMicRemove(userId: Long) {
                            agreeMicApplyRequest(userId)
                        }
                    })

                    requestMicListDialog?.setMicListener(object : RequestMicListDialog.OnMicListener {
                        override fun onXiaMai(removeUserList: MutableList<Int>) {
                            confirmCancelMicRequest(removeUserList)
                        }
                    })

                    requestMicListDialog?.showDialog(supportFragmentManager, "RequestMicListDialog")
                } else {
                    // Nothing to show: the list is empty, or the call was not meant to open the
                    // dialog.
                    return
                }

                // In landscape the dialog dismisses itself; in portrait it stays until closed.
                if (isLandscape()) {
                    requestMicListDialog?.setAutoDismiss(true)
                } else {
                    requestMicListDialog?.setAutoDismiss(false)
                }
            }

            // On failure the previous request list is left unchanged.
            override fun onError(e: Throwable) {
            }
        })
    }


}
