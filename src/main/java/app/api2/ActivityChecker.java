/*
 * Static check that callers run before touching an activity's UI; a null activity counts as not
 * alive.
 */
package app.api2;

import android.app.Activity;

/**
 * Whether an activity can still take UI work: present, not finishing and not destroyed.
 */
public final class ActivityChecker {
    private ActivityChecker() {
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
