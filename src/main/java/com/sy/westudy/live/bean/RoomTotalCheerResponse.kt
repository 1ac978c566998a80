/*
 * Response carrying one integer total; every field is required, with no defaults.
 */
package com.sy.westudy.live.bean

data class RoomTotalCheerResponse(
    val code: Int,       // 状态码
    val message: String, // 状态消息
    val data: Int        // 整数数据
)
