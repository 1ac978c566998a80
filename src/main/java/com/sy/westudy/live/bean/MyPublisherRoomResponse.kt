/*
 * Response envelope for a room page; code defaults to -1, data to null.
 */
package com.sy.westudy.live.bean

data class MyPublisherRoomResponse(
    val code: Int = -1,
    val message: String? = null,
    val data: MyPublisherRoomPage? = null
)
