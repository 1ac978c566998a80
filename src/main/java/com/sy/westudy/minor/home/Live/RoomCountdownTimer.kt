/*
 * Counts down the room's free time once a second, showing what is left in the activity's subtitle
 * and calling ownerTimeUp when it reaches zero.
 */
package com.sy.westudy.minor.home.Live

import android.os.CountDownTimer
import android.util.Log
import app.api2.DateUtils2

/**
 * Free on-mic time of the minor room: ticks every second, showing the time left, and ends the
 * owner's or broadcaster's session when it runs out.
 */
class RoomCountdownTimer(
    private val activity: MinorOpenVideoActivityKotlin,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // subtitleText may be null; then the tick updates nothing.
        activity.bind.subtitleText?.text = DateUtils2.formatDuration(millisUntilFinished)
    }

    override fun onFinish() {
        Log.d(activity.logTag, "onFinish: onFinish")
        // Called once, when the countdown ends, unless the timer was cancelled earlier.
        activity.ownerTimeUp()
    }
}
