package com.sy.westudy.live.bean

/**
 * Every field is non-null with no default; the counts are Int and the times Long.
 */
data class UserCheersData(
    val userId: Long, // 用户 ID
    val cheerSend: Int, // 发送数
    val cheerReceive: Int, // 收到数
    val lastSendTime: Long, // 上次发送时间
    val lastReceiveTime: Long // 上次接收时间
)
