/*
 * Starts the time-lapse recorder. If start() reports success, the activity updates its recording
 * UI; otherwise an error is logged and a short retry toast is shown.
 */
package com.sy.westudy.minor.home.Live

import android.util.Log
import android.widget.Toast
import com.sy.westudy.live.ui.TimeLapseRecorder

internal class StartRecordingAction(
    private val timeLapseRecorder: TimeLapseRecorder,
    private val activity: MinorOpenVideoActivityKotlin
) : Function0<Unit> {
    override fun invoke() {
        if (timeLapseRecorder.start()) {
            Log.d(activity.logTag, "startRecordVideo: 开始录制")
            activity.updateRecordingUI(timeLapseRecorder)
        } else {
            Log.e(activity.logTag, "startRecordVideo: 无法录制")
            Toast.makeText(activity, "无法录制，请稍后重试", Toast.LENGTH_SHORT).show()
        }
    }
}
