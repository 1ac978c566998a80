package com.sy.westudy.live

import android.os.CountDownTimer
import android.util.Log

/**
 * Ticks every 1000 ms; only onFinish does any work.
 */
class VipCountdownTimer(
    private val activity: PrivateTalleViaActivityNewUIKt,
    millisInFuture: Long,
): CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        Log.d(activity.TAG, "onFinish: onFinish")
        // The safe call lets ownerTimeUp still run when noVipLiveTimer is null.
        activity.viewModel.noVipLiveTimer?.cancel()
        activity.ownerTimeUp()
    }
}
