/*
 * Values a caller picks to redraw one list or both.
 */
package com.sy.westudy.live.model

/**
 * What a room refresh redraws: the online list, the video list, or both.
 */
enum class RefreshStrategy {
    REFRESH_ONLINE_LIST, REFRESH_VIDEO_LIST, REFRESH_ONLINE_AND_VIDEO_LIST
}
