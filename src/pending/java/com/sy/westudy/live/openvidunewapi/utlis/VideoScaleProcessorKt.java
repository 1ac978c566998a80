/*
 * Acts as a WebRTC VideoProcessor. Frames arriving through the two-argument onFrameCaptured are
 * thinned to every frameInterval-th one, downscaled plane by plane through NativeI420Scaler into
 * new direct buffers, and passed to the sink set by setSink. The output size is cached and
 * recomputed only when the source size changes or when updateTargetWidthByUserCount switches
 * targetWidth and sets updateDstWidth.
 */
package com.sy.westudy.live.openvidunewapi.utlis;

import android.util.Log;

import com.sy.westudy.live.openvidu.processor.NativeI420Scaler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.JavaI420Buffer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;
import org.webrtc.VideoSink;

/**
 * 按帧间隔抽取采集帧，将其按目标宽度等比缩放为 I420 帧（宽高取偶数），
 * 并输出到下游 VideoSink。输出帧保留原帧的时间戳与规整后的旋转角度。
 */
public final class VideoScaleProcessorKt implements VideoProcessor {

    private int targetWidth;
    private int minTargetWidth;
    private int maxTargetWidth;
    private final int frameInterval;
    private int frameCount;
    private int dstWidth;
    private int dstHeight;
    private int lastSrcWidth;
    private int lastSrcHeight;

    private boolean updateDstWidth;

    @Nullable
    private VideoSink sink;

    public static final Companion Companion = new Companion(null);

    public VideoScaleProcessorKt(int frameInterval,int minTargetWidth, int maxTargetWidth) {
        this.targetWidth = 240;
        this.minTargetWidth = 240;
        this.maxTargetWidth = 480;
        this.frameInterval = frameInterval;
        // The constant defaults above are overwritten here, so a new processor starts at
        // minTargetWidth until updateTargetWidthByUserCount is called.
        this.targetWidth = minTargetWidth;
        this.minTargetWidth = minTargetWidth;
        this.maxTargetWidth = maxTargetWidth;
        Log.d("VideoScaleProcessor", "maxTargetWidth:" + maxTargetWidth + " minTargetWidth:" + minTargetWidth + " targetWidth:" + targetWidth);
    }

    public final int normalizeRotation(int rotation) {
        // Maps any angle to the nearest multiple of 90 from 0 to 270. For example, -90 becomes
        // (270+45)/90*90 = 270, and 350 becomes 395/90*90 = 360, which wraps to 0.
        return ((rotation % 360 + 360) % 360 + 45) / 90 * 90 % 360;
    }

    @Override
    public void onFrameCaptured(@NotNull VideoFrame frame) {
        // Only null-checks its argument; frames are scaled and delivered through the overload that
        // takes FrameAdaptationParameters.
        Intrinsics.checkNotNullParameter(frame, "frame");
    }

    @Override
    public void onCapturerStarted(boolean success) {}

    @Override
    public void onCapturerStopped() {}

    /**
     * 接收原始采集视频帧，并决定是否输出到下游 VideoSink
     *
     * @param inputFrame 原始采集帧
     * @param parameters FrameAdaptationParameters 提供的裁剪与缩放信息
     */
    @Override
    public void onFrameCaptured(@NotNull VideoFrame inputFrame, @NotNull VideoProcessor.FrameAdaptationParameters parameters) {
        Intrinsics.checkNotNullParameter(inputFrame, "frame");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        int i = this.frameCount + 1;
        this.frameCount = i;
        // With frameInterval 3, frames 1 and 2 are dropped and frame 3 is scaled, with the count
        // reset to 0. An interval of 1 or less passes every frame.
        if (i < this.frameInterval) return; //跳帧，未达到采集间隔
        this.frameCount = 0;

        // parameters is only null-checked; its crop and scale values are not applied to the
        // output.
        VideoFrame scaledFrame = scaleI420(inputFrame, targetWidth);
        scaledFrame.retain();//增加引用计数
        if (sink != null) {
            Intrinsics.checkNotNull(sink);
            sink.onFrame(scaledFrame);
        }
        scaledFrame.release();// 释放一次
    }

    @NotNull
    public final VideoFrame scaleI420(@NotNull final VideoFrame frame, int _targetWidth) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        final VideoFrame.I420Buffer sourceBuffer = frame.getBuffer().toI420();
        if (sourceBuffer == null) {
            // When no I420 buffer is available, the input frame is returned unscaled.
            return frame;
        }

        int rotation = normalizeRotation(frame.getRotation());
        long timestamp = frame.getTimestampNs();
        int width = sourceBuffer.getWidth();
        int height = sourceBuffer.getHeight();

        // 首次调用、目标宽度或源分辨率变化时重新计算缩放后的分辨率
        if (dstWidth == 0 || dstHeight == 0 || updateDstWidth || width != lastSrcWidth || height != lastSrcHeight) {
            // _targetWidth is read only when this block runs, so a new target takes effect through
            // updateDstWidth rather than by itself.
            updateDstWidth = false;
            this.lastSrcWidth = width;
            this.lastSrcHeight = height;
            int[] result = Companion.calculateScaledEvenResolution(width, height, _targetWidth);
            this.dstWidth = result[0];
            this.dstHeight = result[1];
            Log.e("VideoScaleProcessor", "源分辨率: " + width + "x" + height + " -> 缩放后: " + dstWidth + "x" + dstHeight);
        }

        // With even dimensions each chroma plane is a quarter of the luma plane. For example,
        // 240x180 gives 43200 bytes of Y and 10800 bytes each of U and V.
        ByteBuffer scaledDataY = ByteBuffer.allocateDirect(dstWidth * dstHeight);
        ByteBuffer scaledDataU = ByteBuffer.allocateDirect((dstWidth / 2) * (dstHeight / 2));
        ByteBuffer scaledDataV = ByteBuffer.allocateDirect((dstWidth / 2) * (dstHeight / 2));

        NativeI420Scaler.scalePlaneNative(sourceBuffer.getDataY(),width, height,scaledDataY,dstWidth, dstHeight,sourceBuffer.getStrideY());

        NativeI420Scaler.scalePlaneNative(sourceBuffer.getDataU(),width / 2, height / 2,scaledDataU,dstWidth / 2, dstHeight / 2,sourceBuffer.getStrideU());

        NativeI420Scaler.scalePlaneNative(sourceBuffer.getDataV(),width / 2, height / 2,scaledDataV,dstWidth / 2, dstHeight / 2,sourceBuffer.getStrideV());


        // Rows are packed with a stride equal to the plane width, and the empty release callback
        // leaves the direct buffers to the garbage collector.
        JavaI420Buffer scaledBuffer = JavaI420Buffer.wrap(
                dstWidth,
                dstHeight,
                scaledDataY,
                dstWidth,
                scaledDataU,
                dstWidth / 2,
                scaledDataV,
                dstWidth / 2,
                () -> {
                }
        );
        sourceBuffer.release();

        return new VideoFrame(scaledBuffer, rotation, timestamp);
    }

    @Override
    public void setSink(@Nullable VideoSink sink) {
        this.sink = sink;
    }

    /**
     * 根据会议中用户数量动态更新 Track 的目标分辨率宽度
     *
     * @param currentUserCountInRoom 当前房间中的用户数量
     *
     * 此方法会在用户数大于 1 时启用最小分辨率，否则使用最大分辨率
     * 若分辨率发生变化，将标记 updateDstWidth 为 true，通知视频帧尺寸需更新
     */
    public final void updateTargetWidthByUserCount(int currentUserCountInRoom) {
        int newTargetWidth = this.maxTargetWidth;
        // More than one user selects minTargetWidth, while one, zero or a negative count selects
        // maxTargetWidth. updateDstWidth is set only when the width actually changes.
        if (currentUserCountInRoom > 1) {
            newTargetWidth = this.minTargetWidth;
        }
        if (this.targetWidth != newTargetWidth) {
            this.targetWidth = newTargetWidth;
            this.updateDstWidth = true;
        }
        Log.d("VideoScaleProcessor", "updateTargetWidthByUserCount:" + currentUserCountInRoom + " targetWidth:" + targetWidth + " newTargetWidth:" + newTargetWidth);
    }

    public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * 按目标宽度等比计算缩放后的分辨率，宽高均取偶数。
         *
         * @return IntArray – [0] 目标宽度，[1] 目标高度
         */
        @NotNull
        public final int[] calculateScaledEvenResolution(int srcWidth, int srcHeight, int targetWidth) {
            // A target at or above the source width returns the source size unchanged, without
            // making it even.
            if (targetWidth >= srcWidth) {
                return new int[] {srcWidth, srcHeight};
            }
            // The height keeps the aspect ratio and is rounded, then both values are lowered to
            // even. For example, 640x480 at target 240 gives height 180, so [240, 180]. 1280x720
            // at target 241 gives 135.56, rounded to 136, so [240, 136].
            int scaledHeight = (int) Math.round((double) (targetWidth * srcHeight) / (double) srcWidth);

            return new int[] {
                    (targetWidth % 2 == 0) ? targetWidth : targetWidth - 1,
                    (scaledHeight % 2 == 0) ? scaledHeight : scaledHeight - 1
            };
        }
    }
}
