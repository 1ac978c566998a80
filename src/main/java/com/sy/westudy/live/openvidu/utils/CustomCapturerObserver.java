/*
 * Splits one camera capture across two video sources: each start, stop and frame callback is
 * forwarded to the display source's observer first, then to the upload source's observer.
 */
package com.sy.westudy.live.openvidu.utils;

import org.webrtc.CapturerObserver;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;

public class CustomCapturerObserver implements CapturerObserver {

    private final CapturerObserver displayObserver;
    private final CapturerObserver uploadObserver;

    public CustomCapturerObserver(VideoSource displaySource, VideoSource uploadSource) {
        this.displayObserver = displaySource.getCapturerObserver();
        this.uploadObserver = uploadSource.getCapturerObserver();
    }

    @Override
    public void onCapturerStarted(boolean success) {
        displayObserver.onCapturerStarted(success);
        uploadObserver.onCapturerStarted(success);
    }

    @Override
    public void onCapturerStopped() {
        displayObserver.onCapturerStopped();
        uploadObserver.onCapturerStopped();
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        // The extra reference keeps the frame alive while it is handed to both observers, and the
        // release afterwards drops only that extra reference.
        frame.retain();
        displayObserver.onFrameCaptured(frame);
        uploadObserver.onFrameCaptured(frame);
        frame.release();
    }
}
