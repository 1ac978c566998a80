// Stand-in for OpenImage's ScreenUtils (not served).
package com.flyjingfish.openimagelib.utils;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtils {
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
