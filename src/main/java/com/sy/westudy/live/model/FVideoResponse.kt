/*
 * Pairs an FFmpegStatus with a message text.
 */
package com.sy.westudy.live.model

data class FVideoResponse(
    val status: FFmpegStatus,
    val message: String
)
