/*
 * Drives WebRTC signaling for a media session by building the factory and ICE configuration, then
 * chaining asynchronous SDP steps through observer callbacks. To publish, createPublishOffer
 * creates a send-only offer, applies it locally and hands it to the caller; setRemoteAnswer then
 * applies the peer's answer. To subscribe, createSubscribingAnswer applies the remote offer,
 * creates an answer, applies that locally and passes it on. saveIceCandidate queues early ICE
 * candidates on the PeerConnectionHolder, and addPendingIceCandidates later flushes them. The
 * restart methods repeat the publish exchange with an ICE restart.
 */
package app.rtc.openvidu;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;

import app.rtc.PeerConnectionHolder;

import com.sy.westudy.live.openvidunewapi.model.SessionData;

public final class WebRtcManager {

    @NotNull
    public final String tag = "WebRtcManager";

    /**
     * Puts the TURN server with its credentials first and the STUN server second; the logs show
     * the URLs and the username but never the password.
     */
    @NotNull
    public PeerConnection.RTCConfiguration createRtcConfiguration(@NotNull SessionData sessData) {
        Intrinsics.checkNotNullParameter(sessData, "sessData");
        Log.i(tag, "TURN 服务器: " + sessData.getTurnURL());
        Log.i(tag, "TURN 用户名: " + sessData.getTurnUserName());
        Log.i(tag, "STUN 服务器: " + sessData.getStunURL());

        List<PeerConnection.IceServer> iceServers = new ArrayList();
        PeerConnection.IceServer turnServer = PeerConnection.IceServer.builder(sessData.getTurnURL())
                .setUsername(sessData.getTurnUserName())
                .setPassword(sessData.getTurnPassword())
                .createIceServer();
        Intrinsics.checkNotNullExpressionValue(turnServer, "builder(sessData.turnURL…ssword).createIceServer()");
        iceServers.add(turnServer);
        // STUN needs no credentials, so only the URL is set.
        PeerConnection.IceServer stunServer = PeerConnection.IceServer.builder(sessData.getStunURL()).createIceServer();
        Intrinsics.checkNotNullExpressionValue(stunServer, "builder(sessData.stunURL).createIceServer()");
        iceServers.add(stunServer);

        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        // TCP candidates stay allowed so a connection can still form where UDP is blocked, and
        // MAXBUNDLE carries all media over one transport.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE;
        // Continual gathering keeps producing candidates after the first offer or answer, which is
        // why candidate handling must cope with any signaling state.
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        // Unified Plan is required for the addTransceiver calls made by addReceiveOnlyTransceiver
        // and addSendOnlyTransceiver.
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        return rtcConfig;
    }

    @NotNull
    public PeerConnectionFactory initPeerConnectionFactory(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Global initialization has to run before the builder creates a factory; every call to
        // this method repeats it.
        PeerConnectionFactory.InitializationOptions.Builder optionsBuilder = PeerConnectionFactory.InitializationOptions.builder(context);
        optionsBuilder.setEnableInternalTracer(true);
        PeerConnectionFactory.initialize(optionsBuilder.createInitializationOptions());

        PeerConnectionFactory.Options factoryOptions = new PeerConnectionFactory.Options();
        SoftwareVideoEncoderFactory videoEncoderFactory = new SoftwareVideoEncoderFactory();
        // The factory uses only software video codecs, together with default factory options.
        SoftwareVideoDecoderFactory videoDecoderFactory = new SoftwareVideoDecoderFactory();

        PeerConnectionFactory peerConnectionFactory = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(videoEncoderFactory)
                .setVideoDecoderFactory(videoDecoderFactory)
                .setOptions(factoryOptions)
                .createPeerConnectionFactory();

        Log.d(tag, "initPeerConnectionFactory: WebRtcMgr initialize peerConnectionFactory:" + peerConnectionFactory);

        Intrinsics.checkNotNullExpressionValue(peerConnectionFactory, "peerConnectionFactory");
        return peerConnectionFactory;
    }

    /**
     * Returns at once; the callback runs later, and only if creation succeeds.
     */
    public void createAnswer(String str, PeerConnection peerConnection, MediaConstraints mediaConstraints, Function1<? super SessionDescription, Unit> callback) {
        CreateAnswerObserver observer = new CreateAnswerObserver(str, callback);
        peerConnection.createAnswer(observer, mediaConstraints);
    }

    /**
     * The callback runs only after the description is applied, and it may be null.
     */
    public void setRemoteDescription(String str, PeerConnection peerConnection, SessionDescription sessionDescription, Function0<Unit> onSetSuccessCallback) {
        SetRemoteObserver observer = new SetRemoteObserver(str, onSetSuccessCallback);
        peerConnection.setRemoteDescription(observer, sessionDescription);
    }

    /**
     * On success the callback receives the same description that was applied, so callers can send
     * it to the other side.
     */
    public void setLocalDescription(String str, PeerConnection peerConnection, SessionDescription sessionDescription, Function1<? super SessionDescription, Unit> callback) {
        SetLocalObserver observer = new SetLocalObserver(str, callback, sessionDescription);
        peerConnection.setLocalDescription(observer, sessionDescription);
    }

    /**
     * Wraps the peer's answer text as an ANSWER and applies it with no follow-up step, because
     * mask 8 forces the callback to null.
     */
    public void setRemoteAnswer(@NotNull PeerConnection peerConnection, @NotNull final String sdpAnswer) {
        Intrinsics.checkNotNullParameter(peerConnection, "peerConnection");
        Intrinsics.checkNotNullParameter(sdpAnswer, "sdpAnswer");
        SessionDescription spd = new SessionDescription(SessionDescription.Type.ANSWER, sdpAnswer);
        setRemoteDescription$default(this, "setRemoteDescription", peerConnection, spd, null, 8, null);
    }

    /**
     * Answers an incoming offer in three asynchronous steps: apply the offer remotely, then create
     * an answer, then apply that answer locally through AnswerSetLocalAction. After the last step
     * onSetSuccess receives the answer. Each step starts only from the previous step's success
     * callback.
     */
    public void createSubscribingAnswer(@NotNull final PeerConnection peerConnection, @NotNull String sdpOffer, @NotNull final Function1<? super SessionDescription, Unit> onSetSuccess) {
        Intrinsics.checkNotNullParameter(peerConnection, "peerConnection");
        Intrinsics.checkNotNullParameter(sdpOffer, "sdpOffer");
        Intrinsics.checkNotNullParameter(onSetSuccess, "onSetSuccess");
        final MediaConstraints mediaConstraints = new MediaConstraints();
        // Both receive flags are true so the answer accepts the offered audio and video.
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveVideo", "true"));
        SessionDescription sdpShared = new SessionDescription(SessionDescription.Type.OFFER, sdpOffer);
        setRemoteDescription("setRemoteDescription", peerConnection, sdpShared, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                createAnswer("createAnswerSubscribing", peerConnection, mediaConstraints,
                        new AnswerSetLocalAction(WebRtcManager.this, peerConnection, onSetSuccess));
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * A null connection is ignored; otherwise a transceiver is added that only receives media of
     * the given type, so audio or video can arrive without anything being sent.
     */
    public void addReceiveOnlyTransceiver(@Nullable PeerConnection peerConnection, @NotNull MediaStreamTrack.MediaType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        if (peerConnection == null) {
            return;
        }
        peerConnection.addTransceiver(type, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
    }

    public void addSendOnlyTransceiver(@Nullable PeerConnection peerConnection, @Nullable MediaStreamTrack mediaStreamTrack) {
        // Does nothing unless both the connection and the track are present; the track is sent but
        // nothing is received on this transceiver.
        if (peerConnection != null && mediaStreamTrack != null) {
            peerConnection.addTransceiver(mediaStreamTrack, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.SEND_ONLY));
        }
    }

    /**
     * Creates an offer, applies it as the local description and then passes it to onSetSuccess;
     * both receive flags are false because publishing only sends media.
     */
    public void createPublishOffer(@NotNull final PeerConnection peerConnection, @NotNull final Function1<? super SessionDescription, Unit> onSetSuccess) {
        Intrinsics.checkNotNullParameter(peerConnection, "peerConnection");
        Intrinsics.checkNotNullParameter(onSetSuccess, "onSetSuccess");
        final MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveAudio", "false"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveVideo", "false"));
        createOffer("createOffer", peerConnection, mediaConstraints, new Function1<SessionDescription, Unit>() {
            public final void applyLocalDescription(@NotNull SessionDescription spd) {
                Intrinsics.checkNotNullParameter(spd, "spd");
                access$setLocalDescription(WebRtcManager.this, "setLocalDescription", peerConnection, spd, onSetSuccess);
            }

            @Override
            public Unit invoke(SessionDescription sessionDescription) {
                applyLocalDescription(sessionDescription);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Adds the queued candidates to the connection and removes each one from the holder's list as
     * it goes, so a second call never adds the same candidate twice. The list must support
     * Iterator.remove. With no connection the queue is left untouched.
     */
    public void addPendingIceCandidates(@NotNull PeerConnectionHolder participant) {
        Intrinsics.checkNotNullParameter(participant, "participant");
        final PeerConnection peerConnection = participant.getPeerConnection();
        if (peerConnection == null) {
            return;
        }
        List<IceCandidate> candidates = participant.getIceCandidates();
        Iterator<IceCandidate> iterator = candidates.iterator();
        while (iterator.hasNext()) {
            IceCandidate candidate = iterator.next();
            peerConnection.addIceCandidate(candidate);
            iterator.remove();
        }
    }

    /**
     * Adds a candidate at once only when the connection is STABLE and already has a remote
     * description. In other open states, or when the state is null, the candidate is queued on the
     * holder; on CLOSED it is logged and dropped. For example, after a publish offer is set
     * locally the state is HAVE_LOCAL_OFFER until the answer arrives, so candidates received in
     * between reach the default case and are queued.
     */
    public void saveIceCandidate(@NotNull PeerConnectionHolder participant, @NotNull IceCandidate iceCandidate) {
        Intrinsics.checkNotNullParameter(participant, "participant");
        Intrinsics.checkNotNullParameter(iceCandidate, "iceCandidate");
        PeerConnection peerConnection = participant.getPeerConnection();
        // Throws NullPointerException if the holder has no connection, unlike
        // addPendingIceCandidates, which simply returns.
        Intrinsics.checkNotNull(peerConnection);
        PeerConnection.SignalingState signalingState = peerConnection.signalingState();
        if (signalingState == null) {
            participant.getIceCandidates().add(iceCandidate);
            return;
        }
        // States not listed in WhenMappings map to 0 and take the default case.
        switch (WhenMappings.$EnumSwitchMapping$0[signalingState.ordinal()]) {
            case 1: {
                SessionDescription sessionDescription = peerConnection.getRemoteDescription();
                if (sessionDescription == null) {
                    participant.getIceCandidates().add(iceCandidate);
                } else {
                    PeerConnection currentConnection = participant.getPeerConnection();
                    if (currentConnection != null) {
                        currentConnection.addIceCandidate(iceCandidate);
                    }
                }
                break;
            }
            case 2: {
                Log.e("saveIceCandidate error", "PeerConnection object is closed");
                break;
            }
            default: {
                participant.getIceCandidates().add(iceCandidate);
                break;
            }
        }
    }

    /**
     * Returns at once; function1 receives the offer only if creation succeeds.
     */
    public void createOffer(final String str, PeerConnection peerConnection, MediaConstraints mediaConstraints, final Function1<? super SessionDescription, Unit> function1) {
        CreateOfferObserver observer = new CreateOfferObserver(str, function1);
        peerConnection.createOffer(observer, mediaConstraints);
    }

    /**
     * Same step as setRemoteAnswer under a different observer label; it completes the exchange
     * begun by createRestartOffer.
     */
    public void setRestartRemoteAnswer(@NotNull PeerConnection peerConnection, @NotNull String sdpAnswer) {
        Intrinsics.checkNotNullParameter(peerConnection, "peerConnection");
        Intrinsics.checkNotNullParameter(sdpAnswer, "sdpAnswer");
        SessionDescription spd = new SessionDescription(SessionDescription.Type.ANSWER, sdpAnswer);
        setRemoteDescription$default(this, "remoteSetRemoteDesc", peerConnection, spd, null, 8, null);
    }

    /**
     * Like createPublishOffer, but the receive flags are true and IceRestart is set, so the new
     * offer carries fresh ICE credentials and gathering starts over. The offer is applied locally
     * and then passed to onSetSuccess.
     */
    public void createRestartOffer(@NotNull final PeerConnection peerConnection, @NotNull final Function1<? super SessionDescription, Unit> onSetSuccess) {
        Intrinsics.checkNotNullParameter(peerConnection, "peerConnection");
        Intrinsics.checkNotNullParameter(onSetSuccess, "onSetSuccess");
        final MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveVideo", "true"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
        createOffer("remoteOfferSdp", peerConnection, mediaConstraints, new Function1<SessionDescription, Unit>() {
            public final void applyLocalDescription(@NotNull SessionDescription sdp) {
                Intrinsics.checkNotNullParameter(sdp, "sdp");
                access$setLocalDescription(WebRtcManager.this, "remoteSetLocalDesc", peerConnection, sdp, onSetSuccess);
            }

            @Override
            public Unit invoke(SessionDescription sessionDescription) {
                applyLocalDescription(sessionDescription);
                return Unit.INSTANCE;
            }
        });
    }

    // Maps signaling states to the cases used in saveIceCandidate.
    public static final class WhenMappings {
        /**
         * Indexed by SignalingState ordinal: STABLE maps to 1, CLOSED maps to 2, and every other
         * state stays 0.
         */
        public static final int[] $EnumSwitchMapping$0;

        static {
            int[] mapping = new int[PeerConnection.SignalingState.values().length];
            $EnumSwitchMapping$0 = mapping;
            // If a constant is missing from the enum at runtime, its entry stays 0 instead of
            // failing class initialization.
            try {
                mapping[PeerConnection.SignalingState.STABLE.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $EnumSwitchMapping$0[PeerConnection.SignalingState.CLOSED.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
            }
        }
    }

    /**
     * Static forwarder to createAnswer, with the instance passed explicitly.
     */
    public static void access$createAnswer(WebRtcManager webRtcManager, String str, PeerConnection peerConnection, MediaConstraints mediaConstraints, Function1<? super SessionDescription, Unit> callback) {
        webRtcManager.createAnswer(str, peerConnection, mediaConstraints, callback);
    }

    // Applies the default null callback when bit 8 of the mask is set.
    public static void setRemoteDescription$default(WebRtcManager webRtcManager, String str, PeerConnection peerConnection, SessionDescription sessionDescription, Function0 function0, int i, Object obj) {
        // Any mask without that bit keeps the passed callback; both remote-answer callers pass 8,
        // so their SetRemoteObserver runs nothing after success.
        if ((i & 8) != 0) {
            function0 = null;
        }
        webRtcManager.setRemoteDescription(str, peerConnection, sessionDescription, function0);
    }

    /**
     * Static forwarder through which the offer callbacks reach setLocalDescription.
     */
    public static void access$setLocalDescription(WebRtcManager webRtcManager, String str, PeerConnection peerConnection, SessionDescription sessionDescription, Function1<? super SessionDescription, Unit> callback) {
        webRtcManager.setLocalDescription(str, peerConnection, sessionDescription, callback);
    }
}
