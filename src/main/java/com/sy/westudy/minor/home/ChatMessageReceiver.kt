/*
 * Passes the "message" string extra from each received broadcast to MessageManagerService as a
 * WebSocket message. The extra may be null.
 */
package com.sy.westudy.minor.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.sy.westudy.live.service.MessageManagerService

class ChatMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val message = intent.getStringExtra("message")
        MessageManagerService.onWebSocketMessageReceived(message)
    }
}
