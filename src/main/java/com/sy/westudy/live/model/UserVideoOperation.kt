package com.sy.westudy.live.model

/**
 * 用户对单个视频的操作
 */
data class UserVideoOperation(
    val refreshStrategy: RefreshStrategy,
    val videoOperation: VideoOperation,
    val userId: Long = -1
)
