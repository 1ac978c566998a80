/*
 * Status snapshot of a video job, with optional config, progress, message and output file.
 */
package com.sy.westudy.live.model

import java.io.File

data class FVideoProcessState(
    var type: FFmpegStatus,
    val config: FVideoConfig? = null,
    val progress: Int = 0,
    val msg: String = "",

    var filePath: File? = null
)
