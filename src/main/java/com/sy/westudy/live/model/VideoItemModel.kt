/*
 * Holds one list entry, either a recent video or a processing state, and getStartTime returns -1
 * whenever that kind's data is missing.
 */
package com.sy.westudy.live.model

import com.sy.westudy.live.bean.RecentVideo

data class VideoItemModel (
    val type: VideoItemModelType,
    val recentVideo: RecentVideo? = null,
    val fVideoState: FVideoProcessState? = null
) {
    fun getStartTime(): Long {
        if (type == VideoItemModelType.Recent) {
            val video = recentVideo ?: return -1
            // Recent entries use the video's localId as their start time value.
            return video.localId
        }
        if (type == VideoItemModelType.FVideo) {
            return fVideoState?.config?.startTime ?: -1
        }
        return -1
    }
}
