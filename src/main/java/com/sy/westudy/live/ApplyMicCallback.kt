/*
 * Handles the reply to a mic request: a success hands the LiveResponse to the activity, and a
 * failure shows a toast only when its message contains 17500.
 */
package com.sy.westudy.live

import android.widget.Toast
import app.api2.WsHttpApi
import com.sy.westudy.live.bean.LiveResponse

class ApplyMicCallback(private val activity: OpenVideoActivityNewUIKotlin) : WsHttpApi.Callback<LiveResponse>() {
    override fun onSuccess(result: LiveResponse) {
        activity.applyMicRequest(result)
    }

    override fun onError(t: Throwable) {
        // A null message becomes empty, so every other failure, message-less ones included, passes
        // silently.
        val errorMessage = t.message ?: ""
        if (errorMessage.contains("17500")) {
            Toast.makeText(activity.applicationContext, "拒绝上麦，请更换其他自习室！", Toast.LENGTH_LONG).show()
        }
    }
}
