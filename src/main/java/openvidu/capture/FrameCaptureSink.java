/*
 * WebRTC video sink that samples every tenth frame. It converts the frame to an ARGB bitmap with a
 * native I420 fill, rotates it upright and passes it to the frame bitmap callback held by
 * RtcOpenViduManagerImpl.Companion. FrameConverter keeps no state and is shared through the static
 * companion field.
 */
package openvidu.capture;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.sy.westudy.live.openvidu.processor.NativeI420Scaler;
import com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerImpl;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public final class FrameCaptureSink implements VideoSink {
    /**
     * Cycles 0..9; the first frame makes it 1, so the 10th, 20th, 30th and later frames are
     * converted.
     */
    public int frameCounter;

    @NotNull
    public static final String tag = "WS-FrameCaptureSinkKt";
    @NotNull
    public static final FrameCaptureSink.FrameConverter companion = new FrameCaptureSink.FrameConverter(null);

    @Override
    public void onFrame(@NotNull VideoFrame frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        this.frameCounter = (this.frameCounter + 1) % 10;
        if (this.frameCounter == 0) {
            Bitmap bitmap = companion.toBitmap(frame);
            if (bitmap == null) {
                return;
            }

            // Each call hands over a new bitmap, and this class never recycles it.
            RtcOpenViduManagerImpl.Companion.getFrameBitmapCallback().invoke(bitmap);
        }

    }

    public static final class FrameConverter {
        public FrameConverter() {
        }

        public FrameConverter(DefaultConstructorMarker marker) {
            this();
        }

        @Nullable
        public final Bitmap toBitmap(@NotNull VideoFrame frame) {
            Intrinsics.checkNotNullParameter(frame, "frame");
            VideoFrame.Buffer buffer = frame.getBuffer();
            // toI420 yields a buffer that must be released; that happens right after the native
            // fill below.
            VideoFrame.I420Buffer i420 = buffer.toI420();
            if (i420 == null) {
                return null;
            } else {
                int width = i420.getWidth();
                int height = i420.getHeight();
                // 预先建立 Bitmap 画布
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // Native 直接填充
                NativeI420Scaler.fillI420ToBitmap(i420.getDataY(), i420.getStrideY(), i420.getDataU(), i420.getStrideU(), i420.getDataV(), i420.getStrideV(), width, height, bitmap);
                i420.release();
                // Rotation is in degrees. With 90, a 640×480 frame becomes a 480×640 bitmap; the
                // unrotated bitmap is recycled because only the copy is returned.
                int rotation = frame.getRotation();
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    bitmap.recycle();
                    return rotatedBitmap;
                } else {
                    return bitmap;
                }
            }
        }
    }
}
