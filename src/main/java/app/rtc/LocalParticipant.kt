/*
 * Builds and owns the local camera and microphone tracks. Call initialize first: it stores the
 * context and creates the SurfaceTextureHelper that capture needs. createTracks then makes one
 * audio track and starts camera capture into a TeeCapturerObserver built from two video sources.
 * Only the source behind videoTrack gets the VideoScaleProcessor, while the other source feeds a
 * display track that addSinks attaches to the renderer. Tracks start disabled and the started flag
 * gates the enable and sink calls. releaseTracks drops the tracks but keeps the capturer and
 * sources for reuse, while reset disposes everything.
 */
package app.rtc

import android.content.Context
import android.os.Build
import android.util.Log
import android.util.Size

import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

import openvidu.capture.CameraPrefs
import openvidu.capture.EglContextHolder
import openvidu.capture.FrameCaptureSink
import openvidu.capture.TeeCapturerObserver
import openvidu.capture.VideoScaleProcessor

class LocalParticipant : PeerConnectionHolder() {

    /**
     * Set true only at the end of a successful createTracks and cleared by releaseTracks and
     * reset. setAudioEnabled, setVideoEnabled and addSinks do nothing while it is false.
     */
    private var started = false
    var context: Context? = null
    private var capturer: VideoCapturer? = null
    private var textureHelper: SurfaceTextureHelper? = null
    var videoTrack: VideoTrack? = null
        private set
    var audioTrack: AudioTrack? = null
        private set
    private var displayTrack: VideoTrack? = null
    private var audioSource: AudioSource? = null
    private var videoSource: VideoSource? = null
    private var displayVideoSource: VideoSource? = null
    var videoProcessor: VideoScaleProcessor? = null
        private set

    /**
     * With defaultHeight, this is the 720x960 capture size used off the whitelist; the whitelist
     * fallback swaps the pair into Size(960, 720).
     */
    private val defaultWidth = 720
    private val defaultHeight = 960

    private val frameRate = 10

    var renderer: SurfaceViewRenderer? = null
        set(value) {
            if (field != null)
                removeRendererSink()
            field = value
        }

    /**
     * Must precede createTracks, which dereferences context with !! and hands textureHelper to
     * capturer.initialize. The helper is created once and survives until reset.
     */
    fun initialize(context: Context) {
        this.context = context
        if (textureHelper == null) {
            textureHelper = SurfaceTextureHelper.create(
                "CaptureThread",
                EglContextHolder.instance.eglBaseContext2
            )
        }
    }

    /**
     * Returns the cached capturer if there is one. Otherwise it tries front-facing cameras first
     * and then the rest, caching the first non-null capturer. Camera2 is used only above API 21,
     * so API 21 itself gets Camera1. It returns null when no camera yields a capturer.
     */
    private fun createCameraCapturer(context: Context): VideoCapturer? {
        Log.d("TAG", "createCameraCapturer: videoCapturer:" + capturer)
        if (capturer != null) {
            return capturer
        }

        val enumerator: CameraEnumerator =
            if (Build.VERSION.SDK_INT > 21)
                Camera2Enumerator(context)
            else
                Camera1Enumerator(false)

        val deviceNames: Array<String> = enumerator.deviceNames
        // First, try to find front facing camera
        val frontFacing: MutableList<String> = ArrayList()
        for (deviceName in deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                frontFacing.add(deviceName)
            }
        }
        // Then the remaining cameras
        val backFacing: MutableList<String> = ArrayList()
        for (deviceName in deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                backFacing.add(deviceName)
            }
        }
        for (deviceName in frontFacing + backFacing) {
            val videoCapturer: CameraVideoCapturer? = enumerator.createCapturer(deviceName, null)
            if (videoCapturer != null) {
                capturer = videoCapturer
                return videoCapturer
            }
        }

        return null
    }

    fun createTracks(pcf: PeerConnectionFactory) {
        // The audio track is built once, reusing audioSource if releaseTracks left it alive.
        if (audioTrack == null)
            audioTrack = (pcf.createAudioTrack(
                "101",
                audioSource ?: pcf.createAudioSource(MediaConstraints()).also { audioSource = it }
            ))

        if (videoProcessor == null) {
            videoProcessor = VideoScaleProcessor(0, 240, 480)

        }

        // Runs when either video track is missing. With no camera, the return skips the disabling
        // below and leaves started false.
        if (videoTrack == null || displayTrack == null) {
            val capturer = createCameraCapturer(context!!) ?: return
            val source = videoSource ?: pcf.createVideoSource(false).also { videoSource = it }
            val displaySource = displayVideoSource
                ?: pcf.createVideoSource(false).also { displayVideoSource = it }

            // Only the videoTrack source is processed; displaySource receives frames unscaled.
            source.setVideoProcessor(videoProcessor)

            capturer.initialize(textureHelper, context, TeeCapturerObserver(displaySource, source))
            //  启动视频采集
            startCapture(capturer)
            videoTrack = (pcf.createVideoTrack("100", source))
            displayTrack = (pcf.createVideoTrack("103", displaySource))


        }


        // New tracks start disabled until setAudioEnabled or setVideoEnabled is called.
        audioTrack?.setEnabled(false)
        videoTrack?.setEnabled(false)
        started = true
    }

    private fun startCapture(capturer: VideoCapturer) {
        // On the whitelist, a stored camera resolution is used if present, else 960 wide by 720
        // high. Off the whitelist, capture runs at 720 by 960. Both branches capture at 10 fps.
        if (CameraPrefs.instance.isHuaweiNovaOrHonor()) {
            //当设备在白名单内

            val cameraResolution = CameraPrefs.instance.getCameraResolution() ?: Size(
                defaultHeight,
                defaultWidth
            )
            Log.e(
                "LocalParticipant",
                "设备在白名单内: Width:${cameraResolution.width} Height:${cameraResolution.height}"
            )
            capturer
                .startCapture(cameraResolution.width, cameraResolution.height, frameRate)
        } else {

            Log.e("LocalParticipant", "当前非华为或白名单内")
            capturer
                .startCapture(defaultWidth, defaultHeight, frameRate)
        }

    }

    fun switchCamera2() {
        // The cast holds because capturer is only ever assigned from enumerator.createCapturer.
        capturer?.let { (it as CameraVideoCapturer).switchCamera(null) }
    }
    /**
     * Re-runs startCapture on the cached capturer with the same resolution rules; it does nothing
     * if no capturer exists.
     */
    fun restartCapture(){
        capturer?.let {
            startCapture(it)
        }
    }


    fun setAudioEnabled(isEnabled: Boolean) {
        if (isStarted()) {
            Log.d("TAG", "startCamera: audioTrack api! enabled:" + isEnabled)
            audioTrack?.setEnabled(isEnabled)
        }
    }

    fun setVideoEnabled(isEnabled: Boolean) {
        if (isStarted()) {
            Log.d("TAG", "startCamera: videoTrack api! enabled:" + isEnabled)


            videoTrack?.setEnabled(isEnabled)
        }
    }

    /**
     * Each call attaches the renderer and a fresh FrameCaptureSink. removeRendererSink detaches
     * only the renderer.
     */
    fun addSinks() {
        if (isStarted()) {
            displayTrack?.addSink(renderer)
                displayTrack?.addSink(FrameCaptureSink())
        }
    }

    /**
     * Stops capture and disposes the three tracks but keeps the capturer, sources and texture
     * helper. A later createTracks reuses them.
     */
    fun releaseTracks() {
        super.reset()
        started = false
        capturer?.stopCapture()
        audioTrack?.setEnabled(false)
        audioTrack?.dispose()
        audioTrack = null
        videoTrack?.dispose()
        videoTrack = null
        displayTrack?.dispose()
        displayTrack = null
    }

    /**
     * Full teardown: tracks are disposed before their sources, and the capturer before the texture
     * helper. initialize must run again before createTracks.
     */
    override fun reset() {
        super.reset()
        started = false

        audioTrack?.dispose()
        audioTrack = null
        videoTrack?.dispose()
        videoTrack = null
        displayTrack?.dispose()
        displayTrack = null
        capturer?.dispose()
        capturer = null
        audioSource?.dispose()
        audioSource = null
        videoSource?.dispose()
        videoSource = null
        displayVideoSource?.dispose()
        displayVideoSource = null
        textureHelper?.dispose()
        textureHelper = null
    }

    fun isStopped() = !started
    fun isStarted() = started

    fun removeRendererSink() {
        displayTrack?.removeSink(renderer)
    }
}
