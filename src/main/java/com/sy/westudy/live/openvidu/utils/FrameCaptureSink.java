/*
 * Samples decoded video frames and passes them as bitmaps to the legacy engine's bitmap listener.
 */
package com.sy.westudy.live.openvidu.utils;

import android.graphics.Bitmap;

import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorImpl;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Sink on the legacy engine's display track: every tenth frame goes out as a bitmap to the
 * engine's bitmap listener (the conversion is the one the current engine's sink uses).
 */
public final class FrameCaptureSink implements VideoSink {
    private int frameCounter;

    @Override
    public void onFrame(VideoFrame frame) {
        // The counter cycles 1 to 9 and then 0, so only the 10th, 20th, 30th frame and so on is
        // converted. A null conversion is skipped.
        frameCounter = (frameCounter + 1) % 10;
        if (frameCounter == 0) {
            Bitmap bitmap = openvidu.capture.FrameCaptureSink.companion.toBitmap(frame);
            if (bitmap != null) {
                RtcEngineOpenViduAdaptorImpl.notifyBitmap(bitmap);
            }
        }
    }
}
