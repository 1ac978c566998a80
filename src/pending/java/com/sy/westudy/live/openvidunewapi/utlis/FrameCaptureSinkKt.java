/*
 * Samples one of every ten frames that reach this sink, converts it from I420 to an ARGB Bitmap
 * turned by the frame's rotation, and hands it to the bitmap callback held by RtcOpenViduManager.
 * The conversion sits in the static Companion so it can be called without a sink. frameCount
 * belongs to each instance, so every sink keeps its own sampling phase.
 */
package com.sy.westudy.live.openvidunewapi.utlis;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.sy.westudy.live.openvidu.processor.NativeI420Scaler;
import com.sy.westudy.live.openvidunewapi.RtcOpenViduManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public final class FrameCaptureSinkKt implements VideoSink {

    private static final int FRAME_INTERVAL = 10;
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "WS-" + FrameCaptureSinkKt.class.getSimpleName();

    private int frameCount;

    /**
     * 处理传入的视频帧 <p>
     * 每 FRAME_INTERVAL 帧取一帧转换为 Bitmap，
     * 并通过 RtcOpenViduManager 的 bitmapCallback 回调。
     *
     * @param frame 传入的视频帧对象，不可为空
     */
    @Override
    public void onFrame(@NotNull VideoFrame frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        // frameCount cycles through 1 to 9 and then 0, so the 10th, 20th, 30th frame and so on are
        // converted, counting from the first frame after construction.
        frameCount = (frameCount + 1) % FRAME_INTERVAL;

        if (frameCount != 0) {
            return; //非指定步骤的帧直接丢弃
        }
        Bitmap bmp = Companion.i420ToBitmap(frame);
        if (bmp == null) {
            return;
        }
        RtcOpenViduManager.Companion.getBitmapCallback().invoke(bmp);
    }

    /**
     * 提供将 I420 视频帧转换为 Bitmap 的工具方法。
     */
    public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * i420字节到Bitmap
         *
         * @param frame 视频帧
         * @return [Bitmap?]
         */
        @Nullable
        public final Bitmap i420ToBitmap(@NotNull VideoFrame frame) {
            Intrinsics.checkNotNullParameter(frame, "frame");
            // 通过原生方法把 I420 的 Y/U/V 平面直接填充到 Bitmap
            VideoFrame.I420Buffer i420Buffer = frame.getBuffer().toI420();
            if (i420Buffer == null) return null;
            int width = i420Buffer.getWidth();
            int height = i420Buffer.getHeight();
            //用于待返回的Bitmap.Config.ARGB_8888，支持alpha通道
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            NativeI420Scaler.fillI420ToBitmap(
                    i420Buffer.getDataY(), i420Buffer.getStrideY(),
                    i420Buffer.getDataU(), i420Buffer.getStrideU(),
                    i420Buffer.getDataV(), i420Buffer.getStrideV(),
                    width, height,
                    bitmap
            );

            i420Buffer.release();

            int rotation = frame.getRotation();
            // 如果 rotation == 0（即不旋转），就直接返回原图；否则根据角度构造一个 Matrix 进行旋转。
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // For 90 or 270 degrees the result is height by width; for example, a 640x480
                // frame with rotation 90 becomes 480x640. The unrotated bitmap is recycled because
                // only the rotated copy is returned.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                bitmap.recycle();// 回收旧图
                return rotatedBitmap;
            }

            return bitmap;
        }
    }
}
