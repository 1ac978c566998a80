/*
 * Four states: not started, running, and one of two end results.
 */
package com.sy.westudy.live.model

/**
 * State of a recorded video's merge (FFmpeg) run.
 */
enum class FFmpegStatus {
    NotStarted, Running, Success, Failed
}
