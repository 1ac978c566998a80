/*
 * Connects the chat dialog to the activity: it shows the keyboard for the input field, sends text
 * over the activity's socket and closes the dialog.
 */
package com.sy.westudy.live

import android.widget.EditText
import com.sy.westudy.widgets.LiveRoomChatDialog

internal class ChatInputDialogListener constructor(
    private val activity: PrivateOpenViduActivityNewUIKt
) : LiveRoomChatDialog.ChatListener {

    override fun initialize(inputField: EditText) {
        inputField.postDelayed({ activity.showIME(inputField) }, 300L)
    }

    override fun sendChat(message: String?) {
        // Only null and the empty string are skipped, so a blank message such as " " is still
        // sent.
        if (message != null && message != "") {
            activity.sendTextSocketMessage(message)
        }
        activity.liveRoomChatDialog?.dismiss()
    }

    override fun cancel(message: String?) {
    }
}
