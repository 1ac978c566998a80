// Stand-in for the app's own EGL holder in package org.webrtc (in no WebRTC artifact): one shared EglBase of stream-webrtc-android, made on first use.
package org.webrtc;

import android.util.Log;

public final class EngineProvider {
    private static final EngineProvider INSTANCE = new EngineProvider();

    private EglBase eglBase;

    private EngineProvider() {
    }

    public static EngineProvider getInstance() {
        return INSTANCE;
    }

    /** Null where this host has no EGL to make one with. */
    public synchronized EglBase.Context getEglBaseContext() {
        if (eglBase == null) {
            try {
                eglBase = EglBase.create();
            } catch (RuntimeException | LinkageError e) {
                Log.w("EngineProvider", "no EGL on this host", e);
                return null;
            }
        }
        return eglBase.getEglBaseContext();
    }
}
