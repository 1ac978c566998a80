/*
 * Pairs an optional processing state with a mutable folder size that defaults to -1.
 */
package com.sy.westudy.live.model

data class VideoStorageInfo(
    val videoProcessState: FVideoProcessState? = null,
    var folderSize: Long = -1
)
