package com.sy.westudy.live.bean

/**
 * 初始化分片上传响应数据模型
 */
data class InitMultipartUploadResponse(
    val code: Int = 0,               // 状态码
    val message: String = "",        // 提示信息
    val data: InitMultipartUpload? = null  // 上传初始化核心信息
)
