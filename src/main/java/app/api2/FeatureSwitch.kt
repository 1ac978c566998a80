/*
 * Reads and writes one boolean preference through the shared SharedPreUtil instance and hands out
 * a fixed heartbeat interval; nothing here talks to the server itself.
 */
package app.api2

import com.sy.westudy.utils.SharedPreUtil

/**
 * The minor (teen) mode switch. It is kept in the app's preferences: turned on when the server
 * accepts enabling minor mode (or reports it on), off when it accepts disabling it.
 */
object FeatureSwitch {
    private const val KEY_MINOR_MODE = "minors_mode_enabled"

    /** Seconds between two minor-mode heartbeats sent to the server. */
    private const val HEARTBEAT_INTERVAL_SECONDS = 60

    /**
     * False until a value has ever been stored.
     */
    @JvmStatic
    fun isMinorModeEnabled(): Boolean =
        SharedPreUtil.getInstance().prefs.getBoolean(KEY_MINOR_MODE, false)

    @JvmStatic
    fun setMinorsModeEnabled(enabled: Boolean) {
        // apply() writes to disk in the background, but a read right after it already sees the new
        // value.
        SharedPreUtil.getInstance().prefs.edit().putBoolean(KEY_MINOR_MODE, enabled).apply()
    }

    @JvmStatic
    fun getHeartbeatInterval(): Int = HEARTBEAT_INTERVAL_SECONDS
}
