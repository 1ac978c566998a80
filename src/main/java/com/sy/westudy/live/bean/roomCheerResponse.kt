/*
 * Status-only response; isSuccess is true only when code equals 0.
 */
package com.sy.westudy.live.bean

data class roomCheerResponse(
    val code: Int,       // 状态码
    val message: String // 消息内容

) {
    val isSuccess: Boolean
        get() = code == 0  // 0 表示成功
}
