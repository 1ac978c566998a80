/*
 * Thins and downscales camera frames before they reach a WebRTC sink. Every frameInterval-th frame
 * from the two-argument onFrameCaptured is turned into I420 and scaled with NativeI420Scaler into
 * new planes of even size. Those planes are wrapped as a new VideoFrame that keeps the source's
 * normalized rotation and timestamp, and all the other frames are dropped. The output size is
 * cached in dstWidth and dstHeight. updateTargetWidthByUserCount switches targetWidth between the
 * min and max widths and flags that cache so it is worked out again.
 */
package com.sy.westudy.live.openvidu.utils;

import android.util.Log;

import com.sy.westudy.live.openvidu.processor.NativeI420Scaler;

import java.nio.ByteBuffer;

import org.webrtc.JavaI420Buffer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;
import org.webrtc.VideoSink;

public class VideoScaleProcessor implements VideoProcessor {
    /**
     * Gets the scaled frames; while it is null, frames are still scaled and then released without
     * being delivered.
     */
    private VideoSink sink;

    public int frameCount = 0;
    public int dstWidth = 0;
    public int dstHeight = 0;
    private int lastSrcWidth;
    private int lastSrcHeight;
    /**
     * Set by updateTargetWidthByUserCount when targetWidth changes; scaleI420 clears it when it
     * works out the output size again.
     */
    public boolean updateDstWidth = false;

    private final int frameInterval;  // 帧间隔，每收到该数量的帧处理一帧
    private final int minTargetWidth; // 最小的采集缩放宽度
    private final int maxTargetWidth; // 最大的采集缩放宽度
    private int targetWidth;                // 本地传输的视频帧宽度，高度按长宽比计算

    public VideoScaleProcessor(int frameInterval, int minTargetWidth, int maxTargetWidth) {
        this.frameInterval = frameInterval;
        this.targetWidth = minTargetWidth;
        this.minTargetWidth = minTargetWidth;
        this.maxTargetWidth = maxTargetWidth;
    }

    @Override
    public void onCapturerStarted(boolean success) {
    }

    @Override
    public void onCapturerStopped() {
    }

    /**
     * Frames given through this overload are not forwarded; only the overload with adaptation
     * parameters feeds the sink.
     */
    @Override
    public void onFrameCaptured(VideoFrame frame) {
    }

    @Override
    public void onFrameCaptured(VideoFrame frame, VideoProcessor.FrameAdaptationParameters frameAdaptationParameters) {
        // With frameInterval 3, frames one and two are dropped and the third is scaled, so a third
        // of the frames go out; an interval of 1 or less scales every frame.
        frameCount++;
        if (frameCount < frameInterval) {
            return;
        }
        frameCount = 0;

        VideoFrame i420Frame = scaleI420(frame, targetWidth);
        i420Frame.retain();  // 添加引用计数，防止提前释放
        if (sink != null) {
            sink.onFrame(i420Frame);
        }
        i420Frame.release();  // 释放引用计数
    }

    /**
     * Example: -90 gives 270, 100 gives 90, and 350 rounds up to 360, which wraps to 0.
     */
    public static int normalizeRotation(int degrees) {
        int normalized = ((degrees % 360) + 360) % 360;
        // 四舍五入到 0/90/180/270
        int e90 = (normalized + 45) / 90;
        return (e90 * 90) % 360;
    }

    /**
     * 根据源分辨率与目标宽度计算保持宽高比且偶数对齐的缩放后分辨率
     */
    public static int[] calculateScaledEvenResolution(int srcWidth, int srcHeight, int targetWidth) {
        // Example: 1280x720 with target 641 gives h = round(720*641/1280) = 361, so the result is
        // 640x360; a target at or above the source width keeps the source size, odd or not.
        int mWidth = srcWidth;
        int mHeight = srcHeight;
        if (targetWidth < srcWidth) {
            int h = (int) Math.round((double) (srcHeight * targetWidth) / srcWidth);
            mWidth = targetWidth % 2 != 0 ? targetWidth - 1 : targetWidth;
            mHeight = h % 2 != 0 ? h - 1 : h;
        }
        return new int[]{mWidth, mHeight};
    }

    public VideoFrame scaleI420(VideoFrame frame, int targetWidth) {
        VideoFrame.Buffer buffer = frame.getBuffer();
        VideoFrame.I420Buffer i420Buf = buffer.toI420();
        // 归一化旋转角，避免非法角度（如负值或非 90° 倍数）导致方向错误
        int rotation = normalizeRotation(frame.getRotation());
        long timestampNs = frame.getTimestampNs();

        if (i420Buf == null) {
            return frame;  // 如果buffer无法转换成I420，返回原帧
        }

        int srcWidth = i420Buf.getWidth();
        int srcHeight = i420Buf.getHeight();

        // The output size is computed once and cached. It is computed again when updateDstWidth
        // is set or the source size changes.
        if (dstWidth == 0 || dstHeight == 0 || updateDstWidth || srcWidth != lastSrcWidth || srcHeight != lastSrcHeight) {
            // 计算保持原始宽高比的目标宽高（确保为偶数），并处理目标宽度大于原始宽度的情况
            updateDstWidth = false;
            lastSrcWidth = srcWidth;
            lastSrcHeight = srcHeight;
            int[] calc = calculateScaledEvenResolution(srcWidth, srcHeight, targetWidth);
            dstWidth = calc[0];
            dstHeight = calc[1];
            Log.e("VideoScaleProcessor", "源分辨率: " + srcWidth + "x" + srcHeight + " -> 缩放后: " + dstWidth + "x" + dstHeight);
        }

        // For 640x360 this is 230400 bytes of Y and 320*180 = 57600 bytes each of U and V.
        ByteBuffer dstY = ByteBuffer.allocateDirect(dstWidth * dstHeight);
        ByteBuffer dstU = ByteBuffer.allocateDirect(dstWidth / 2 * (dstHeight / 2));
        ByteBuffer dstV = ByteBuffer.allocateDirect(dstWidth / 2 * (dstHeight / 2));

        // 缩放每个分量的数据
        NativeI420Scaler.scalePlaneNative(i420Buf.getDataY(), srcWidth, srcHeight, dstY, dstWidth, dstHeight, i420Buf.getStrideY());
        NativeI420Scaler.scalePlaneNative(i420Buf.getDataU(), srcWidth / 2, srcHeight / 2, dstU, dstWidth / 2, dstHeight / 2, i420Buf.getStrideU());
        NativeI420Scaler.scalePlaneNative(i420Buf.getDataV(), srcWidth / 2, srcHeight / 2, dstV, dstWidth / 2, dstHeight / 2, i420Buf.getStrideV());

        // 创建新的I420Buffer和VideoFrame
        JavaI420Buffer newI420Buffer =
                JavaI420Buffer.wrap(
                        dstWidth, dstHeight, dstY, dstWidth, dstU, dstWidth / 2, dstV, dstWidth / 2, () -> {
                        } // 使用空的Runnable作为release方法的占位符
                );

        // The planes have already been copied, so the converted source buffer is no longer needed.
        i420Buf.release();  // 释放转换得到的I420 buffer
        return new VideoFrame(newI420Buffer, rotation, timestampNs);  // 返回新的VideoFrame
    }

    @Override
    public void setSink(VideoSink sink) {
        this.sink = sink;
    }

    /**
     * Two or more users get minTargetWidth and zero or one get maxTargetWidth; a change sets
     * updateDstWidth so the next scaled frame is resized.
     */
    public void updateTargetWidthByUserCount(int userCount) {
        int newTargetWidth = userCount > 1 ? minTargetWidth : maxTargetWidth;
        if (this.targetWidth != newTargetWidth) {
            this.targetWidth = newTargetWidth;
            updateDstWidth = true;
        }
        Log.d("VideoScaleProcessor", "updateTargetWidthByUserCount: " + userCount + " targetWidth: " + this.targetWidth);
    }
}
