/*
 * Builds the local participant's media from one camera: an audio track, a videoTrack whose source
 * runs through videoScaleProcessor, and a displayVideoTrack used for preview and frame capture,
 * with both video sources handed to CustomCapturerObserverKt. initSurfaceTextureHelper must run
 * first, because newStartCamera reads context with !!. isStartCamera gates the enable calls and
 * startCameraAddSink. dispose releases everything, including the capturer and helper, while
 * closePeerConnection stops capture and drops the tracks but keeps the cached capturer.
 */
package com.sy.westudy.live.openvidunewapi.rtcparticipant

import android.content.Context
import android.os.Build
import android.util.Log
import android.util.Size

import com.sy.westudy.live.openvidunewapi.utlis.CustomCapturerObserverKt
import com.sy.westudy.live.openvidunewapi.utlis.DeviceUtilsKt
import com.sy.westudy.live.openvidunewapi.utlis.FrameCaptureSinkKt
import com.sy.westudy.live.openvidunewapi.utlis.RtcEglManager
import com.sy.westudy.live.openvidunewapi.utlis.VideoScaleProcessorKt

import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoCapturer
import org.webrtc.VideoTrack

class ParticipantLocalKt : ParticipantKt() {
    var videoTrack: VideoTrack? = null
        private set
    var audioTrack: AudioTrack? = null
        private set
    var videoScaleProcessor: VideoScaleProcessorKt? = null
        private set

    private var locVideoView: SurfaceViewRenderer? = null
    private var context: Context? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    private var displayVideoTrack: VideoTrack? = null
    private var isStartCamera = false
    private var videoCapturer: VideoCapturer? = null

    private val defaultWidth = 720 // 默认宽
    private val defaultHeight = 960 // 默认高
    private val defaultFps = 10 // 默认帧率

    fun initSurfaceTextureHelper(context: Context) {
        this.context = context
        // An existing helper is reused, so repeated calls only update context; after dispose it is
        // null and a new one is created.
        surfaceTextureHelper = surfaceTextureHelper ?: SurfaceTextureHelper.create("CaptureThread", RtcEglManager.INSTANCE.eglBaseContext)
    }

    private fun createCameraCapturer(context: Context): VideoCapturer? {
        Log.d("TAG", "createCameraCapturer: videoCapturer:$videoCapturer")
        // Returns the cached capturer when there is one, so switchCamera and resumeVideoCapture
        // act on the same instance. Otherwise it tries front cameras first and then the rest,
        // caches the first capturer created, and yields null if none is created.
        return videoCapturer ?: run {
            // Camera2 is chosen only from API 22 up.
            val enumerator = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Camera2Enumerator(context)
            } else {
                Camera1Enumerator(false)
            }
            val deviceNames = enumerator.deviceNames

            // First, try to find front facing camera
            val frontCameras = deviceNames.filter { enumerator.isFrontFacing(it) }
            val backCameras = deviceNames.filter { !enumerator.isFrontFacing(it) }

            // Try front cameras first, then back cameras
            val allCameras = frontCameras + backCameras

            for (deviceName in allCameras) {
                val videoCapturer: CameraVideoCapturer? = enumerator.createCapturer(deviceName, null)
                if (videoCapturer != null) {
                    this.videoCapturer = videoCapturer
                    return videoCapturer
                }
            }
            null
        }
    }

    /**
     * 启动摄像头捕获，使用默认宽高或设备指定的采集分辨率
     */
    private fun startCapture(capturer: VideoCapturer) {
        // Known devices use getCameraResolution and fall back to Size(960, 720), which swaps the
        // defaults, so capture runs 960 wide by 720 high; other devices run 720 by 960, both at 10
        // fps.
        if (DeviceUtilsKt.INSTANCE.isKnownBadResolutionDevice()) {
            val size = DeviceUtilsKt.INSTANCE.getCameraResolution() ?: Size(defaultHeight, defaultWidth)
            Log.e("LocalParticipant", "设备在白名单内: Width:${size.width} Height:${size.height}")
            capturer.startCapture(size.width, size.height, defaultFps)
        } else {
            Log.e("LocalParticipant", "当前非华为或白名单内")
            capturer.startCapture(defaultWidth, defaultHeight, defaultFps)
        }
    }

    fun newStartCamera(pcf: PeerConnectionFactory) {
        audioTrack ?: run {
            val audioSource = pcf.createAudioSource(MediaConstraints())
            audioTrack = pcf.createAudioTrack("101", audioSource)
        }
        videoScaleProcessor ?: run {
            videoScaleProcessor = VideoScaleProcessorKt(0, 240, 480)
        }
        // Tracks are built only if either one is missing. If no camera can be created, the method
        // returns here with the audio track already made and isStartCamera still false.
        if (videoTrack == null || displayVideoTrack == null) {
            val capturer = createCameraCapturer(context!!) ?: return

            val videoSource = pcf.createVideoSource(false)
            val videoSourceFileCapture = pcf.createVideoSource(false)

            // Only the source behind videoTrack gets the scale processor; the display source has
            // none set.
            videoSource.setVideoProcessor(videoScaleProcessor)

            capturer.initialize(
                surfaceTextureHelper,
                context,
                CustomCapturerObserverKt(videoSourceFileCapture, videoSource)
            )

            startCapture(capturer)

            videoTrack = pcf.createVideoTrack("100", videoSource) // local 100
            displayVideoTrack = pcf.createVideoTrack("103", videoSourceFileCapture) // local 103
        }

        // Every call disables audio and the scaled video again; displayVideoTrack is left enabled,
        // so the preview stays live.
        audioTrack?.setEnabled(false)
        videoTrack?.setEnabled(false)
        isStartCamera = true
    }

    fun resumeVideoCapture() {
        videoCapturer?.apply {
            startCapture(this)
        }
    }

    fun isStartCamera(): Boolean = isStartCamera
    fun isNotStartCamera(): Boolean = !isStartCamera

    /**
     * 相机已启动时为预览轨道添加视图与帧捕获 sink
     */
    fun startCameraAddSink() {
        // Each call adds another FrameCaptureSinkKt instance; the view sink added here is the one
        // removeVideoViewSink removes.
        if (isStartCamera()) {
            displayVideoTrack?.addSink(locVideoView)
            displayVideoTrack?.addSink(FrameCaptureSinkKt())
        }
    }

    /**
     * 切换摄像头
     */
    fun switchCamera() {
        // The cast holds because createCameraCapturer stores only CameraVideoCapturer instances.
        videoCapturer?.let { capturer ->
            (capturer as CameraVideoCapturer).switchCamera(null)
        }
    }

    /**
     * 设置本地摄像头预览视图
     */
    fun setLocalVideoView(view: SurfaceViewRenderer?) {
        // The old view is detached before it is replaced; the new view is attached only by a later
        // startCameraAddSink call.
        locVideoView?.let {
            removeVideoViewSink()
        }
        locVideoView = view
    }

    /**
     * 移除视频视图中的sink
     */
    fun removeVideoViewSink() {
        displayVideoTrack?.removeSink(locVideoView)
    }

    /**
     * 切换本地音频轨道
     */
    fun setLocalAudioEnabled(isEnabled: Boolean) {
        // Calls made before newStartCamera succeeds are ignored, not stored.
        if (isStartCamera()) {
            Log.d("TAG", "startCamera: audioTrack api! enabled:$isEnabled")
            audioTrack?.setEnabled(isEnabled)
        }
    }

    /**
     * 切换推流视频轨道，预览不受影响
     */
    fun setLocalCameraEnabled(isEnabled: Boolean) {
        if (isStartCamera()) {
            Log.d("TAG", "startCamera: videoTrack api! enabled:$isEnabled")
            videoTrack?.setEnabled(isEnabled)
        }
    }

    override fun dispose() {
        super.dispose()
        isStartCamera = false
        audioTrack?.dispose()
        audioTrack = null
        videoTrack?.dispose()
        videoTrack = null
        displayVideoTrack?.dispose()
        displayVideoTrack = null
        // Unlike closePeerConnection, this also releases the capturer and the helper, so the next
        // start creates a new capturer.
        videoCapturer?.dispose()
        videoCapturer = null
        surfaceTextureHelper?.dispose()
        surfaceTextureHelper = null
    }

    fun closePeerConnection() {
        super.dispose()
        isStartCamera = false
        // Capture is stopped, but videoCapturer and surfaceTextureHelper are kept, so the next
        // newStartCamera reuses the cached capturer.
        videoCapturer?.stopCapture()
        audioTrack?.setEnabled(false)
        audioTrack?.dispose()
        audioTrack = null
        videoTrack?.dispose()
        videoTrack = null
        displayVideoTrack?.dispose()
        displayVideoTrack = null
    }
}
