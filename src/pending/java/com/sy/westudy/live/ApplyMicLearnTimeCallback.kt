/*
 * Two-step mic application: the learn-time result gates a requestMic call, and a successful reply
 * is handed to the activity's applyMicRequest.
 */
package com.sy.westudy.live

import android.widget.Toast
import app.api2.WsHttpApi
import com.sy.westudy.live.bean.LearnTime
import com.sy.westudy.live.bean.LiveResponse

// Checks the learn status before applying for the mic.
class ApplyMicLearnTimeCallback(
    private val activity: OpenVideoActivityKotlin,
) : WsHttpApi.Callback<LearnTime>() {
    /**
     * A failed learn-time lookup only shows a long toast; no mic request is sent.
     */
    override fun onError(t: Throwable) {
        Toast.makeText(
            activity.applicationContext,
            "网络连接失败，请稍后重试！",
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onSuccess(result: LearnTime) {
        if (result.learnStatus != 1) {
            Toast.makeText(
                activity.applicationContext,
                "你正在计时中，请先结束计时再发起连麦！",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // Room and user ids are read from the view model when this reply arrives, not when the
        // lookup started.
        WsHttpApi.requestMic(
            activity.viewModel.roomId,
            activity.viewModel.userId,
            object : WsHttpApi.Callback<LiveResponse>() {
                override fun onError(t: Throwable) {
                    // Only errors whose message contains 17500 get a toast; a null message counts
                    // as no match, and every other requestMic failure is silent.
                    if (t.message?.contains("17500") == true) {
                        Toast.makeText(
                            activity.applicationContext,
                            "拒绝上麦，请更换其他自习室！",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                override fun onSuccess(result: LiveResponse) {
                    activity.applyMicRequest(result)
                }
            }
        )
    }
}
