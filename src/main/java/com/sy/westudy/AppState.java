/*
 * Holds one static flag shared across the process; the private constructor prevents instantiation.
 */
package com.sy.westudy;

/**
 * The foreground state that MainActivity last reported to the backend (updateForegroundState
 * skips a report when it would repeat this value).
 */
public final class AppState {
    public static boolean foreground;

    private AppState() {
    }
}
