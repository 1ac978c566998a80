/*
 * Starts the recorder when invoked. On success it logs and has the activity refresh its recording
 * UI for that recorder. Otherwise it logs an error and shows a short toast asking the user to try
 * again later.
 */
package com.sy.westudy.live

import android.util.Log
import android.widget.Toast
import com.sy.westudy.live.ui.TimeLapseRecorder

private class StartRecordAction(
    private val timeLapseRecorder: TimeLapseRecorder,
    private val activity: PrivateOpenViduActivityNewUIKt
) : () -> Unit {
    override fun invoke() {
        val started = timeLapseRecorder.start()
        if (started) {
            Log.d(activity.TAG, "startRecordVideo: 开始录制")
            activity.updateRecordingUI(timeLapseRecorder)
        } else {
            Log.e(activity.TAG, "startRecordVideo: 无法录制")
            Toast.makeText(
                activity,
                "无法录制，请稍后重试",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
