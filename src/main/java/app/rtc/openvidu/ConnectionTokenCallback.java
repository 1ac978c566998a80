/*
 * Handles the result of an asynchronous OpenVidu connection-token request: a token goes to the
 * supplied callback, while a failure is logged and passed with its message to the owning
 * OpenViduWebSocket's reJoinChannel.
 */
package app.rtc.openvidu;

import android.util.Log;

import kotlin.Unit;

import openvidu.capture.OpenViduHttpClient;

import kotlin.jvm.functions.Function1;

public final class ConnectionTokenCallback extends OpenViduHttpClient.ApiCallback<String> {
    public final OpenViduWebSocket openViduWebSocket;
    public final Function1<String, Unit> callback;

    public ConnectionTokenCallback(OpenViduWebSocket openViduWebSocket, Function1<? super String, Unit> callback) {
        this.openViduWebSocket = openViduWebSocket;
        // The unchecked cast lets invoke take a String, which is all onSuccess ever passes.
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public void onSuccess(String token) {
        Log.d(openViduWebSocket.logTag2, "sessionsConnection token received");
        callback.invoke(token);
    }

    @Override
    public void onError(Throwable t) {
        Log.e(openViduWebSocket.logTag2, "Error POST /openvidu/api/sessions/SESSION_ID/connection", t);
        // String concatenation turns a null exception message into the text "null".
        openViduWebSocket.reJoinChannel("sessionsConnection - error:" + t.getMessage());
    }
}
