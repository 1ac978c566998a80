package com.sy.westudy.live

// Empty action used by stopVideoDialog.
internal object StopVideoDialogAction : Function0<Unit> {
    /**
     * Stateless singleton shared by every caller; invoking it does nothing.
     */
    override fun invoke() {}
}
