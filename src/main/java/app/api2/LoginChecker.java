/*
 * Only checks that the stored token string is not empty; a missing key reads as "", so a fresh
 * install counts as logged out.
 */
package app.api2;

import android.text.TextUtils;

import com.sy.westudy.utils.SharedPreUtil;

/**
 * Logged in means a token is stored: ApiClient sends it with each request and removes it (with
 * the user id) on a 401.
 */
public final class LoginChecker {
    private LoginChecker() {
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(SharedPreUtil.getInstance().getPrefs().getString("token", ""));
    }
}
