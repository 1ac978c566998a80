/*
 * Wraps exitActivity as a Function0; each invoke calls it again.
 */
package com.sy.westudy.live

// Exits the activity.
internal class ExitActivityAction(
    private val activity: OpenVideoActivityKotlin,
) : Function0<Unit> {
    override fun invoke() { activity.exitActivity() }
}
