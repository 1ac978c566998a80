/*
 * Converts dp to whole pixels, rounded to nearest: 3 dp at density 1.5 is 4.5, and adding 0.5
 * makes 5 where a plain cast would give 4.
 */
package app.api2;

import android.content.Context;

/**
 * dp to px for the current screen density (written from its callers).
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
