package com.sy.westudy.live

/**
 * Wraps the activity's switchLandscapeListener as a () -> Unit function object.
 */
private class SwitchLandscapeListenerAction(private val activity: PrivateOpenViduActivityKt) :
    () -> Unit {
    override fun invoke() {
        activity.switchLandscapeListener()
    }
}
