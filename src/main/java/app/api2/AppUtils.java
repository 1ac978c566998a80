/*
 * Small helpers that get a fragment's short class name and check whether an activity can still be
 * used.
 */
package app.api2;

import android.app.Activity;
import android.os.Build;

import app.diary.ui.LazyFragment;

public class AppUtils {

    public static String getSimpleClassName(LazyFragment fragment) {
        String name = fragment.getClass().toString();
        // getClass().toString() yields "class " plus the full name, and the text after the last
        // dot keeps only the simple name. For example, a.b.HomeFragment gives HomeFragment, and a
        // nested class keeps Outer$Inner.
        return name.substring(name.lastIndexOf(".") + 1, name.length());
    }

    public static boolean isActivityUnusable(Activity activity) {
        if (activity == null) {
            return true;
        } else if (activity.isFinishing()) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }
}
