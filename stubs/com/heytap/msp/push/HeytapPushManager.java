// Stand-in for OPPO's HeytapPushManager (HeyTap push SDK, not served): no HeyTap push service here, so registering reports an error code.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** HeyTap's code for a device without its push service. */
    private static final int CODE_NOT_SUPPORT = -2;

    public static void init(Context context, boolean needLog) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            // Register never reaches a push service here; it only answers onRegister with
            // CODE_NOT_SUPPORT and a null registerID.
            callback.onRegister(CODE_NOT_SUPPORT, null, context.getPackageName(), null);
        }
    }

    public static void requestNotificationPermission() {
    }
}
