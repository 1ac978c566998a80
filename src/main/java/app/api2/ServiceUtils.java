/*
 * Checks whether a given service class is running in this app's own process by scanning the
 * system's list of running services.
 */
package app.api2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

    public static boolean isServiceRunning(Context context,Class<?> service) {

        ComponentName componentName = new ComponentName(context, service);
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // If the system service is unavailable, the list stays null and the method returns false.
        List<ActivityManager.RunningServiceInfo> infoList = mActivityManager != null
                ? mActivityManager.getRunningServices(Integer.MAX_VALUE) : null;
        if (infoList != null) {
            for (ActivityManager.RunningServiceInfo i : infoList) {
                // Both the component name and the process id must match, so the same service
                // running in another process of the app does not count.
                if (i.service.equals(componentName) && i.pid == android.os.Process.myPid())
                    return true;
            }
        }
        return false;
    }

}
