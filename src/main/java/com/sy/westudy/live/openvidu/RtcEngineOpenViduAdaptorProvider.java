/*
 * Static pass-through to RtcEngineOpenViduAdaptorImpl. Both getters read its state on every call,
 * so nothing is cached in this class.
 */
package com.sy.westudy.live.openvidu;

import org.webrtc.EglBase;

/**
 * Static entry point to the legacy engine (like RtcOpenViduManagerProvider for the current one):
 * it hands out the engine that RtcEngineOpenViduAdaptorImpl.create made, and its EGL context.
 */
public final class RtcEngineOpenViduAdaptorProvider {

    /**
     * Private constructor, because the class holds only static methods.
     */
    private RtcEngineOpenViduAdaptorProvider() {
    }

    /**
     * Null until RtcEngineOpenViduAdaptorImpl.create has run.
     */
    public static RtcEngineOpenViduAdaptor getCurrentInstance() {
        return RtcEngineOpenViduAdaptorImpl.getCurrentInstance();
    }

    public static EglBase.Context getEglBaseContext() {
        return RtcEngineOpenViduAdaptorImpl.getEglBaseContext();
    }
}
