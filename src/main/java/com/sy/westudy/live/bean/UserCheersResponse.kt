/*
 * Response wrapping user cheer counts; data is nullable and has no default.
 */
package com.sy.westudy.live.bean

data class UserCheersResponse(
    val code: Int,       // 状态码
    val message: String, // 状态消息
    val data: UserCheersData? // 业务数据对象，可能为null
)
