/*
 * SDP observer given to PeerConnection.createAnswer that forwards each successfully created answer
 * to a callback, which WebRtcManager uses to go on to setting the local description.
 */
package app.rtc.openvidu;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.webrtc.SessionDescription;

import com.sy.westudy.live.openvidunewapi.model.CustomSdpObserver;

public final class CreateAnswerObserver extends CustomSdpObserver {
    public final Function1<SessionDescription, Unit> callback;

    public CreateAnswerObserver(String str, Function1<? super SessionDescription, Unit> function1) {
        super(str);
        this.callback = (Function1<SessionDescription, Unit>) function1;
    }

    @Override
    public void onCreateSuccess(@NotNull SessionDescription sdp) {
        Intrinsics.checkNotNullParameter(sdp, "sdp");
        // Base handling runs first, then the answer goes to the callback; failures never reach the
        // callback here.
        super.onCreateSuccess(sdp);
        this.callback.invoke(sdp);
    }
}
