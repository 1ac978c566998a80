/*
 * Holds one room row; omitted constructor arguments default to zero, null, or roomStatus 2.
 */
package com.sy.westudy.live.bean

data class MyPublisherRoomItem(
    val roomId: Long = 0,
    val roomName: String? = null,
    val roomAvatar: String? = null,
    val lastTime: String? = null,
    val times: Int = 0,
    val durationMinutes: Long = 0,
    val roomStatus: Int = 2
)
