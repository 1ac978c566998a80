/*
 * Debounces clicks through one shared instance: aroundClick compares the clicked view and the time
 * with the last accepted click, then either proceeds or returns null.
 */
package aspect;

import android.os.SystemClock;
import android.view.View;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The click aspect that the woven click listeners hand their bodies to (around advice on
 * View.OnClickListener.onClick): a second click on the same view within {@link #MIN_INTERVAL_MS}
 * is dropped, every other click runs its body.
 */
public class AspectRuntime {
    static final long MIN_INTERVAL_MS = 500;
    private static final AspectRuntime INSTANCE = new AspectRuntime();
    private View lastView;
    private long lastClickAt;

    public static AspectRuntime aspectOf() {
        return INSTANCE;
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        View view = args != null && args.length > 0 && args[0] instanceof View ? (View) args[0] : null;
        long now = SystemClock.elapsedRealtime();
        // Only repeats on the same view are dropped: clicks at 1000 ms and 1400 ms give 400 < 500,
        // so the second is dropped. A click with no View argument always proceeds.
        if (view != null && view == lastView && now - lastClickAt < MIN_INTERVAL_MS) {
            return null;
        }
        // A dropped click returns before this, so the window counts from the last accepted click.
        lastView = view;
        lastClickAt = now;
        return joinPoint.proceed();
    }
}
