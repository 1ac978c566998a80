package com.sy.westudy.live.model

/**
 * Three storage figures. used is stored as given, not computed from the others.
 */
data class SystemStorageInfo(
    val total: Long,      // 总空间
    val available: Long,  // 可用空间
    val used: Long        // 已用空间
)
