/*
 * Runs once an answer has been created: it hands the answer to WebRtcManager.setLocalDescription
 * along with the peer connection and success callback captured at construction. This way the
 * caller's callback receives the answer only after it has been applied as the local description.
 * WebRtcManager.createSubscribingAnswer builds one of these for each subscribe.
 */
package app.rtc.openvidu;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public final class AnswerSetLocalAction
extends Lambda
implements Function1 {
    public final PeerConnection $peerConnection;
    public final Function1<SessionDescription, Unit> $onSetSuccess;
    public final WebRtcManager this$0;

    public AnswerSetLocalAction(WebRtcManager webRtcManager, PeerConnection peerConnection, Function1<? super SessionDescription, Unit> function1) {
        super(1);
        this.this$0 = webRtcManager;
        this.$peerConnection = peerConnection;
        this.$onSetSuccess = (Function1<SessionDescription, Unit>) function1;
    }

    public final void applyLocalDescription(@NotNull SessionDescription sessionDescription) {
        Intrinsics.checkNotNullParameter(sessionDescription, "spd2");
        this.this$0.setLocalDescription("setLocalDescription", this.$peerConnection, sessionDescription, this.$onSetSuccess);
    }

    @Override
    public Object invoke(Object object) {
        // This is the untyped entry point the answer observer calls; an argument that is not a
        // SessionDescription fails the cast with ClassCastException.
        this.applyLocalDescription((SessionDescription)object);
        return Unit.INSTANCE;
    }
}
