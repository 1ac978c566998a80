// Stand-in for Honor's HonorPushClient (Honor push SDK, not served): this device has no Honor push support.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        // Always false here, whereas the SDK reports whether the device supports Honor push.
        return false;
    }

    public void init(Context context, boolean isAutoInitEnabled) {
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (callback != null) {
            callback.onFailure(-1, "Honor push is not supported on this device");
        }
    }
}
