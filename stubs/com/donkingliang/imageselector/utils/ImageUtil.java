// Stand-in for ImageSelector's ImageUtil (JitPack only, not served): scales a bitmap down to fit a box.
package com.donkingliang.imageselector.utils;

import android.graphics.Bitmap;

public class ImageUtil {
    public static Bitmap zoomBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        if (bitmap == null || reqWidth <= 0 || reqHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= reqWidth && height <= reqHeight) {
            return bitmap;
        }
        float scale = Math.min((float) reqWidth / width, (float) reqHeight / height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
