package com.sy.westudy.live

/**
 * 停止播放视频确认框的空回调
 */
class StopVideoDialogAction : Function0<Unit> {
    /**
     * Invoking this has no effect and just returns Unit.
     */
    override fun invoke() {
    }
}
