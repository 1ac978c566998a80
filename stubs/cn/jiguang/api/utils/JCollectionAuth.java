// Stand-in for JCore's JCollectionAuth (cn.jiguang.sdk:jcore, not served): the privacy switch, kept but unused.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean auth;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }
}
