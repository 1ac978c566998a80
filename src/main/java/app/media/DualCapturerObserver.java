/*
 * Forwards one capturer's callbacks to two video sources. The constructor takes each source's own
 * capturer observer, and every start, stop and frame event goes to the first and then to the
 * second.
 */
package app.media;

import org.webrtc.CapturerObserver;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;

// 同时对2路VideoSource分发帧
public class DualCapturerObserver implements CapturerObserver {
    public final CapturerObserver first;
    public final CapturerObserver second;

    public DualCapturerObserver(VideoSource first, VideoSource second) {
        this.first = first.getCapturerObserver();
        this.second = second.getCapturerObserver();
    }

    @Override
    public void onCapturerStarted(boolean success) {
        first.onCapturerStarted(success);
        second.onCapturerStarted(success);
    }

    @Override
    public void onCapturerStopped() {
        first.onCapturerStopped();
        second.onCapturerStopped();
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        // The extra reference keeps the frame alive across both deliveries, even if the first
        // consumer drops its reference. The release below restores the count the caller handed in.
        frame.retain();
        first.onFrameCaptured(frame);
        second.onFrameCaptured(frame);
        frame.release();
    }
}
