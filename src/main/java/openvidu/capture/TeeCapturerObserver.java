/*
 * Forwards every start, stop and frame callback to both observers, display side first and then
 * upload side. The two observers are read from their sources once, at construction, and kept for
 * the object's lifetime.
 */
package openvidu.capture;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.webrtc.CapturerObserver;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;

/**
 * 实现 webrtc 的 CapturerObserver，把采集到的每一帧视频同时分发给两个消费者：
 *
 * displayObserver：displaySource 的观察者，用于预览显示
 *
 * uploadObserver：uploadSource 的观察者，用于上传
 *
 */
public final class TeeCapturerObserver implements CapturerObserver {
    @NotNull
    public final CapturerObserver displayObserver;
    @NotNull
    public final CapturerObserver uploadObserver;

    public TeeCapturerObserver(@NotNull VideoSource displaySource, @NotNull VideoSource uploadSource) {
        CapturerObserver displayCapturer = displaySource.getCapturerObserver();
        Intrinsics.checkNotNullExpressionValue(displayCapturer, "displaySource.getCapturerObserver()");
        this.displayObserver = displayCapturer;
        CapturerObserver uploadCapturer = uploadSource.getCapturerObserver();
        Intrinsics.checkNotNullExpressionValue(uploadCapturer, "uploadSource.getCapturerObserver()");
        this.uploadObserver = uploadCapturer;
    }

    @Override
    public void onCapturerStarted(boolean success) {
        // Both observers receive the same success flag, so a failed start is reported to each.
        this.displayObserver.onCapturerStarted(success);
        this.uploadObserver.onCapturerStarted(success);
    }

    @Override
    public void onCapturerStopped() {
        this.displayObserver.onCapturerStopped();
        this.uploadObserver.onCapturerStopped();
    }

    @Override
    public void onFrameCaptured(@NotNull VideoFrame frame) {
        // 增加引用计数，保护资源安全
        frame.retain();
        this.displayObserver.onFrameCaptured(frame);
        this.uploadObserver.onFrameCaptured(frame);
        frame.release();
    }
}
