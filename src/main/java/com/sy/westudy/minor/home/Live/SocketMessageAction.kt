/*
 * Builds a type 300 JSON message from the text and the activity's user and room ids, then sends it
 * over the live message socket.
 */
package com.sy.westudy.minor.home.Live

import org.json.JSONException
import org.json.JSONObject

internal class SocketMessageAction(
    private val msg: String?,
    private val activity: MinorOpenVideoActivityKotlin
) : Function0<Unit> {
    override fun invoke() {
        val param = JSONObject()
        try {
            param.put("connectType", "app")
            param.put("type", 300)
            param.put("message", msg)
            param.put("fromUserId", activity.viewModel.userId)
            param.put("toId", activity.viewModel.roomId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val socket = activity.liveMessageSocket
        // If the socket is null or not open, the message is dropped with no notice or retry.
        if (socket != null && socket.isOpen()) {
            socket.send(param.toString())
        }
    }
}
