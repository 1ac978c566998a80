/*
 * Counts down over totalSeconds, handed to CountDownTimer as its millisecond length, logging each
 * one-second tick, then ends the owner's session via ownerTimeUp.
 */
package com.sy.westudy.live

import android.os.CountDownTimer
import android.util.Log

class NoVipLiveCountDownTimer(
    private val activity: PrivateOpenViduActivityKt,
    totalSeconds: Long,
) : CountDownTimer(totalSeconds, 1000L) {
    override fun onFinish() {
        Log.d(activity.TAG, "onFinish: onFinish")
        // Safe call skips cancel when noVipLiveTimer is null.
        activity.viewModel.noVipLiveTimer?.cancel()
        activity.ownerTimeUp()
    }

    override fun onTick(millisUntilFinished: Long) {
        Log.d(activity.TAG, "while: noVipLiveLeftTime:$millisUntilFinished")
    }
}
