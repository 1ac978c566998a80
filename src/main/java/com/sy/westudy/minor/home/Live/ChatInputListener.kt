/*
 * Connects the chat dialog's events to the minor-room activity: it opens the keyboard, sends the
 * typed text and closes the dialog.
 */
package com.sy.westudy.minor.home.Live

import android.widget.EditText
import com.sy.westudy.widgets.LiveRoomChatDialog

/**
 * Chat input of the minor room: raises the keyboard, sends the text to the room and closes the
 * dialog.
 */
internal class ChatInputListener(private val activity: MinorOpenVideoActivityKotlin) :
    LiveRoomChatDialog.ChatListener {
    override fun initialize(editText: EditText) {
        // The keyboard is requested 300 ms later, on the field's own message queue, instead of at
        // once.
        editText.postDelayed({ activity.showIME(editText) }, 300L)
    }

    override fun sendChat(text: String?) {
        // Empty text is not sent; the dialog closes either way.
        if (!text.isNullOrEmpty()) {
            activity.sendTextSocketMessage(text)
        }
        // chatDialog may be null, in which case nothing is dismissed.
        activity.chatDialog?.dismiss()
    }

    /**
     * Cancelling keeps nothing; the typed text is dropped.
     */
    override fun cancel(text: String?) {
    }
}
