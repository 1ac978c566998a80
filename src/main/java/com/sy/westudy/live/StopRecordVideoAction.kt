package com.sy.westudy.live

// Empty action used by stopRecordVideo.
internal object StopRecordVideoAction : Function0<Unit> {
    /**
     * Stateless singleton shared by every caller; invoking it does nothing.
     */
    override fun invoke() {}
}
