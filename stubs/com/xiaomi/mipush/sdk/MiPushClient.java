// Stand-in for Xiaomi's MiPushClient (MiPush SDK, not served): no MiPush service here, so registering never yields a reg id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
