/*
 * Declares JNI entry points, implemented in the native library "live", that scale one I420 plane
 * between buffers and write separate Y, U and V planes into an Android Bitmap.
 */
package com.sy.westudy.live.openvidu.processor;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class NativeI420Scaler {
    static {
        // Runs once on first use of the class, so the library is loaded before either native
        // method can be called.
        System.loadLibrary("live");
    }

    public static native void scalePlaneNative(
            ByteBuffer src, int srcWidth,
            int srcHeight, ByteBuffer dst,
            int dstWidth, int dstHeight,
            int plane
    );

    public static native void fillI420ToBitmap(
            ByteBuffer y, int yStride,
            ByteBuffer u, int uStride,
            ByteBuffer v, int vStride,
            int width, int height,
            Bitmap bitmap
    );
}
