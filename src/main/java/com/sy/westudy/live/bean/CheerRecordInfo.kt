package com.sy.westudy.live.bean

//点赞
data class CheerRecordInfo(
    val id: Long,
    val liveRoomId: Long,
    val fromUserId: Long,
    val toUserId: Long,
    val interactType: Int,
    val status: Int,
    val createTime: String,
    val updateTime: String,
    val senderUsername: String,
    val receiverUsername: String,
    val fromUserAvatarUrl: String,
    val toUserAvatarUrl: String
)
