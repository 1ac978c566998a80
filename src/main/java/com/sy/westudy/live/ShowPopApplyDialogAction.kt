/*
 * A no-argument function that calls the activity's newPopApplyDialog on each invocation.
 */
package com.sy.westudy.live

internal class ShowPopApplyDialogAction(private val activity: OpenVideoActivityNewUIKotlin) :
    Function0<Unit> {
    override fun invoke() {
        activity.newPopApplyDialog()
    }
}
