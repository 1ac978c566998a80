/*
 * Every caller shares one timestamp, which is updated even when a double is reported. A run of
 * taps spaced under 500 ms apart therefore keeps reporting doubles, and elapsedRealtime keeps
 * wall-clock changes out of the gap.
 */
package com.sy.westudy.live

import android.os.SystemClock

/**
 * Guards room buttons against a second tap: a tap within 500 ms of the previous one counts as a
 * double click.
 */
object DoubleClickUtil {
    private const val INTERVAL_MS = 500L
    private var lastClickTime = 0L

    @JvmStatic
    fun isDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val double = now - lastClickTime < INTERVAL_MS
        lastClickTime = now
        return double
    }
}
