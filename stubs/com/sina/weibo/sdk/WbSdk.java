// Stand-in for the old Weibo SDK 4.x WbSdk (com.sina.weibo.sdk:core:4.x, not served): keeps the app's AuthInfo, nothing more.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
