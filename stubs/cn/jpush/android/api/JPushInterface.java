// Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush, not served): no push service here, so no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Does nothing here; JPush's init starts its push SDK.
     */
    public static void init(Context context) {
    }

    /** JPush hands out an id only after it reached its server; here it never does. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setBadgeNumber(Context context, int num) {
    }
}
