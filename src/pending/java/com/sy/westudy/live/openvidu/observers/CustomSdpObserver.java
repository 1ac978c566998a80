/*
 * Logs each result of SDP create and set operations at debug level. Each log line carries a tag
 * built from the given class name and the user id. No callback changes any state or passes the
 * description on.
 */
package com.sy.westudy.live.openvidu.observers;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * customized webrtc SdpObserver
 */
public class CustomSdpObserver implements SdpObserver {
    private String tag;
    private Long userId;

    public CustomSdpObserver(String className, Long userId) {
        this.tag = "WS-SdpObserver-" + className;
        this.userId = userId;
    }

    /**
     * Every callback goes through here, so every log line begins with the user id.
     */
    private void log(String message) {
        Log.d(tag, "userId:" + userId + ", " + message);
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        log("onCreateSuccess ");
    }

    @Override
    public void onSetSuccess() {
        log("onSetSuccess ");
    }

    @Override
    public void onCreateFailure(String s) {
        log("onCreateFailure " + s);
    }

    @Override
    public void onSetFailure(String s) {
        log("onSetFailure " + s);
    }

}
