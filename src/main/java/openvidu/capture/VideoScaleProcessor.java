/*
 * Downscales captured I420 frames and forwards them to a WebRTC sink. The two-argument
 * onFrameCaptured lets one frame in frameSkip through to scaleFrame. scaleFrame sizes the output
 * with ScaleSizer, scales each plane natively into new direct buffers and wraps them in a new
 * VideoFrame. The output size is cached, and updateTargetWidth flags a recompute when it switches
 * between minTargetWidth and maxTargetWidth.
 */
package openvidu.capture;

import android.util.Log;

import com.sy.westudy.live.openvidu.processor.NativeI420Scaler;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.JavaI420Buffer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;
import org.webrtc.VideoSink;

public final class VideoScaleProcessor implements VideoProcessor {
    /**
     * With frameSkip 3, frameCount runs 1 and 2 (both dropped), then 3 (scaled and reset to 0), so
     * one frame in three is forwarded. A value of 1 or less forwards every frame.
     */
    public final int frameSkip;
    public int frameCount;
    public int targetWidth;
    public int minTargetWidth;
    public int maxTargetWidth;
    public int scaledWidth;
    public int scaledHeight;
    /**
     * Set by updateTargetWidth and cleared by scaleFrame on its next recompute. lastSrcWidth and
     * lastSrcHeight record the source size the cached scaledWidth and scaledHeight were computed
     * for.
     */
    public boolean resolutionChanged;
    private int lastSrcWidth;
    private int lastSrcHeight;

    @Nullable
    public VideoSink sink;
    @NotNull
    public static final ScaleSizer companion = new ScaleSizer(null);

    public VideoScaleProcessor(int frameSkip, int minTargetWidth, int maxTargetWidth) {
        this.frameSkip = frameSkip;
        this.targetWidth = minTargetWidth;
        this.minTargetWidth = minTargetWidth;
        this.maxTargetWidth = maxTargetWidth;

        Log.d("VideoScaleProcessor", "maxTargetWidth:" + maxTargetWidth + " minTargetWidth:" + minTargetWidth + " targetWidth:" + this.targetWidth);

    }

    // 把角度归一到 0/90/180/270 中最接近的值
    public final int normalizeRotation(int rotation) {
        // Java's % keeps the sign, so -90 % 360 is -90, and adding 360 lifts it to 270.
        rotation = rotation % 360;
        if (rotation < 0) {
            rotation += 360;
        }

        // Adding 45 before the integer divide rounds to the nearest quarter turn. For 350 this
        // gives 395 / 90 = 4, which is 360, and % 360 maps that to 0.
        return (rotation + 45) / 90 * 90 % 360;
    }

    @NotNull
    public final VideoFrame scaleFrame(@NotNull VideoFrame frame, int targetWidth) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        VideoFrame.Buffer buffer = frame.getBuffer();
        VideoFrame.I420Buffer i420 = buffer.toI420();
        // When no I420 view is available, the input frame is returned unchanged, including its
        // original rotation.
        if (i420 == null) {
            return frame;
        } else {
            int normalized = this.normalizeRotation(frame.getRotation());
            long timestamp = frame.getTimestampNs();
            int width = i420.getWidth();
            int height = i420.getHeight();
            // The size is recomputed only on first use, when the source size changes, or after
            // updateTargetWidth. Passing a different targetWidth argument alone keeps the cached
            // size.
            if (this.scaledWidth == 0 || this.scaledHeight == 0 || resolutionChanged
                    || width != this.lastSrcWidth || height != this.lastSrcHeight) {
                resolutionChanged = false;
                this.lastSrcWidth = width;
                this.lastSrcHeight = height;

                int[] scaledSize = companion.computeScaledSize(width, height, targetWidth);
                this.scaledWidth = scaledSize[0];
                this.scaledHeight = scaledSize[1];
                Log.e("VideoScaleProcessor", "源分辨率: " + width + "x" + height + " -> 缩放后: " + scaledWidth + "x" + scaledHeight);
            }

            // The planes are tightly packed, and chroma is half size in both directions. For
            // 640x360, Y takes 230400 bytes and U and V take 57600 bytes each.
            ByteBuffer dstY = ByteBuffer.allocateDirect(this.scaledWidth * this.scaledHeight);
            ByteBuffer dstU = ByteBuffer.allocateDirect(this.scaledWidth / 2 * (this.scaledHeight / 2));
            ByteBuffer dstV = ByteBuffer.allocateDirect(this.scaledWidth / 2 * (this.scaledHeight / 2));

            NativeI420Scaler.scalePlaneNative(i420.getDataY(), width, height, dstY, this.scaledWidth, this.scaledHeight, i420.getStrideY());
            NativeI420Scaler.scalePlaneNative(i420.getDataU(), width / 2, height / 2, dstU,
                    this.scaledWidth / 2, this.scaledHeight / 2, i420.getStrideU());
            NativeI420Scaler.scalePlaneNative(i420.getDataV(), width / 2, height / 2, dstV,
                    this.scaledWidth / 2, this.scaledHeight / 2, i420.getStrideV());

            // Strides equal the plane widths because the buffers have no padding. The release
            // callback is the empty releaseCallback, so the planes are not freed explicitly.
            JavaI420Buffer buffer2 = JavaI420Buffer.wrap(this.scaledWidth, this.scaledHeight, dstY, this.scaledWidth,
                    dstU, this.scaledWidth / 2, dstV, this.scaledWidth / 2, VideoScaleProcessor::releaseCallback);
            Intrinsics.checkNotNullExpressionValue(buffer2, "wrap(\n            dstWid…dstWidth / 2\n        ) {}");
            // 缩放结果已写入新分配的缓冲区，可以安全释放源 Buffer
            i420.release();
            return new VideoFrame(buffer2, normalized, timestamp);
        }
    }

    public static final void releaseCallback() {
    }

    public final void updateTargetWidth(int userCount) {
        int newTargetWidth;
        // More than one user selects minTargetWidth, and one or zero selects maxTargetWidth. With
        // min 360 and max 720, two users give 360 and one gives 720.
        if (userCount > 1) {
            newTargetWidth = this.minTargetWidth;
        } else {
            newTargetWidth = this.maxTargetWidth;
        }

        // resolutionChanged is set only on an actual change, so repeated calls with the same count
        // keep the cached size.
        if (this.targetWidth != newTargetWidth) {
            this.targetWidth = newTargetWidth;
            this.resolutionChanged = true;
        }

        Log.d("VideoScaleProcessor", "updateTargetWidthByUserCount:" + userCount
                + " targetWidth:" + this.targetWidth
                + " newTargetWidth:" + newTargetWidth);
    }

    @Override
    public void onCapturerStarted(boolean success) {
    }

    @Override
    public void onCapturerStopped() {
    }

    /**
     * Frames that arrive through this overload are neither scaled nor forwarded.
     */
    @Override
    public void onFrameCaptured(@NotNull VideoFrame frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }

    @Override
    public void onFrameCaptured(@NotNull VideoFrame frame, @NotNull VideoProcessor.FrameAdaptationParameters parameters) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        Intrinsics.checkNotNullParameter(parameters, "parameters");

        this.frameCount++;
        if (frameCount < frameSkip) {
            return;
        } else {
            this.frameCount = 0;
            VideoFrame scaledFrame = this.scaleFrame(frame, this.targetWidth);

            // 增加引用计数，保护资源安全
            scaledFrame.retain();
            // The retain keeps the frame alive while the sink runs. The release below drops that
            // reference whether or not a sink is set.
            if (this.sink != null) {
                VideoSink sinkNow = this.sink;
                Intrinsics.checkNotNull(sinkNow);
                sinkNow.onFrame(scaledFrame);
            }
            scaledFrame.release();
        }
    }

    @Override
    public void setSink(@Nullable VideoSink sink) {
        this.sink = sink;
    }

    public static final class ScaleSizer {
        public ScaleSizer() {
        }

        public ScaleSizer(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final int[] computeScaledSize(int srcWidth, int srcHeight, int targetWidth) {
            // There is no upscaling: a targetWidth at or above the source width returns the source
            // size unchanged.
            if (targetWidth >= srcWidth) {
                return new int[]{srcWidth, srcHeight};
            } else {
                int dstWidth = targetWidth;
                // The height keeps the aspect ratio, then both sides are forced even. For 1280x720
                // with target 481, 720*481/1280 = 270.56 rounds to 271 and becomes 270, and the
                // width becomes 480.
                int dstHeight = (int) Math.round((double) (srcHeight * targetWidth) / srcWidth);
                // 宽高取偶数
                if (targetWidth % 2 != 0) {
                    dstWidth = targetWidth - 1;
                }

                if (dstHeight % 2 != 0) {
                    dstHeight = dstHeight - 1;
                }

                return new int[]{dstWidth, dstHeight};
            }
        }
    }
}
