/*
 * Takes a camera photo through crsv.takePhoto and hands a processed copy to the caller's callback.
 * getBitmap rotates the frame by ±90° according to tiltDirection and lensFacing, mirrors it unless
 * lensFacing equals LENS_FACING_BACK, then scales it to cover targetWidth × targetHeight and crops
 * the centre. getBitmapSnapshot passes the photo through unchanged. When crsv is null, neither
 * method calls takePhoto or the callback.
 */
package com.sy.westudy.live.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import kotlin.math.MathKt;

import kotlin.ranges.RangesKt;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

public final class PrivateVideoBitmapProvider implements BitmapProvider {
    private @Nullable final CreateRoomSurfaceCameraX crsv;
    private final int targetWidth;
    private final int targetHeight;
    private final int tiltDirection;
    private final int lensFacing;
    @NotNull
    private final String TAG = "PrivateVideoProvider";
    /**
     * Never assigned, so it keeps the int default of 0.
     */
    private int LENS_FACING_FRONT;
    private final int LENS_FACING_BACK = 1;

    public PrivateVideoBitmapProvider(@Nullable CreateRoomSurfaceCameraX crsv, int targetWidth, int targetHeight, int tiltDirection, int lensFacing) {
        this.crsv = crsv;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.tiltDirection = tiltDirection;
        this.lensFacing = lensFacing;
    }

    /**
     * Flips the image left to right with a scale of -1 on x. If a new bitmap comes back, the
     * source is recycled, so callers must only use the returned bitmap afterwards.
     */
    private Bitmap mirrorBitmapHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap mirroredBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        if (mirroredBitmap != bitmap) {
            bitmap.recycle();
        }
        return mirroredBitmap;
    }

    /**
     * Rotates about the origin, and createBitmap re-fits the bounds, so a ±90° turn swaps width
     * and height. Filtering is on to smooth the resampled pixels. As in the mirror step, a
     * distinct result recycles the input.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix mat = new Matrix();
        mat.postRotate(degrees);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        if (rotatedBitmap != bitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    @Override
    public void getBitmap(@NotNull Function1<? super Bitmap, Unit> callback) {
        Log.d(TAG, "getBitmap: start CreateRoomSurfaceCameraX:"+crsv);
        if (crsv != null) {
            crsv.takePhoto(it -> {
                Log.d(TAG, "getBitmap: callBack tiltDirection:"+tiltDirection+" lensFacing:"+lensFacing);
                // Is 1 only when lensFacing equals LENS_FACING_BACK (1); with any other value it
                // is 0, which flips the rotation sign below and enables mirroring.
                int isFront = (lensFacing == LENS_FACING_BACK) ? 1 : 0;
                Bitmap finalBitmap = it; // 用于最终处理的Bitmap引用

                // tiltDirection -1 rotates by -90 when isFront is 0 and by 90 otherwise.
                // tiltDirection 1 uses the opposite signs. Any other value leaves the frame
                // unrotated.
                switch(tiltDirection) {
                    case -1:
                        finalBitmap = rotateBitmap(it, isFront == 0 ? -90.0F : 90.0F);
                        break;
                    case 1:
                        finalBitmap = rotateBitmap(it, isFront != 0 ? -90.0F : 90.0F);
                        break;
                }

                if (isFront == 0) {
                    finalBitmap = mirrorBitmapHorizontal(finalBitmap);
                }

                // Scale so the bitmap covers the target size, then crop the centre
                float scaleFactor = Math.max((float)targetWidth / (float)finalBitmap.getWidth(), (float)targetHeight / (float)finalBitmap.getHeight());
                // Example: a 1920×1080 frame with a 720×1280 target gives scale max(0.375, 1.185)
                // ≈ 1.185, so the scaled size is 2276×1280.
                int scaledWidth = MathKt.roundToInt((float)finalBitmap.getWidth() * scaleFactor);
                int scaledHeight = MathKt.roundToInt((float)finalBitmap.getHeight() * scaleFactor);

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(finalBitmap, scaledWidth, scaledHeight, true);

                // Continuing the example, xOffset = (2276 − 720) / 2 = 778 and yOffset = 0.
                // coerceAtLeast keeps the offsets non-negative if rounding leaves a side shorter
                // than the target.
                int xOffset = RangesKt.coerceAtLeast((scaledWidth - targetWidth) / 2, 0);
                int yOffset = RangesKt.coerceAtLeast((scaledHeight - targetHeight) / 2, 0);

                // Cropping to the smaller of target and scaled size keeps the rectangle inside the
                // scaled bitmap.
                int cropWidth = Math.min(targetWidth, scaledWidth);
                int cropHeight = Math.min(targetHeight, scaledHeight);
                Log.d(TAG, "getBitmap: scaledBitmap:"+scaledBitmap+" xOffset:"+xOffset+" yOffset:"+yOffset+" targetWidth:"+targetWidth+" targetHeight:"+targetHeight+" cropWidth:"+cropWidth+" cropHeight:"+cropHeight);
                // Any exception from the crop or from the callback itself is logged here, and the
                // callback is then not delivered a bitmap.
                try {
                    Bitmap scaledBitmap1 = Bitmap.createBitmap(scaledBitmap, xOffset, yOffset, cropWidth, cropHeight);
                    callback.invoke(scaledBitmap1);
                } catch (Exception e) {
                    Log.e(TAG, "getBitmap: createBitmap:",e );
                }
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Delivers the raw photo without rotation, mirroring, scaling or cropping.
     */
    public final void getBitmapSnapshot(@NotNull Function1<? super Bitmap, Unit> callback) {
        if (crsv != null) {
            crsv.takePhoto(it -> {
                callback.invoke(it);
                return Unit.INSTANCE;
            });
        }

    }

    @Nullable
    public final CreateRoomSurfaceCameraX getCrsv() {
        return this.crsv;
    }

    public final int getTargetWidth() {
        return this.targetWidth;
    }

    public final int getTargetHeight() {
        return this.targetHeight;
    }

    public final int getTiltDirection() {
        return this.tiltDirection;
    }

    public final int getLensFacing() {
        return this.lensFacing;
    }

    public final int getLENS_FACING_FRONT() {
        return this.LENS_FACING_FRONT;
    }

    public final int getLENS_FACING_BACK() {
        return this.LENS_FACING_BACK;
    }
}
