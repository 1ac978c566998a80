/*
 * Adapts a String-to-Unit function so each chat message reaches the activity's
 * onChatMessageUpdated.
 */
package com.sy.westudy.live

internal class ChatMessageUpdatedHandler(private val activity: OpenVideoActivityNewUIKotlin) :
    Function1<String, Unit> {
    override fun invoke(message: String) {
        activity.onChatMessageUpdated(message)
    }
}
