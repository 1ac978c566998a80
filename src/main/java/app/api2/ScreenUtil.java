/*
 * Each size is read from the context's display metrics on every call, so it follows the current
 * configuration.
 */
package app.api2;

import android.content.Context;

/**
 * Screen size in px, and whether the app is in the foreground (written from its callers).
 */
public final class ScreenUtil {
    /** Set by the main screens when the app goes to or comes back from the background. */
    public static boolean isForeground;

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        // Width of the current orientation, so width and height swap after a rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
