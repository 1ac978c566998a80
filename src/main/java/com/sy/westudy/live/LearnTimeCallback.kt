/*
 * Checks the learning-timer state before asking for the mic. Only learnStatus 1 lets the flow go
 * on, and it then chains requestMic with an ApplyMicCallback.
 */
package com.sy.westudy.live

import android.widget.Toast
import app.api2.WsHttpApi
import com.sy.westudy.live.bean.LearnTime

class LearnTimeCallback(private val activity: OpenVideoActivityNewUIKotlin) : WsHttpApi.Callback<LearnTime>() {
    override fun onSuccess(result: LearnTime) {
        // Any other status, such as 0 or 2, shows a toast and makes no mic request.
        if (result.learnStatus != 1) {
            Toast.makeText(
                activity.applicationContext,
                "你正在计时中，请先结束计时再发起连麦！",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        WsHttpApi.requestMic(
            activity.viewModel.roomId,
            activity.viewModel.userId,
            ApplyMicCallback(activity)
        )
    }

    /**
     * A failed status check shows a network toast and sends no mic request.
     */
    override fun onError(t: Throwable) {
        Toast.makeText(activity.applicationContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show()
    }
}
