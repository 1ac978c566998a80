/*
 * Adapts a one-argument function so each chat message string is forwarded to the activity's
 * onChatMessageUpdated.
 */
package com.sy.westudy.minor.home.Live

internal class ChatMessageFunction(private val activity: MinorOpenVideoActivityKotlin) :
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        activity.onChatMessageUpdated(p1)
    }
}
