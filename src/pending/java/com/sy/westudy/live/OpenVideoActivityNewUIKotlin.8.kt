package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.api2.WsHttpApi
import app.binding.PlayerControlsBinding
import com.sy.westudy.MainActivity
import com.sy.westudy.R
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.ui.AudienceAdapterNewUIKt
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.user.bean.UserVipGatherInfo
import t4.k_2
import w4.i_2

class OpenVideoActivityNewUIKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {
    private lateinit var viewModel: OpenVideoViewModel

    private var audienceAdapter: AudienceAdapterNewUIKt? = null

    private var videoViewAdapter: VideoViewAdapterNewUIKt? = null

    private var liveSocketService: GlobalSocketService? = null
    private var OBPS: OpenVideoBitmapProvider? = null
    private val TAG = OpenVideoActivityNewUIKotlin::class.java.simpleName
    private val timeHandler = Handler(Looper.getMainLooper())
    private var timeRunnable: Runnable = Runnable { }

    private fun stopVideoDialog(recorder: TimeLapseRecorder, callback: () -> Unit = {}) {
        // Within 20 minutes the retain dialog is shown instead, and the return keeps the stop
        // confirmation from also appearing.
        if (recorder.isWithin20Minutes) {
            Log.d(TAG, "stopRecordVideo: 还在20分钟内")
            showVlogRetainDialog(recorder,  callback)
            return
        }
        Log.d(TAG, "shouldSaveRecording: 暂停视频")
        k_2.G1().a2(dialogXGetTheme())
            .Z1(i_2().i(getThemeColor(R.attr.inputPopupBg)))
            .R1(i_2().i(getThemeColor(R.attr.inputPopupBg)))
            .b2("结束录制并保存视频记录").X1("结束录制").P1("继续录制")
            .S1(true)
            .O1 { dialog, view -> false }.W1 { dialog, view ->
                stopRecordVideo(recorder, callback)
                false
            }.g0()
    }


    private fun stopVlogPulse() {
        val view = getBind().tagDivider
        if (view != null) {
            view.clearAnimation()
            view.setAlpha(1f)
        }
    }

    private fun stopWorkerAndRtc() {
        viewModel.talleViaClient.stopWorkerAndRtc()
    }

    /**
     * 返回首页
     */
    private fun toMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    private fun updateAudienceNum() {

        val size1 = viewModel.videoPublishers.size
        //更新房间名称
        getBind().emptyText.text = viewModel.roomName
        //更新房间人数 (画中画数量+观众数量)
        getBind().titleText.text = (viewModel.audiences.size + size1).toString()
        // The room counts as full once publishers reach roomPublisherMax; the input bar is then
        // replaced by the "full" hint.
        if (size1 >= viewModel.roomPublisherMax) {
            getBind().inputBar.visibility = View.GONE
            getBind().sendHint.visibility = View.VISIBLE
            getBind().sendHint.text = "已满员"
        } else {
            getBind().inputBar.visibility = View.VISIBLE
            getBind().sendHint.visibility = View.GONE
            getBind().sendHint.text = "申请中"
        }
    }



    //更新该房间的加油总人次
    private fun updateCheerRoomTotal() {
        val roomCheerRoomTotalApi = WsHttpApi
        roomCheerRoomTotalApi.getCheerRoomTotal(
            viewModel.roomId,
            object : WsHttpApi.Callback<Int> {
                override fun onSuccess(result: Int) {
                    Log.d(TAG, "onSuccess: result:$result")
                    getBind().authorText?.text = "收到${result}个加油"
                    getBind().authorText?.visibility = View.VISIBLE
                }
            }
        )
    }

    private fun updateFps(streamId: Long, fps: Double?, width: Int?, label: String?) {
        val currentTime = System.currentTimeMillis()
        // The previous timestamp is read before it is overwritten, so the adapter gets both ends
        // of the interval; 0 means no earlier sample for this stream.
        val lastUpdateTime = viewModel.fpsUpdateTimeMap[streamId] ?: 0L
        // Only samples with an fps value move the timestamp, so null readings don't shorten the
        // measured interval.
        if (fps != null) viewModel.fpsUpdateTimeMap.put(streamId, currentTime)

        videoViewAdapter?.updateFps(
            streamId,
            lastUpdateTime,
            currentTime,
            fps,
            width,
            label,
        )
    }

    private fun updateIsCountdownTime() {
        if (viewModel.isAdCountdownTimeVisible) {
            getBind().contentPanel.visibility = View.VISIBLE
            videoViewAdapter?.setIsAdCountdownTimeVisible(true)
            val view = getBind().commentDivider
            if (view != null) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 46dp becomes pixels for the current
                // display density.
                val marginLive = TypedValue.applyDimension(
                    1, 46f, getBind().getRoot().resources.getDisplayMetrics()
                ).toInt()
                val layoutParams = view.layoutParams
                // This cast throws if the parent does not supply margin layout params.
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = marginLive
                view.setLayoutParams(params)
            }
        } else {
            getBind().contentPanel.visibility = View.GONE
            videoViewAdapter?.setIsAdCountdownTimeVisible(false)
        }
    }

    private fun updatePrivateVideoBitmapProvider(selectPosition: Int) {
        val provider = OpenVideoBitmapProvider(
            talleViaClient = viewModel.talleViaClient,
            width = 1920,
            height = 1080,
            frameRate = selectPosition,
            videoSource = 1  // 私有视频参数为1
        )
        // Each call replaces the provider, and the recorder, if present, switches to the new one.
        OBPS = provider
        viewModel.timeLapseRecorder?.updateBitmapProvider(provider)

    }

    /**
     * 按录制状态更新界面
     */
    @SuppressLint("SetTextI18n")
    internal fun updateRecordingUI(recorder: TimeLapseRecorder) {
        if (recorder.isRunning) {
            // 录制状态下的UI设置
            getBind().footerBar?.visibility = View.VISIBLE//录制时候的底部按钮
            getBind().tagPanel?.visibility = View.GONE//更多和摄像按钮

            startVlogPulse()
            getBind().followContainer?.visibility = View.VISIBLE
            getBind().videoContainer?.visibility = View.GONE
            getBind().loadingContainer?.visibility = View.GONE
            getBind().surfaceContainer?.visibility = View.GONE
            getBind().subtitleContainer?.visibility = View.GONE
            getBind().footerContainer.visibility = View.VISIBLE
            getBind().topShadow.visibility = View.VISIBLE
            getBind().moreButton.setImageResource(R.drawable.live_icon_trim)
            //录制暂停状态下
            if (recorder.isPaused) {
                //关闭输入框 显示暂停
                getBind().footerContainer.visibility = View.GONE
                getBind().currentTimeText.text = "继续"

                getBind().moreButton.setImageResource(R.drawable.live_icon_play)
            } else {
                getBind().currentTimeText.text = "结束"
            }
        } else {
            // 非录制状态下的UI设置
            getBind().footerBar?.visibility = View.GONE
            stopVlogPulse()
            getBind().followContainer?.visibility = View.GONE
            userStatusCheck(viewModel.userStatus_2)
            getBind().surfaceContainer?.visibility = View.VISIBLE
            getBind().subtitleContainer?.visibility = View.VISIBLE
            //暂停显示输入框
            getBind().footerContainer.visibility = View.GONE
            getBind().topShadow.visibility = View.VISIBLE
            getBind().currentTimeText.text = "vlog"
            getBind().moreButton.setImageResource(R.drawable.live_icon_play)
        }
    }

    /**
     * 更新界面
     * */
    internal fun updateRoomUI(data: Data, operation: UserVideoOperation) {
        // The view model is updated first, so roomId, counts and userStatus_2 read below reflect
        // the new data.
        viewModel.onSuccessSetData(data)
        //更新观众适配器身份
        audienceAdapter?.setUserRole(data.userRole)
        //更新观众适配器房间最大人数
        audienceAdapter?.setMaxRoomNum(data.roomPublisherMax)
        //        在服务中更新频道
        liveSocketService?.setChannel(viewModel.roomId)
        //更新视频界面
        refreshVideoView(data, operation.refreshStrategy)
        //更新视频操作发布还是订阅
        updateVideoOperation(data.clientRole, data.serverIp, operation)

        // Removing before posting keeps at most one pending timeRunnable, however often the room
        // UI is refreshed.
        timeHandler.removeCallbacks(timeRunnable)
        timeHandler.postDelayed(timeRunnable, 0)

        updateAudienceNum()
        updateUserVipInfo()
    }

    private fun updateUserVipInfo() {
        // Only room owners and broadcasters need VIP info; everyone else returns here.
        if (!(viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.ROOM_OWNER || viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.BROADCAST)) {
            return
        }

        // Once a countdown exists no further VIP request is made, so repeated room updates don't
        // restart the timer.
        if(viewModel.noVipLiveTimer!=null)return
        // 房主和主播都需要获取用户的vip信息
        WsHttpApi.getUserVipGatherInfo(
            viewModel.userId, object : WsHttpApi.Callback<UserVipGatherInfo> {
                override fun onSuccess(info: UserVipGatherInfo) {
                    val liveExperience = info.liveExperience
                    // No liveExperience is treated as VIP: the ad countdown is hidden and no timer
                    // is started.
                    if (liveExperience == null) {
                        viewModel.vip=true
                        viewModel.isAdCountdownTimeVisible=false
                        updateIsCountdownTime()
                        return
                    }
                    // freeTimes is in minutes, converted to milliseconds; for example 30 gives 30
                    // * 60 * 1000 = 1,800,000.
                    val maxTime = liveExperience.freeTimes * 60 * 1000
                    // Checked again because updateRoomUI can fire several requests before any
                    // callback returns, and only the first to arrive may start the countdown.
                    if(viewModel.noVipLiveTimer!=null)return
                    Log.d(
                        TAG,
                        "userExperienceBean.freeTimes:${liveExperience.freeTimes}"
                    )
                    viewModel.noVipLiveTimer = NoVipLiveCountdown(this@OpenVideoActivityNewUIKotlin, maxTime.toLong()).start()

                    // The countdown panel is shown only when isCountdownTime is not already set.
                    if(!viewModel.isCountdownTime){
                        viewModel.isAdCountdownTimeVisible=true
                        updateIsCountdownTime()
                    }
                }
            }
        )
    }
}
