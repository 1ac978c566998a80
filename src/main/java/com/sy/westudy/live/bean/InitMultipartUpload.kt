/*
 * Every field has a default, so it can be built with no arguments.
 */
package com.sy.westudy.live.bean

data class InitMultipartUpload(
    val key: String = "",
    val uploadId: String = "",
    val tag: String = "",
    val partNumber: Int = 0,
    val videoUrl: String? = null
)
