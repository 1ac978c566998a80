package com.sy.westudy.live

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.binding.PlayerControlsBinding
import app.api2.WsHttpApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.ui.AudienceAdapterNewUIKt
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import com.sy.westudy.live.ui.VideoViewAdapterNewUIKt
import com.sy.westudy.user.bean.BindingIdcardBean
import java.io.ByteArrayOutputStream
import org.webrtc.SurfaceViewRenderer

class OpenVideoActivityNewUIKotlin : LiveBaseActivityNewUI<PlayerControlsBinding>() {

    private val TAG = javaClass.simpleName

    lateinit var viewModel: OpenVideoViewModel
    private var videoViewAdapter: VideoViewAdapterNewUIKt? = null
    private val handler = Handler(Looper.getMainLooper())
    private var isTransform = false
    private var OBPS: OpenVideoBitmapProvider? = null

    private fun updateVideoOperation(uid: Int, serverIp: String?, operation: UserVideoOperation) {
        Log.d(
            TAG,
            "updateVideoOperation: operation:$operation serverIp:$serverIp"
        )
        if (serverIp == null || serverIp.isEmpty()) {
            showExitRoomMessageDialog("无法连接到视频流")
            // Leaving the room is posted 10 s later on the main looper; the operation below still
            // runs in the meantime.
            handler.postDelayed({ exitRoomRequest() }, 10000)
        }
        val channelName = viewModel.roomId.toString()
        // The user id is narrowed to Int for joinChannel.
        val mUid = viewModel.userId.toInt()
        // 根据操作类型调用相应的方法
        when (operation.videoOperation) {
            VideoOperation.INIT_MYSELF -> {
                workerStartPreview()
                viewModel.talleViaClient.configEngine(uid)
                viewModel.talleViaClient.joinChannel(channelName, mUid, serverIp)
                viewModel.talleViaClient.initRtcTalleViaManager(this, serverIp!!, viewModel.roomId, viewModel.userId, viewModel.videoSurface)
                // The mic is switched off 500 ms after setup rather than straight away.
                handler.postDelayed({ viewModel.openMic.setValue(false)},500)
                // 视频截图
                updatePrivateVideoBitmapProvider(landscapeDirection)
            }

            VideoOperation.PUBLISH_MYSELF -> {
                viewModel.talleViaClient.publishLocalVideo(channelName, uid)
                viewModel.openMic.setValue(false)
                viewModel.talleViaClient.resumeCamera()
            }

            VideoOperation.CLOSE_MYSELF -> {
                viewModel.talleViaClient.pauseCamera()
                viewModel.talleViaClient.closeLocalVideo(channelName, uid)
            }

            VideoOperation.REFRESH_BROTHER -> {
                viewModel.talleViaClient.refreshRemoteVideo(operation.userId.toLong())
            }

            VideoOperation.REFRESH_ALL_BROTHER -> {
                // 遍历副本，刷新时视频表可能被修改
                val iterator: Iterator<Long> = viewModel.videoSurface.keys.toList().iterator()
                while (iterator.hasNext()) {
                    val k = iterator.next()
                    viewModel.talleViaClient.refreshRemoteVideo(k)
                    // 本地视频
                    if (k == viewModel.userId) {
                        viewModel.talleViaClient.publishLocalVideo("", 0)
                        viewModel.talleViaClient.resumeCamera()
                    }
                }
            }

            else -> {}
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(publishers: List<Publishers>) {
        val floats = viewModel.videoPublishers
        val videoSurface = viewModel.videoSurface
        // The list is replaced wholesale by the latest publishers before it is compared with the
        // existing surfaces.
        floats.clear()
        floats.addAll(publishers)
        //比对差异，删除弃权的主播或观众
        val unauthorizedList: MutableList<Long> = ArrayList()
        // Stale ids are collected first and removed after the loop, because removing from
        // videoSurface while iterating its keys would break the iteration.
        for (l in videoSurface.keys) {
            var isExist = false
            for (publisher in floats) {
                if (publisher.userId.toLong() == l) {
                    isExist = true
                    break
                }
            }
            if (!isExist) {
                unauthorizedList.add(l)
            }
        }
        // Each dropped view is detached from its parent, and a SurfaceViewRenderer is also
        // released, so its rendering resources are freed along with the map entry.
        unauthorizedList.forEach { unauthorizedUserId ->
            val remove = videoSurface.remove(unauthorizedUserId)
            if (remove != null) {
                val parent = remove.parent
                if (parent is ViewGroup) {
                    parent.removeView(remove)
                }
                if (remove is SurfaceViewRenderer) {
                    remove.release()
                }
            }
        }
        viewModel.historyPublisherIdList.addAll(unauthorizedList)
        // 显示和隐藏视频的逻辑
        for (videoPublisher in floats) {
            // 自己
            if (videoPublisher.userId.toLong() == viewModel.userId) {
                // A surface is created only when none exists, so repeated updates never duplicate
                // views.
                if (!videoSurface.containsKey(viewModel.userId)) {
                    createMySelfVideoWithTallevia()
                }
            } else {
                if (!videoSurface.containsKey(videoPublisher.userId.toLong())) {
                    // A failure for one remote publisher shows the dialog and schedules an exit in
                    // 6 s, but the loop still goes on to the remaining publishers.
                    try {
                        // 创建远程主播视频流程
                        createRemotePublisherVideoWithTalleVia(videoPublisher)
                    } catch (throwable: Throwable) {
                        Log.e(TAG, "createRemotePublisherVideoWithTalleVia: ", throwable)
                        showExitRoomMessageDialog("无法初始化视频EGL")
                        handler.postDelayed({ exitRoomRequest() }, 6000)
                    }
                }
            }
        }

        videoViewAdapter?.userRole = viewModel.backUserRole
        videoViewAdapter?.setIsLandscape(isLandscape())
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.notifyDataSetChanged()
        //再次绑定背景
        if (viewModel.NFS.isShou) {
            handler.postDelayed({ viewModel.NFS.setBackground(getFirstView()) }, 1000)
        }
        //是否是vip布局
        val size = viewModel.videoPublishers.size
        // The badge is shown only when there are more than two publishers.
        getBind().vipBadge?.visibility = if (size > 2) View.VISIBLE else View.GONE
    }


    private var audienceAdapter: AudienceAdapterNewUIKt? = null
    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoSurface(publishers: List<Publishers>, audiences: List<Audiences>) {
        // 更新主播的麦克风状态
        val map = HashMap<Long, Int>(publishers.size * 4 / 3 + 1)
        for (publisher in publishers) {
            map[publisher.userId] = publisher.userMicState
        }
        // Only publishers already in videoPublishers get their mic state updated; ids missing from
        // the incoming list keep their old state, and for a repeated id the last entry wins.
        for (publisher in viewModel.videoPublishers) {
            map[publisher.userId]?.let {
                publisher.userMicState = it
            }
        }
        // 更新ui与数据
        val videoAudiences = viewModel.audiences
        videoAudiences.clear()
        videoAudiences.addAll(audiences)
        audienceAdapter?.userRole = viewModel.backUserRole
        audienceAdapter!!.notifyDataSetChanged()
    }


    /**
     * 上传视频截屏快照
     */
    private fun uploadSnapshot() {
        val userStatus = viewModel.userStatus
        Log.d(TAG, "uploadSnapshot: start snapshot:" + viewModel.snapshot + " getUserStatus:" + userStatus)
        // A snapshot value of 0 turns uploading off.
        if (viewModel.snapshot == 0) {
            return
        }
        // Only the room owner or a broadcaster uploads snapshots.
        if (userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER && userStatus != OpenVideoViewModel.UserStatus.BROADCAST) return
        OBPS?.getBitmapSnapshot { bitmap ->
            val aspectRatio = 1000f / bitmap.height
            val height1 = 1000
            val width1 = (bitmap.width * aspectRatio).toInt()
            val resizedBitmap = Bitmap.createScaledBitmap(bitmap, width1, height1, true)
            val bos = ByteArrayOutputStream()
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos)
            val jpegBytes = bos.toByteArray()
            val jpegSize = jpegBytes.size

            Log.d(TAG, "jpegSize: $jpegSize bytes, size = ${width1}x${height1}")
            val body = jpegBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            // The part is named "files", and its file name is the current time in milliseconds.
            builder.addFormDataPart("files", System.currentTimeMillis().toString() + ".jpg",body)
            WsHttpApi.uploadFile(builder.build(), UploadSnapshotCallback())
        }
    }

    /**
     * 检查用户协议
     */
    private fun userAgreementDialog(callback: () -> Unit) {
        WsHttpApi.checkUserAgreement(object : WsHttpApi.Callback<BindingIdcardBean> {
            // A failed agreement check still runs the callback, so an error never blocks the
            // caller.
            override fun onError(t: Throwable) {
                callback()
            }

            override fun onSuccess(data: BindingIdcardBean) {
                val isShow = data.isShow
                // Only isShow == 1 shows the dialog, which then takes over calling the callback.
                if (isShow == 1) {
                    showAgreementDialog(data, callback)
                } else {
                    callback()
                }
            }
        })
    }
}
