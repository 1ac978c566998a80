package com.sy.westudy.live

/**
 * Stateless no-op action, shared as a single instance.
 */
private object StopVideoDialogAction: () -> Unit {
    override fun invoke() {

    }
}
