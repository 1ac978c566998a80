/*
 * Settings for one video job: room, frame rate, frame count, timing, task name.
 */
package com.sy.westudy.live.model

data class FVideoConfig(
    val roomId: Int,
    val fps: Int,
    val frameCount: Int,
    val startTime: Long,
    val studyDuration: Long,
    var taskName: String = ""
)
