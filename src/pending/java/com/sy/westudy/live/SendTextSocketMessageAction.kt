package com.sy.westudy.live

import com.sy.westudy.live.socket.LiveMessageSocket
import org.json.JSONException
import org.json.JSONObject

// Sends a text message to the room over the live socket when it is open.
internal class SendTextSocketMessageAction(
    private val msg: String,
    private val activity: OpenVideoActivityKotlin,
) : Function0<Unit> {
    override fun invoke() {
        val data = JSONObject()
        try {
            data.put("connectType", "app")
            data.put("type", 300)
            data.put("message", msg)
            data.put("fromUserId", activity.viewModel.userId)
            data.put("toId", activity.viewModel.roomId)
        } catch (e: JSONException) {
            // A failed put is only printed; sending continues with the fields set so far.
            e.printStackTrace()
        }
        // With a null or closed socket the message is dropped, not queued.
        activity.liveMessageSocket?.let { liveMessageSocket: LiveMessageSocket? ->
            if (liveMessageSocket!!.isOpen) {
                liveMessageSocket.send(data.toString())
            }
        }
    }
}
