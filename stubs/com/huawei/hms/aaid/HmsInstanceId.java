// Stand-in for Huawei's HmsInstanceId (com.huawei.hms:push, not served): no HMS core here, so no token.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        // Always null here, whereas HMS returns a push token.
        return null;
    }
}
