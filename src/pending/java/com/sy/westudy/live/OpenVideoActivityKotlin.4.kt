package com.sy.westudy.live

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import app.api.LiveApi
import api2.ApiClient
import api2.FileUtils
import app.api2.WsHttpApi
import app.binding.MainScreenBinding
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.user.activity.AudibleReminderActivity
import com.sy.westudy.user.activity.MyPublisherRoomHistoryActivity
import com.sy.westudy.user.activity.MyVipCenterKtActivity
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.widgets.ApplyMicDialog
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.TimeUpDialog
import org.webrtc.SurfaceViewRenderer
import t4.a_2
import t4.h_2
import t4.j_2
import t4.k_2

@Deprecated("OpenVideoActivity 已废弃，所有功能已迁移至 VideoActivity")
class OpenVideoActivityKotlin : LiveBaseActivity<MainScreenBinding>() {

    internal val TAG = javaClass.simpleName
    private var mWorkerThread: WorkerThread? = null
    private var ownLiveBuyDialog: TimeUpDialog? = null
    lateinit var viewModel: OpenVideoViewModel
    private val handler = Handler(Looper.getMainLooper())
    private val liveReportShareDialog = LiveReportShareDialog()



    private var sessionStartMillis = 0L
    private var totalMicMillis = 0L
    private var isMyMicOn = false
    private val EDIT_ROOM_CODE = 111

    private fun initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = WorkerThread(
                applicationContext,
                viewModel.videoSurface,
                viewModel.userId
            )
            mWorkerThread!!.start()
            mWorkerThread!!.waitForReady()

        }
    }
    private fun launchStudyReportIfNeeded() {
        val wasMicActive = totalMicMillis > 0L || isMyMicOn || viewModel.isBroadcaster
        if (!wasMicActive || sessionStartMillis <= 0L) return
        val sessionDuration = System.currentTimeMillis() - sessionStartMillis
        if (sessionDuration < 60_000L) return
        val intent = Intent(this, StudyRoomDoneShareActivity::class.java)
        intent.putExtra("roomName", viewModel.roomName ?: "")
        intent.putExtra("fallbackSec", (getMicDurationMs() / 1000).toInt())
        // 把真实课堂时间段传给分享页
        intent.putExtra("sessionStartMillis", sessionStartMillis)
        intent.putExtra("sessionEndMillis", System.currentTimeMillis())
        startActivity(intent)
    }

    fun newPopApplyDialog(){
        userAgreementDialog{
            ApplyMicDialog().apply {
                setOnConfirmListener {
                    WsHttpApi.applyMic(viewModel.userId, object : PopApplyCallback(){})
                }
            }.show(supportFragmentManager,"ApplyMicDialog")
        }
    }

    private fun ownerTimeUp() {
        xiaMicRequest()
        exitRoomRequestNotFinishApp()
        ownLiveBuyDialog = TimeUpDialog()
        ownLiveBuyDialog?.setFree(false)
        ownLiveBuyDialog?.setCallback(object : TimeUpDialog.TimeUpCallback {
            override fun okClick() {
                stopVibration()
                exitRoomRequest()
            }

            override fun buyClick() {
                stopVibration()
                val intent = Intent(this@OpenVideoActivityKotlin, MyVipCenterKtActivity::class.java)
                startActivity(intent)
                exitRoomRequest()
            }
        })
        ownLiveBuyDialog?.showDialog(getSupportFragmentManager(), "LiveTimeUpDialog")
    }




    private fun pauseRecordVideo(recorder: TimeLapseRecorder) {
        Log.d(TAG, "pauseRecordVideo: pauseRecording")
        recorder.pauseRecording()
        updateRecordingUI(recorder)
        getBind().copyIcon.visibility =View.GONE
        (getBind()).leftFrame?.visibility = View.GONE
    }

    private fun refreshVideoView(data: Data, refreshOnlineAndVideoList: RefreshStrategy) {
        when (refreshOnlineAndVideoList) {
            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST -> {
                updateVideoSurface(data.audiences)
                updateVideoPublishers(data.publishers)
            }

            RefreshStrategy.REFRESH_VIDEO_LIST -> {
                updateVideoPublishers(data.publishers)
            }

            RefreshStrategy.REFRESH_ONLINE_LIST -> {
                updateVideoSurface(data.audiences)
            }
            else -> {
            }
        }
    }


    private fun releaseVideoPublishers() {
        val iterator = viewModel.videoSurface.values.iterator()
        val arrayList: MutableList<SurfaceViewRenderer> = ArrayList()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next is SurfaceViewRenderer) {
                arrayList.add(next)
            }
        }
        for (next2 in arrayList) {
            next2.release()
        }
        viewModel.videoSurface.clear()
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        FileUtils.deleteFile(dir)
    }

    private fun resumeRecordVideo(recorder: TimeLapseRecorder) {
        Log.d(TAG, "resumeRecordVideo: resumeRecording")
        recorder.resumeRecording()
       updateRecordingUI(recorder)
        getBind().copyIcon.visibility =View.VISIBLE
        (getBind()).leftFrame?.visibility = View.VISIBLE
    }


    private fun selfMicOpRequest(value: Int) {
        ApiClient.getInstance().createService(
            LiveApi::class.java
        ).setSelfMic(
            viewModel.roomId,
            viewModel.userId,
            value
        ).V(object : SelfMicOpRequestCallback() {})
    }

    private fun showDialog(callback: () -> Unit) {
        if (isLandscape()) {
            val dialog = h_2.R0()
            dialog.n1(Color.parseColor("#4D000000"))
            dialog.k1(object :
                OnInputListener {
                override fun onInput(str: String?) {
                    callback()
                }
            })
            dialog.g0()
        } else {
            a_2.w1(object :
                OnInputListener {
                override fun onInput(str: String?) {
                    callback()
                }
            }).m1(false)
        }
    }

    private fun showExitRoomMessageDialog(msg: String) {
        k_2.G1().S1(false).b2("提示").V1(msg).X1("确定")
            .W1 { _, _ ->
                RoomExitReporter.markRead()
                exitRoomRequest()
                false
            }.g0()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showFloatingVideo() {
        viewModel.nfs.initShowOverlay {
            Log.d(TAG, "onCreate: $it")
            if (it == -1){
                val iv = viewModel.nfs.imageView
                iv.setOnClickListener(View.OnClickListener {
                    val am = getSystemService(
                        ACTIVITY_SERVICE
                    ) as ActivityManager
                    //获取应用程序管理的任务列表
                    val tasks = am.appTasks
                    for (taskInfo in tasks) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            continue
                        }
                        val baseComponentName =
                            taskInfo.taskInfo.baseActivity
                        if (baseComponentName?.packageName == this.packageName) {
                            //从任务栈中找到应用自己，并将其移到前台
                            taskInfo.moveToFront()
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            startActivity(intent)
                            break
                        }
                    }

                })
                return@initShowOverlay
            }
            if (it == 0){
                viewModel.nfs.setBackground(getFirstView())
                toMainActivity()
            }
            if (it == 2){
                viewModel.nfs.setBackground(getFirstView())
                toMainActivity()
            }

        }

    }



    private fun showLiveReportShareDialog() {
        if (viewModel.userStatus == OpenVideoViewModel.UserStatus.UNINITIALIZED) return
        if (viewModel.userStatus == OpenVideoViewModel.UserStatus.CLOSED) return
        liveReportShareDialog.setShareDialogListener(object : LiveReportShareDialog.ShareDialogListener {
            override fun onSetVideoRotationDegree() {
                TODO("Not yet implemented")
            }

            override fun onChangeRoomInfo() {
               startActivityForResult(Intent(this@OpenVideoActivityKotlin, EditRoomActivity::class.java)
                   .putExtra("channel", viewModel.roomId), EDIT_ROOM_CODE)
            }

            override fun onShareClick() {
                showShareClick()
            }

            override fun onReportClick() {

            }

            override fun onPublisherRoomHistoryClick() {
                startActivity(Intent(this@OpenVideoActivityKotlin, MyPublisherRoomHistoryActivity::class.java))
            }

            override fun onVlogClick() {
                startActivity(
                    Intent(
                        this@OpenVideoActivityKotlin,
                        VlogVideoListActivity::class.java
                    )
                )
            }

            override fun onSettingClick() {
                startActivity(Intent(this@OpenVideoActivityKotlin, AudibleReminderActivity::class.java)
                    .putExtra("fromRoom", true))
            }

            override fun onThemeSwitchDayNight() {

            }

            override fun onReconnectVideo() {
            }
        })

        if (supportFragmentManager.findFragmentByTag("LiveReportShareDialog") == null
            && !liveReportShareDialog.isAdded) {
            liveReportShareDialog.show(supportFragmentManager, "LiveReportShareDialog")
        }

    }

    private fun showPasswordInputDialog(data: Data) {
        if (viewModel.inputPwd == data.pwd) {
            updateRoomUI(data,  UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
            return
        }
        j_2("请输入密码",null,"确定","取消")
            .S1(false)
            .p2 { _, _, inputStr ->
                if (inputStr == null || inputStr != data.pwd) {
                    showExitRoomMessageDialog("密码错误")
                    handler.postDelayed({ exitRoomRequest() }, 10000L)
                }else {
                    updateRoomUI(data,  UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
                }
                false
            }.h2 { _, _, _ ->
                exitRoomRequest()
                false
            }.g0()
    }


}
