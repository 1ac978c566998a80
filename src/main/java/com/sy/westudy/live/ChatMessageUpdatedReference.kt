/*
 * Wraps the activity as a one-argument function that hands each string to its
 * onChatMessageUpdated.
 */
package com.sy.westudy.live

private class ChatMessageUpdatedReference(private val receiver: PrivateOpenViduActivityNewUIKt) :
    kotlin.jvm.functions.Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.onChatMessageUpdated(p1)
    }
}
