package app.rtc.tallevia;

import android.util.Log;

import kotlin.Unit;

import tallevia.capture.TalleViaHttpClient;

import kotlin.jvm.functions.Function1;

public final class ConnectionTokenCallback extends TalleViaHttpClient.ApiCallback<String> {
    public final TalleViaWebSocket talleViaWebSocket;
    public final Function1<String, Unit> callback;

    public ConnectionTokenCallback(TalleViaWebSocket talleViaWebSocket, Function1<? super String, Unit> callback) {
        this.talleViaWebSocket = talleViaWebSocket;
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public void onSuccess(String token) {
        Log.d(talleViaWebSocket.logTag2, "sessionsConnection token received");
        callback.invoke(token);
    }

    @Override
    public void onError(Throwable t) {
        Log.e(talleViaWebSocket.logTag2, "Error POST /tallevia/api/sessions/SESSION_ID/connection", t);
        talleViaWebSocket.reJoinChannel("sessionsConnection - error:" + t.getMessage());
    }
}
