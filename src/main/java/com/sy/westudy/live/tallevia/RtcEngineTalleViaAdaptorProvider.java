package com.sy.westudy.live.tallevia;

import org.webrtc.EglBase;

/**
 * Static entry point to the legacy engine (like RtcTalleViaManagerProvider for the current one):
 * it hands out the engine that RtcEngineTalleViaAdaptorImpl.create made, and its EGL context.
 */
public final class RtcEngineTalleViaAdaptorProvider {

    private RtcEngineTalleViaAdaptorProvider() {
    }

    /**
     * Null until RtcEngineTalleViaAdaptorImpl.create has run.
     */
    public static RtcEngineTalleViaAdaptor getCurrentInstance() {
        return RtcEngineTalleViaAdaptorImpl.getCurrentInstance();
    }

    public static EglBase.Context getEglBaseContext() {
        return RtcEngineTalleViaAdaptorImpl.getEglBaseContext();
    }
}
