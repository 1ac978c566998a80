/*
 * Wraps a Java-WebSocket client for live-room messaging and logs each connection event under the
 * "LiveMessageSocket" tag; received text is only logged and is not parsed or passed on. Outgoing
 * text goes through send, which checks the connection state first, so text sent before the
 * handshake completes or after close is logged as dropped.
 */
package com.sy.westudy.live.socket;

import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;

import org.java_websocket.handshake.ServerHandshake;

public class LiveMessageSocket extends WebSocketClient {
    public LiveMessageSocket(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onMessage(String message) {
        Log.d("LiveMessageSocket", "onMessage");
    }

    @Override
    public void onOpen(ServerHandshake handshakeData) {
        Log.d("LiveMessageSocket", "onOpen");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d("LiveMessageSocket", "onClose, code:" + code + ", reason:" + reason + ", remote:" + remote);
    }

    @Override
    public void onError(Exception ex) {
        Log.d("LiveMessageSocket", "onError", ex);
    }

    @Override
    public void send(String text) {
        if (isOpen()) {
            Log.d("LiveMessageSocket", "send=>" + text);
            super.send(text);
        } else {
            Log.w("LiveMessageSocket", "WebSocket not connected, message dropped: " + text);
        }
    }
}
