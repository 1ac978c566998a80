package com.sy.westudy.live

// Shows the apply-mic popup on the activity.
internal class NewPopApplyDialogAction(
    private val activity: OpenVideoActivityKotlin,
) : Function0<Unit> {
    /**
     * Each invoke reopens the apply popup on the same captured activity.
     */
    override fun invoke() { activity.newPopApplyDialog() }
}
