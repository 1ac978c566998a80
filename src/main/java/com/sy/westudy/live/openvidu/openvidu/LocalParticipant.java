/*
 * Builds and controls this device's own camera and microphone media for a session. startCamera
 * makes a disabled audio track and picks a camera capturer: first the remembered device, else the
 * first front-facing one, else the first back-facing one. It passes one capture observer two video
 * sources: a scaled one behind videoTrack and an unscaled one behind displayVideoTrack, which
 * feeds the local preview and a FrameCaptureSink. Camera callbacks record the active device, set
 * preview mirroring and set cameraHasBeenStopped, which resumeVideoCapture reads. The class also
 * stores local ICE candidates and the local session description.
 */
package com.sy.westudy.live.openvidu.openvidu;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorProvider;
import com.sy.westudy.live.openvidu.utils.CustomCapturerObserver;
import com.sy.westudy.live.openvidu.utils.DeviceUtils;
import com.sy.westudy.live.openvidu.utils.FrameCaptureSink;
import openvidu.capture.VideoScaleProcessor;

import java.util.ArrayList;
import java.util.Collection;

import org.webrtc.AudioSource;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class LocalParticipant extends Participant implements CameraVideoCapturer.CameraEventsHandler {
    private Context context;
    private static final String TAG = "WS-" + LocalParticipant.class.getSimpleName();
    private VideoCapturer videoCapturer;
    private SurfaceViewRenderer localVideoView;
    private boolean cameraHasBeenStopped = false;
    private SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Appended to in arrival order by storeIceCandidate; nothing here removes entries.
     */
    private Collection<IceCandidate> localIceCandidates;
    private SessionDescription localSessionDescription;
    /**
     * Set by createCameraCapturer to the facing of the device it picked; switchCamera does not
     * change it.
     */
    private boolean frontCamera = true;
    /**
     * Only stored and returned here; no other logic reads it.
     */
    private int shangmaiCount = 0;
    /**
     * When non-null, createCameraCapturer opens this device instead of searching. onCameraOpening
     * overwrites it, so after switchCamera it names the new device.
     */
    private String currentCameraDeviceName = null;
    /**
     * Stays null until startCamera builds the pipeline; until then updateTargetWidthByUserCount
     * does nothing.
     */
    private VideoScaleProcessor videoScaleProcessor;
    /**
     * Carries the unscaled frames used for the local preview; sinks are attached in startCamera
     * and detached in setLocalVideoView.
     */
    private VideoTrack displayVideoTrack;
    private VideoSource displayVideoSource;

    public LocalParticipant(String participantName, Session session, Context context,
                            SurfaceViewRenderer localSurfaceViewRenderer) {
        super(participantName, session);
        this.localVideoView = localSurfaceViewRenderer;
        this.context = context;
        this.localIceCandidates = new ArrayList<>();
        // Registers itself with the session as soon as it is constructed.
        session.setLocalParticipant(this);
    }

    /**
     * Uses the Camera2 enumerator above API level 21 and Camera1 at 21 or below. It also stores
     * the result in the videoCapturer field, which dispose, switchCamera and resumeVideoCapture
     * use.
     */
    private VideoCapturer createCameraCapturer() {
        CameraEnumerator enumerator;
        if (Build.VERSION.SDK_INT > 21) {
            enumerator = new Camera2Enumerator(context);
        } else {
            enumerator = new Camera1Enumerator(false);
        }
        final String[] deviceNames = enumerator.getDeviceNames();

        // A remembered name gets no fallback search: if that device yields no capturer, null is
        // returned and frontCamera is left as it was.
        if (currentCameraDeviceName != null) {
            videoCapturer = enumerator.createCapturer(currentCameraDeviceName, this);
            if (videoCapturer != null) {
                frontCamera = enumerator.isFrontFacing(currentCameraDeviceName);
            }
            return videoCapturer;
        }

        // 首先，尝试查找前置Camera facing.
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, this);

                if (videoCapturer != null) {
                    frontCamera = true;
                    currentCameraDeviceName = deviceName;
                    return videoCapturer;
                }
            }
        }

        // 其次，查找后置相机
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, this);

                if (videoCapturer != null) {
                    frontCamera = false;
                    currentCameraDeviceName = deviceName;
                    return videoCapturer;
                }
            }
        }
        // Reached when no device produced a capturer, including when the device list is empty.
        return null;
    }

    /**
     * Always captures at 10 fps. Devices flagged by DeviceUtils use their reported size, or
     * 720x960 if none is reported; every other device uses 720x960.
     */
    private void startCapture(VideoCapturer videoCapturer) {
        if (DeviceUtils.isKnownBadResolutionDevice(context)) {
            Size cameraResolution = DeviceUtils.getCameraResolution(context);
            if (cameraResolution == null) {
                cameraResolution = new Size(720, 960);
            }
            Log.e("LocalParticipant", "设备在白名单内: Width:" + cameraResolution.getWidth() + " Height:" + cameraResolution.getHeight());
            videoCapturer.startCapture(cameraResolution.getWidth(), cameraResolution.getHeight(), 10);
        } else {
            Log.e("LocalParticipant", "当前非华为或白名单内");
            videoCapturer.startCapture(720, 960, 10);
        }
    }


    /**
     * @inheritDoc
     */
    @Override
    public void dispose() {
        // The base class is disposed first, then the local capture and display resources.
        super.dispose();
        // The preview sink is removed from videoTrack and the capturer released only inside this
        // videoTrack check.
        if (videoTrack != null) {
            if (localVideoView != null) {
                videoTrack.removeSink(localVideoView);
            }
            if (videoCapturer != null) {
                videoCapturer.dispose();
                videoCapturer = null;
            }
        }
        if (displayVideoTrack != null) {
            displayVideoTrack.dispose();
            displayVideoTrack = null;
        }
        if (displayVideoSource != null) {
            displayVideoSource.dispose();
            displayVideoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
    }

    public String getCurrentCameraDeviceName() {
        return currentCameraDeviceName;
    }

    /**
     * @return {@link #localIceCandidates}
     */
    public Collection<IceCandidate> getLocalIceCandidates() {
        return this.localIceCandidates;
    }

    /**
     * @return {@link #localSessionDescription}
     */
    public SessionDescription getLocalSessionDescription() {
        return this.localSessionDescription;
    }

    public int getShangmaiCount() {
        return shangmaiCount;
    }

    @Override
    public void onCameraClosed() {
        Log.i(TAG, "camera is closed");
        // Lets resumeVideoCapture know that capture must be restarted.
        this.cameraHasBeenStopped = true;
    }

    @Override
    public void onCameraDisconnected() {

    }

    @Override
    public void onCameraError(String error) {

    }

    @Override
    public void onCameraFreezed(String error) {

    }

    @Override
    public void onCameraOpening(String deviceName) {
        Log.i(TAG, "camera:" + deviceName + " is used");
        // Recorded before the null-view check, so the device name updates even when no preview
        // view is set.
        this.currentCameraDeviceName = deviceName;
        //sdk版本大于21 使用 Camera2Enumerator, 否则使用 Camera1Enumerator
        CameraEnumerator cameraEnum = Build.VERSION.SDK_INT > 21 ?
                new Camera2Enumerator(context) : new Camera1Enumerator(false);
        if (localVideoView == null) {
            return;
        }
        // 设置 localVideoView.setMirror 的值为 true
        if (cameraEnum.isFrontFacing(deviceName)) {
            localVideoView.setMirror(true);
        } else {
            // 设置 localVideoView.setMirror 的值为 false
            localVideoView.setMirror(false);
        }
    }

    @Override
    public void onFirstFrameAvailable() {

    }

    /**
     * Restarts capture only after onCameraClosed has fired. The flag is cleared only when a
     * capturer exists, so a call with no capturer leaves it set for a later call.
     */
    public void resumeVideoCapture() {
        if (cameraHasBeenStopped) {
            if (this.videoCapturer != null) {
                startCapture(videoCapturer);
                this.cameraHasBeenStopped = false;
                Log.i(TAG, "resume video capture success");
            }
        }
    }

    public void setCurrentCameraDeviceName(String currentCameraDeviceName) {
        this.currentCameraDeviceName = currentCameraDeviceName;
    }

    public void setLocalVideoView(SurfaceViewRenderer localVideoView) {
        // The old view is detached from displayVideoTrack, where startCamera attached it. The new
        // view is not attached here; startCamera adds the preview sink.
        if (this.localVideoView != null && this.displayVideoTrack != null) {
            this.displayVideoTrack.removeSink(this.localVideoView);
        }
        this.localVideoView = localVideoView;
    }

    public void setShangmaiCount(int count) {
        this.shangmaiCount = count;
    }

    /**
     * 使用会话的 {@link PeerConnectionFactory} 启动实际的设备摄像头捕获。
     */
    public void startCamera() {
        PeerConnectionFactory peerConnectionFactory = session.getPeerConnectionFactory();

        // The audio track is created once and starts disabled; later calls reuse it.
        if (audioTrack == null) {
            MediaConstraints audioConstraints = new MediaConstraints();
            AudioSource audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
            audioTrack = peerConnectionFactory.createAudioTrack("101", audioSource);
            audioTrack.setEnabled(false);
        }
        // The video pipeline is rebuilt when either piece is missing. Later calls skip this block
        // and only attach sinks.
        if (surfaceTextureHelper == null || videoTrack == null) {
            this.surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", RtcEngineOpenViduAdaptorProvider.getEglBaseContext());

            VideoCapturer videoCapturer = createCameraCapturer();
            if (videoCapturer == null) {
                Log.e(TAG, "startCamera failed: no camera capturer available");
                // The helper is released on failure so that the next startCamera call tries again
                // from scratch.
                this.surfaceTextureHelper.dispose();
                this.surfaceTextureHelper = null;
                return;
            }
            boolean isScreencast = videoCapturer.isScreencast();

            try {
                VideoSource videoSource = peerConnectionFactory.createVideoSource(isScreencast);
                this.displayVideoSource = peerConnectionFactory.createVideoSource(isScreencast);
                // Only the published videoSource gets this processor; displayVideoSource receives
                // frames without it.
                this.videoScaleProcessor = new VideoScaleProcessor(0, 240, 480);
                videoSource.setVideoProcessor(this.videoScaleProcessor);
                videoCapturer.initialize(this.surfaceTextureHelper, context, new CustomCapturerObserver(displayVideoSource, videoSource));
                startCapture(videoCapturer);
                videoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
                displayVideoTrack = peerConnectionFactory.createVideoTrack("101", displayVideoSource);
            } catch (IllegalStateException e) {
                Log.e("RTC", "startCamera failed: PeerConnectionFactory disposed", e);
                // Factory 已经被销毁，此处不崩溃，仅记录日志
                return;
            }
        }
        // Each call that reaches this point attaches the view and a new FrameCaptureSink to
        // displayVideoTrack. Audiences and participants without a view get no preview.
        if (!this.isAudience() && this.localVideoView != null) {
            displayVideoTrack.addSink(this.localVideoView);
            FrameCaptureSink frameCaptureSink = new FrameCaptureSink();
            displayVideoTrack.addSink(frameCaptureSink);
            Log.i(TAG, this.participantName + " is not a audience, add local video view sink ok, + local view:" + this.localVideoView);
        }
    }

    /**
     * 仅当参与者是观众时，关闭音频并移除本地视频视图。
     */
    public void stopCamera() {
        // Only audience participants are handled; for anyone else the call only logs.
        if (!this.isAudience()) {
            Log.e(TAG, this.participantName + " is not a audience, can not stop publish video");
        } else {
            audioTrack.setEnabled(false);
            if (this.localVideoView != null) {
                // Clearing localVideoView means a later startCamera attaches no preview until
                // setLocalVideoView supplies a new view.
                videoTrack.removeSink(this.localVideoView);
                this.localVideoView = null;
                Log.i(TAG, this.participantName + " is a audience, remove local video view sink ok");
            } else {
                Log.w(TAG, this.participantName + " is a audience, and it's video view is null");
            }
        }
    }

    /**
     * 将给定的 ICE 候选人添加到 {@link #localIceCandidates}
     */
    public void storeIceCandidate(IceCandidate iceCandidate) {
        // Duplicate candidates are not filtered out.
        this.localIceCandidates.add(iceCandidate);
    }

    /**
     * 将给定的会话描述存储在 {@link #localSessionDescription}
     */
    public void storeLocalSessionDescription(SessionDescription sessionDescription) {
        this.localSessionDescription = sessionDescription;
    }

    /**
     * 在前置摄像头和后置摄像头之间切换
     */
    public void switchCamera() {
        if (videoCapturer != null) {
            // Capturers from the camera enumerators are CameraVideoCapturer instances, so the cast
            // holds for anything createCameraCapturer returned.
            CameraVideoCapturer camCap = (CameraVideoCapturer) videoCapturer;
            // No completion handler is passed; the new device name and mirroring are set through
            // onCameraOpening.
            camCap.switchCamera(null);
        } else {
            Log.w(TAG, "switchCamera called but videoCapturer is null");
        }
    }

    public void updateTargetWidthByUserCount(int userCount) {
        // Returns silently before startCamera has created the processor.
        if (this.videoScaleProcessor == null) {
            return;
        }
        this.videoScaleProcessor.updateTargetWidth(userCount);
    }
}
