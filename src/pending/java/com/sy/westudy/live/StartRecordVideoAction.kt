package com.sy.westudy.live

import android.util.Log
import android.widget.Toast
import com.sy.westudy.live.ui.TimeLapseRecorder

// Starts the time-lapse recorder and updates the UI, or tells the user it failed.
internal class StartRecordVideoAction(
    private val timeLapseRecorder: TimeLapseRecorder,
    private val activity: OpenVideoActivityKotlin,
) : Function0<Unit> {
    override fun invoke() {
        // The UI switches to recording only when start() returns true; on false the user gets a
        // short toast instead.
        if (timeLapseRecorder.start()) {
            Log.d(activity.TAG, "startRecordVideo: 开始录制")

            activity.updateRecordingUI(timeLapseRecorder) // 更新录制界面

        } else {
            Log.e(activity.TAG, "startRecordVideo: 无法录制")
            Toast.makeText(activity, "无法录制，请稍后重试", Toast.LENGTH_SHORT).show()
        }
    }
}
