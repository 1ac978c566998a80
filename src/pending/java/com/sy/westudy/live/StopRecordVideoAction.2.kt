package com.sy.westudy.live

/**
 * 结束录制视频时的空回调
 */
class StopRecordVideoAction: Function0<Unit> {
    /**
     * Invoking this has no effect; it only fills the Function0 type.
     */
    override fun invoke() {
    }
}
