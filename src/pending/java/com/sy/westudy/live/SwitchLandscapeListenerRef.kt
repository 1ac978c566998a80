package com.sy.westudy.live

// Reference to the activity's switchLandscapeListener().
internal class SwitchLandscapeListenerRef(
    private val receiver: OpenVideoActivityKotlin,
) : Function0<Unit> {
    /**
     * Each invoke calls switchLandscapeListener again on the same receiver.
     */
    override fun invoke() { receiver.switchLandscapeListener() }
}
