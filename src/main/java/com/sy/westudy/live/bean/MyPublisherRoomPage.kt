/*
 * Holds one page of room items; last defaults to true.
 */
package com.sy.westudy.live.bean

data class MyPublisherRoomPage(
    val content: List<MyPublisherRoomItem>? = null,
    val last: Boolean = true,
    val number: Int = 0,
    val totalElements: Long = 0
)
