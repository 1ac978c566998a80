package com.sy.westudy.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {
    public SharedPreferences prefs;

    public static SharedPreUtil instance;

    public SharedPreUtil(Context context) {
        prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Returns null until initialize() has been called.
     */
    public static synchronized SharedPreUtil getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls keep the preferences opened from the
     * first context.
     */
    public static synchronized void initialize(Context context) {
        if (instance==null){
            instance = new SharedPreUtil(context);
        }
    }

    /**
     * Increase the new vlog counter by the given delta; negative deltas are ignored.
     */
    public void incrementNewVlogCount(int delta) {
        int current = getNewVlogCount();
        // With a negative delta the stored value is rewritten unchanged.
        setNewVlogCount(current + Math.max(0, delta));
    }

    /**
     * Reset the new vlog counter to zero.
     */
    public void resetNewVlogCount() {
        setNewVlogCount(0);
    }
    public void saveVlogState(int state) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt("vlog_state", state).apply();
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }
    /**
     * Retrieve the stored new vlog counter, or 0 when no preferences are available.
     */
    public int getNewVlogCount() {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt("new_vlog_count", 0);
    }

    /**
     * Persist the new vlog counter, clamped to zero.
     */
    public void setNewVlogCount(int count) {
        if (prefs == null) {
            return;
        }
        // apply() updates the in-memory value at once and writes to disk asynchronously.
        prefs.edit()
                .putInt("new_vlog_count", Math.max(0, count))
                .apply();
    }
}
