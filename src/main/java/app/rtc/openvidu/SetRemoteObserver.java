/*
 * SDP observer for PeerConnection.setRemoteDescription that runs an optional callback with no
 * arguments once the remote description is applied.
 */
package app.rtc.openvidu;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.sy.westudy.live.openvidunewapi.model.CustomSdpObserver;

public final class SetRemoteObserver extends CustomSdpObserver {
    public final Function0<Unit> callback;

    public SetRemoteObserver(String str, Function0<Unit> function0) {
        super(str);
        this.callback = function0;
    }

    @Override
    public void onSetSuccess() {
        super.onSetSuccess();
        Function0<Unit> function0 = this.callback;
        // The callback is null when the call comes through setRemoteDescription$default, as it
        // does for remote answers, so no further step follows.
        if (function0 != null) {
            function0.invoke();
        }
    }
}
