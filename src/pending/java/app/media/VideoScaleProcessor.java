/*
 * Scales captured I420 frames down and forwards them to a WebRTC sink. The two-argument
 * onFrameCaptured keeps one frame in frameSkipInterval. scaleFrame gets an even output size from
 * computeScaledSize, scales the Y, U and V planes natively into new direct buffers and returns a
 * new VideoFrame. scaledWidth and scaledHeight are cached until the source size changes or
 * updateTargetWidth sets resizeNeeded.
 */
package app.media;

import android.util.Log;

import com.sy.westudy.live.openvidu.processor.NativeI420Scaler;

import java.nio.ByteBuffer;

import org.webrtc.JavaI420Buffer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;
import org.webrtc.VideoSink;

public class VideoScaleProcessor implements VideoProcessor {
    public final int frameSkipInterval;
    public int targetWidth;
    public final int originalWidth;
    public final int reducedWidth;
    public int frameCounter = 0;
    public int scaledWidth = 0;
    public int scaledHeight = 0;
    public VideoSink sink;
    public boolean resizeNeeded = false;
    private int lastFrameWidth = 0;
    private int lastFrameHeight = 0;

    public VideoScaleProcessor(int frameSkipInterval, int originalWidth, int reducedWidth) {
        this.frameSkipInterval = frameSkipInterval;
        this.targetWidth = originalWidth;
        this.originalWidth = originalWidth;
        this.reducedWidth = reducedWidth;
    }

    @Override
    public void onCapturerStarted(boolean b) {
    }

    @Override
    public void onCapturerStopped() {
    }

    // 旋转角度规范化（0/90/180/270）
    public static int normalizeRotation(int rotation) {
        // The double remainder lifts negative angles into 0 to 359, so -90 becomes 270. Adding 45
        // then rounds to the nearest quarter turn, so 350 gives 360 and then 0.
        int r = ((rotation % 360) + 360) % 360;
        return ((r + 45) / 90 * 90) % 360;
    }

    public static int[] computeScaledSize(int srcW, int srcH, int targetW) {
        // Never upscales. Otherwise the height follows the aspect ratio and both sides are made
        // even. For 1280x720 with target 481, the height 270.56 rounds to 271, giving 480x270.
        if (targetW >= srcW)  return new int[]{srcW, srcH};
        int scaledW = targetW;
        int scaledH = (int)Math.round((double)(srcH * targetW) / srcW);
        // 将宽高调整为偶数
        if (scaledW % 2 != 0) {scaledW -= 1;}
        if (scaledH % 2 != 0) {scaledH -= 1;}
        return new int[]{scaledW, scaledH};
    }

    // 缩放视频帧
    public VideoFrame scaleFrame( VideoFrame originalFrame, int targetWidth) {
        VideoFrame.I420Buffer buffer = originalFrame.getBuffer().toI420();

        // Rotation and timestamp are read before the null check, but a null I420 buffer still
        // returns the original frame untouched.
        int rotation = normalizeRotation(originalFrame.getRotation());
        long timestampNs = originalFrame.getTimestampNs();

        if (buffer == null) return originalFrame;

        int frameWidth = buffer.getWidth();
        int frameHeight = buffer.getHeight();

        // Passing a different targetWidth alone does not resize. The cached size changes only on
        // the first frame, a new source size, or resizeNeeded.
        if (scaledWidth == 0 || scaledHeight == 0 || resizeNeeded
                || frameWidth != lastFrameWidth || frameHeight != lastFrameHeight) {
            resizeNeeded = false;
            lastFrameWidth = frameWidth;
            lastFrameHeight = frameHeight;
            int[]size = computeScaledSize(frameWidth, frameHeight, targetWidth);
            scaledWidth = size[0];
            scaledHeight = size[1];
            Log.e("VideoScaleProcessor", "源分辨率: " + frameWidth + "x" + frameHeight + " -> 缩放后: " + scaledWidth + "x" + scaledHeight);
        }

        // The planes are tightly packed, so the strides given to wrap equal the plane widths. A
        // 640x360 output uses 230400 bytes of Y and 57600 bytes each of U and V.
        ByteBuffer yPlane = ByteBuffer.allocateDirect(scaledWidth * scaledHeight);
        ByteBuffer uPlane = ByteBuffer.allocateDirect((scaledWidth / 2) * (scaledHeight / 2));
        ByteBuffer vPlane = ByteBuffer.allocateDirect((scaledWidth / 2) * (scaledHeight / 2));
        // 缩小采样
        NativeI420Scaler.scalePlaneNative(
                buffer.getDataY(), frameWidth, frameHeight,
                yPlane, scaledWidth, scaledHeight, buffer.getStrideY()
        );
        NativeI420Scaler.scalePlaneNative(
                buffer.getDataU(), frameWidth / 2, frameHeight / 2,
                uPlane, scaledWidth / 2, scaledHeight / 2, buffer.getStrideU()
        );
        NativeI420Scaler.scalePlaneNative(
                buffer.getDataV(), frameWidth / 2, frameHeight / 2,
                vPlane, scaledWidth / 2, scaledHeight / 2, buffer.getStrideV()
        );
        // The release lambda is empty, so releasing the wrapped buffer does not free the direct
        // planes explicitly.
        JavaI420Buffer scaledBuffer = JavaI420Buffer.wrap(
                scaledWidth, scaledHeight,
                yPlane, scaledWidth,
                uPlane, scaledWidth / 2,
                vPlane, scaledWidth / 2,
                () -> {}
        );
        buffer.release();
        return new VideoFrame(scaledBuffer, rotation, timestampNs);
    }

    // 动态更新目标宽度
    public void updateTargetWidth(int currentParticipants) {
        // More than one participant selects originalWidth, and one or zero selects reducedWidth.
        // With 720 and 360, three participants give 720 and a single one gives 360.
        int szie = currentParticipants > 1 ? originalWidth : reducedWidth;
        if (targetWidth != szie) {
            targetWidth = szie;
            resizeNeeded = true;
        }
        Log.d("VideoScaleProcessor", "updateTargetWidthByUserCount: " + currentParticipants + " targetWidth: " + targetWidth);
    }

    @Override
    public void onFrameCaptured(VideoFrame videoFrame) {

    }

    @Override
    public void onFrameCaptured(VideoFrame videoFrame, FrameAdaptationParameters param) {
        frameCounter++;
        // With frameSkipInterval 3, calls 1 and 2 return, and the third call is scaled and resets
        // the counter.
        if (frameCounter < frameSkipInterval) return;
        frameCounter = 0;
        VideoFrame frame = this.scaleFrame(videoFrame, targetWidth);
        // The retain before onFrame and the release after it keep the count balanced, whether or
        // not a sink is set.
        frame.retain();
        if (sink != null) {
            sink.onFrame(frame);
        }
        frame.release();
    }

    @Override
    public void setSink(VideoSink videoSink) {
        this.sink = videoSink;
    }
}
