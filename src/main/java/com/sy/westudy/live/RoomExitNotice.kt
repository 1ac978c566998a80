/*
 * Immutable value describing a room exit: which room, why, when, and any detail text.
 */
package com.sy.westudy.live

data class RoomExitNotice(
    val roomId: Int,
    val roomName: String,
    val reason: RoomExitReason,
    val timeMillis: Long,
    val timeText: String,
    val detail: String
)
