/*
 * SDP observer for PeerConnection.setLocalDescription that, once the description is applied,
 * passes the description it was built with to the callback, because onSetSuccess itself carries no
 * data.
 */
package app.rtc.openvidu;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.webrtc.SessionDescription;

import com.sy.westudy.live.openvidunewapi.model.CustomSdpObserver;

public final class SetLocalObserver extends CustomSdpObserver {
    public final Function1<SessionDescription, Unit> callback;
    /**
     * Must be the same description that was passed to setLocalDescription, or the callback would
     * report a different SDP than the one applied.
     */
    public final SessionDescription description;

    public SetLocalObserver(String str, Function1<? super SessionDescription, Unit> function1, SessionDescription sessionDescription) {
        super(str);
        this.callback = (Function1<SessionDescription, Unit>) function1;
        this.description = sessionDescription;
    }

    @Override
    public void onSetSuccess() {
        super.onSetSuccess();
        this.callback.invoke(this.description);
    }
}
