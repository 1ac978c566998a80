/*
 * Two values that tell list code where a row's video came from.
 */
package com.sy.westudy.live.model

/**
 * Kind of a row in the video list: a recent (server) video or a local FFmpeg video.
 */
enum class VideoItemModelType {
    Recent, FVideo
}
