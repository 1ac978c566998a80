/*
 * A singleton function over an anchor view, a chat message and its position, whose invoke has no
 * effect.
 */
package com.sy.westudy.live

import android.view.View
import com.sy.westudy.live.bean.ChatMessage

internal object ChatMessageMenuHandler :
    (View, ChatMessage, Int) -> Unit {

    override fun invoke(anchorView: View, message: ChatMessage, position: Int) {
    }
}
