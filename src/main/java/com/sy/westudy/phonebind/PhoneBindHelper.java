/*
 * Stores two per-user booleans in one SharedPreferences file: whether a phone is bound, and
 * whether the bind prompt was shown. shouldShowBindPrompt reads both; cacheUserId and
 * markBindPromptShown set them.
 */
package com.sy.westudy.phonebind;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers per user whether a phone number is bound and whether the bind prompt was shown, so
 * MainActivity asks an unbound user once (on the 我的 tab) and never asks a bound one.
 */
public final class PhoneBindHelper {
    static final String PREFS = "phone_bind";
    static final String KEY_BOUND = "bound_";
    /**
     * Keys end with the user id, so user 42 uses bound_42 and prompt_shown_42.
     */
    static final String KEY_SHOWN = "prompt_shown_";

    private PhoneBindHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        // The application context keeps the preferences from holding on to an activity.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Notes that this user has a bound phone number. */
    public static void cacheUserId(Context context, long userId) {
        // apply writes in the background; the value is readable right away in this process.
        prefs(context).edit().putBoolean(KEY_BOUND + userId, true).apply();
    }

    /**
     * True for a known user without a bound phone who has not seen the prompt yet (or always when
     * {@code force}). The account's createTime is passed along but decides nothing here.
     */
    public static boolean shouldShowBindPrompt(Context context, long userId, boolean force, String createTime) {
        // Zero or negative ids never get the prompt.
        if (userId <= 0) {
            return false;
        }
        SharedPreferences prefs = prefs(context);
        // A bound user is never prompted, even with force.
        if (prefs.getBoolean(KEY_BOUND + userId, false)) {
            return false;
        }
        return force || !prefs.getBoolean(KEY_SHOWN + userId, false);
    }

    public static void markBindPromptShown(Context context, long userId) {
        // Once set, shouldShowBindPrompt returns false for this user unless force is passed.
        prefs(context).edit().putBoolean(KEY_SHOWN + userId, true).apply();
    }
}
