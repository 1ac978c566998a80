/*
 * Connects the room chat dialog to the activity: it opens the keyboard on start, sends non-empty
 * text over the socket and then closes the dialog.
 */
package com.sy.westudy.live

import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.sy.westudy.widgets.LiveRoomChatDialog

internal class OpenVideoChatListener(private val activity: OpenVideoActivityNewUIKotlin) :
    LiveRoomChatDialog.ChatListener {
    override fun initialize(editText: EditText) {
        // The keyboard is shown 300 ms later through the edit text's message queue, not at once.
        editText.postDelayed({ activity.showIME(editText) }, 300L)
    }

    override fun sendChat(text: String?) {
        // Whitespace-only text passes this check, and the dialog closes whether or not anything
        // was sent.
        if (text != null && text != "") {
            activity.sendTextSocketMessage(text)
        }
        if (activity.liveRoomChatDialog != null) {
            (activity.liveRoomChatDialog as DialogFragment).dismiss()
        }
    }

    override fun cancel(text: String?) {
        // No-op
    }
}
