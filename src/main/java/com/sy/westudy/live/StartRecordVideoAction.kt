/*
 * Starts the time-lapse recorder, then either refreshes the activity's recording UI or tells the
 * user to retry.
 */
package com.sy.westudy.live

import android.util.Log
import android.widget.Toast
import com.sy.westudy.live.ui.TimeLapseRecorder

/**
 * 开始录制视频
 */
class StartRecordVideoAction(
    private val timeLapseRecorder: TimeLapseRecorder,
    private val activity: OpenVideoActivityNewUIKotlin
) : Function0<Unit> {
    override fun invoke() {
        // A false from start() is the only handled failure; exceptions from it propagate to the
        // caller.
        if (timeLapseRecorder.start()) {
            Log.d(activity.TAG, "startRecordVideo: 开始录制")
            activity.updateRecordingUI(timeLapseRecorder)
        } else {
            Log.e(activity.TAG, "startRecordVideo: 无法录制")
            Toast.makeText(activity, "无法录制，请稍后重试", Toast.LENGTH_SHORT).show()
        }
    }
}
