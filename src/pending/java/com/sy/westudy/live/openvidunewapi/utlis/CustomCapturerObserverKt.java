/*
 * Fans one capturer out to two VideoSources: every start, stop and frame callback received here
 * goes first to the display source's observer and then to the upload source's. Both observers are
 * fetched once at construction, so the two sources see identical frames with identical timestamps
 * and rotation.
 */
package com.sy.westudy.live.openvidunewapi.utlis;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.webrtc.CapturerObserver;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;

/**
 * 辅助视频采集观察者。
 *
 * 设计目的：
 * - 同时向“本地显示轨道”和“上传轨道”派发相同的采集事件与帧。
 *
 * 生命周期要点：
 * - onCapturerStarted/onCapturerStopped：同步通知两个底层观察者。
 * - onFrameCaptured：为同一帧增加引用（retain），分别投递到显示与上传两条路径，
 *   最后释放引用（release）。
 */
public final class CustomCapturerObserverKt implements CapturerObserver {

    private final CapturerObserver displayObserver;
    private final CapturerObserver uploadObserver;

    /**
     * @param displaySource 用于本地显示 Track 的视频源
     * @param uploadSource  用于上传 Track 的视频源
     */
    public CustomCapturerObserverKt(@NotNull VideoSource displaySource,
                                    @NotNull VideoSource uploadSource) {
        Intrinsics.checkNotNullParameter(displaySource, "displaySource");
        Intrinsics.checkNotNullParameter(uploadSource, "uploadSource");
        this.displayObserver = displaySource.getCapturerObserver();
        this.uploadObserver = uploadSource.getCapturerObserver();
    }

    /**
     * 采集启动事件，派发给两条底层路径。
     */
    @Override
    public void onCapturerStarted(boolean isScreencast) {
        displayObserver.onCapturerStarted(isScreencast);
        uploadObserver.onCapturerStarted(isScreencast);
    }

    /**
     * 采集停止事件，派发给两条底层路径。
     */
    @Override
    public void onCapturerStopped() {
        displayObserver.onCapturerStopped();
        uploadObserver.onCapturerStopped();
    }

    /**
     * 采集到帧事件。
     *
     * 处理流程：
     * 1) 为同一帧增加引用计数（retain）。
     * 2) 分别将帧投递到显示与上传路径。
     * 3) 完成后释放引用（release）。
     */
    @Override
    public void onFrameCaptured(@NotNull VideoFrame frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        // The extra reference keeps the frame's buffer alive until both observers have received
        // it, even if the first one drops its own hold. The matching release below returns the
        // count to its starting value.
        frame.retain();
        displayObserver.onFrameCaptured(frame);
        uploadObserver.onFrameCaptured(frame);
        frame.release();
    }
}
