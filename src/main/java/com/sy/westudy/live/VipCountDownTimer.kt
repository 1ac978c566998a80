/*
 * Counts down the remaining membership time in one-second ticks. Each tick writes the formatted
 * remainder into the player controls' subtitle, and at zero it calls ownerTimeUp on the activity.
 * The timer only runs once start() is called.
 */
package com.sy.westudy.live

import android.os.CountDownTimer
import android.util.Log
import app.api2.DateUtils2
import app.binding.PlayerControlsBinding

/**
 * 会员时长倒计时
 */
class VipCountDownTimer(
    private val activity: OpenVideoActivityNewUIKotlin,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val formatDuration = DateUtils2.formatDuration(millisUntilFinished)
        (activity.bind as PlayerControlsBinding).subtitleText?.text = formatDuration
    }

    override fun onFinish() {
        Log.d(activity.TAG, "onFinish: onFinish")
        activity.ownerTimeUp()
    }
}
