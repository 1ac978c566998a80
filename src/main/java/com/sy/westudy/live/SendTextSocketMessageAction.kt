/*
 * Puts msg and the view model's userId and roomId into one JSON object, then pushes it over the
 * activity's message socket.
 */
package com.sy.westudy.live

import org.json.JSONException
import org.json.JSONObject

/**
 * 通过消息socket发送文本消息
 */
class SendTextSocketMessageAction(
    private val msg: String,
    private val activity: OpenVideoActivityNewUIKotlin
) : Function0<Unit>  {
    override fun invoke() {
        // 使用JSONObject
        val jsonObject = JSONObject()

        // If a put throws, the error is printed, and the keys added so far are still sent.
        try {

            jsonObject.put("connectType", "app")
            jsonObject.put("type", 300)
            // 用户发送的消息
            jsonObject.put("message", msg)
            // 用户
            jsonObject.put("fromUserId", activity.viewModel.userId)
            // 房间
            jsonObject.put("toId", activity.viewModel.roomId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }


        // If there is no socket, or it is closed, the message is dropped silently, with no queue
        // or retry.
        if (activity.liveMessageSocket != null && activity.liveMessageSocket!!.isOpen()) {
            activity.liveMessageSocket!!.send(jsonObject.toString())
        }
    }
}
