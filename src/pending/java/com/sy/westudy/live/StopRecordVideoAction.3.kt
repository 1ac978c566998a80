package com.sy.westudy.live

/**
 * Stateless no-op action, shared as a single instance.
 */
private object StopRecordVideoAction: () -> Unit {
    override fun invoke() {

    }
}
