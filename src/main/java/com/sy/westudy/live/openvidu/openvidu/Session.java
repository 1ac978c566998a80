/*
 * Manages the WebRTC side of one videoconference session: the constructor initializes WebRTC and
 * builds a peer connection factory with software video codecs, which every peer connection here is
 * created from. The local participant's connection sends media, and createLocalOffer produces the
 * offer that goes out over the signaling websocket. Each remote participant gets its own
 * connection that only receives media, and these are tracked in a map keyed by connection id. The
 * local participant and websocket must be set, and a remote participant added to the map, before
 * offers or remote connections are made. When ICE fails, the callbacks renegotiate or resubscribe,
 * and leaveSession disposes participants, then the factory, then the websocket.
 */
package com.sy.westudy.live.openvidu.openvidu;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorProvider;
import com.sy.westudy.live.openvidunewapi.model.PeerConnObserver;
import com.sy.westudy.live.openvidunewapi.model.CustomSdpObserver;
import com.sy.westudy.live.openvidu.websocket.CustomWebSocket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.VideoTrack;

/**
 * Entity representing a videoconference session.
 */
public class Session {

    private static final String TAG = "WS-" + Session.class.getSimpleName();

    /**
     * Session name taken from the constructor; used only by getId and the leave log line.
     */
    private String id;
    private String token;

    private Context mContext;

    /**
     * Signaling channel. It stays null until setWebSocket and becomes null again in leaveSession,
     * so the ICE candidate callbacks check it before sending.
     */
    private CustomWebSocket websocket;

    /**
     * Passed to every CustomSdpObserver created here.
     */
    private Long currentUserId;

    /**
     * @param sessionName Session identifier
     * @param token       Session token
     */
    public Session(String sessionName, String token, Context context, Long currentUserId) {
        this.id = sessionName;
        this.token = token;
        this.mContext = context;
        this.currentUserId = currentUserId;

        // Process-wide WebRTC initialization must run before the factory is built below; it uses
        // the application context so the activity context is not what gets held.
        PeerConnectionFactory.InitializationOptions.Builder builder = PeerConnectionFactory.InitializationOptions.builder(context.getApplicationContext());
        builder.setEnableInternalTracer(true);
        PeerConnectionFactory.initialize(builder.createInitializationOptions());

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

        // Only software encoders and decoders are supplied, so no hardware codec is used by
        // connections from this factory.
        SoftwareVideoEncoderFactory encoderFactory = new SoftwareVideoEncoderFactory();
        SoftwareVideoDecoderFactory decoderFactory = new SoftwareVideoDecoderFactory();

        peerConnectionFactory = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .setOptions(options)
                .createPeerConnectionFactory();
    }
    
    // ******************** business methods ***********************
    
    /**
     * Adds a Participant to the session
     */
    public void addRemoteParticipant(RemoteParticipant remoteParticipant) {
        // Keyed by connection id, so adding a second participant with the same id replaces the
        // earlier object in the map.
        this.remoteParticipants.put(remoteParticipant.getConnectionId(), remoteParticipant);
    }

    /**
     * Asks the local participant's connection for an offer, applies it as the local description,
     * and sends it through the websocket unless the participant is an audience member. It needs
     * localParticipant with a peer connection, and a non-null websocket for publishers. It is also
     * re-run with IceRestart when the local ICE connection fails.
     */
    public void createLocalOffer(final MediaConstraints constraints) {
        localParticipant.getPeerConnection().createOffer(new CustomSdpObserver("local offer sdp", currentUserId) {
            @Override
            public void onCreateFailure(String paramString) {
                Log.e("createOffer ERROR", paramString);
            }

            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                Log.i(TAG, "createOffer SUCCESS: " + sessionDescription.description);
                // The offer is set locally and published straight away, without waiting for the
                // set to finish.
                localParticipant.getPeerConnection().setLocalDescription(
                        new CustomSdpObserver(
                                "local offer sdp",
                                currentUserId
                        )
                        , sessionDescription);

                // An audience member still creates and applies the offer but never sends it.
                if(!localParticipant.isAudience()){
                    websocket.publishVideo(sessionDescription);
                }

            }
        }, constraints);
    }

    /**
     * Builds the local connection with one TURN server (credentials from the current adaptor) and
     * one STUN server. The result is returned, not stored, so the caller has to attach it to
     * localParticipant, because the callbacks below reach it through
     * localParticipant.getPeerConnection().
     */
    public PeerConnection createLocalPeerConnection() {
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        RtcEngineOpenViduAdaptor rtcEngineOpenViduAdaptor = RtcEngineOpenViduAdaptorProvider.getCurrentInstance();

        iceServers.add(PeerConnection.IceServer
                        .builder(rtcEngineOpenViduAdaptor.getTurnURL())
                        .setUsername(rtcEngineOpenViduAdaptor.getTurnUserName())
                        .setPassword(rtcEngineOpenViduAdaptor.getTurnPassword())
                        .createIceServer()
        );

        iceServers.add(PeerConnection.IceServer
                .builder(rtcEngineOpenViduAdaptor.getStunURL())
                .createIceServer());

        PeerConnection.RTCConfiguration rtc = new PeerConnection.RTCConfiguration(iceServers);
        // TCP candidates are allowed, MAXBUNDLE carries all media on one transport, and continual
        // gathering keeps producing candidates after the first round, each one going out through
        // onIceCandidate. Unified Plan is needed for the transceiver API.
        rtc.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
        // Use ECDSA encryption.
        rtc.keyType = PeerConnection.KeyType.ECDSA;
        rtc.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtc.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE;
        rtc.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtc.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;

        return peerConnectionFactory.createPeerConnection(
                rtc,
                new PeerConnObserver("local") {
                    @Override
                    public void onIceCandidate(IceCandidate iceCandidate) {
                        super.onIceCandidate(iceCandidate);

                        // Candidates found before setWebSocket, or after leaveSession, are
                        // dropped.
                        if (websocket != null) {
                            websocket.onIceCandidate(iceCandidate, localParticipant.getConnectionId());
                        }
                    }

                    @Override
                    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                        super.onIceConnectionChange(iceConnectionState);
                        // On FAILED, a new offer with IceRestart=true is created and published,
                        // giving fresh ICE credentials on the same connection. Any exception is
                        // logged, not thrown back to WebRTC.
                        if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                            Log.w(TAG, "local iceConnectionState is failed, so publish local video again");
                            try {
                                MediaConstraints constraints = new MediaConstraints();
                                constraints.mandatory.add(
                                        new MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"));
                                constraints.mandatory.add(
                                        new MediaConstraints.KeyValuePair("offerToReceiveVideo", "true"));
                                constraints.mandatory.add(
                                        new MediaConstraints.KeyValuePair("IceRestart", "true"));
                                createLocalOffer(constraints);

                            } catch (Exception e) {
                                Log.e(TAG, "publish local video failed:", e);
                            }
                        }
                    }
                }
        );
    }

    /**
     * The participant for connectionId must already be in the map, because the new connection is
     * stored on it at the end. If its current connection is CONNECTED, nothing happens. Any other
     * state, for example CHECKING or DISCONNECTED, builds a fresh connection that replaces the
     * stored one.
     */
    public void createRemotePeerConnection(String connectionId) {
        // If peerConnection already exists, if state is connected, it will not be reconnected, otherwise it will be reconnected
        RemoteParticipant participant = this.remoteParticipants.get(connectionId);
        if (participant != null) {
            PeerConnection peerConnection = participant.getPeerConnection();
            if (peerConnection != null && peerConnection.iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED) {
                Log.w(TAG, "remote iceConnectionState is already connected, so reconnection is useless, connectionId:" + connectionId);
                return;
            }
        }

        List<PeerConnection.IceServer> iceServers = new ArrayList<>();

        RtcEngineOpenViduAdaptor rtcEngineOpenViduAdaptor = RtcEngineOpenViduAdaptorProvider.getCurrentInstance();

        iceServers.add(PeerConnection.IceServer
                .builder(rtcEngineOpenViduAdaptor.getTurnURL())
                .setUsername(rtcEngineOpenViduAdaptor.getTurnUserName())
                .setPassword(rtcEngineOpenViduAdaptor.getTurnPassword())
                .createIceServer());

        iceServers.add(PeerConnection.IceServer
                .builder(rtcEngineOpenViduAdaptor.getStunURL())
                .createIceServer());

        PeerConnection.RTCConfiguration rtc = new PeerConnection.RTCConfiguration(iceServers);
        rtc.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
        // Use ECDSA encryption.
        rtc.keyType = PeerConnection.KeyType.ECDSA;
        rtc.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtc.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE;
        rtc.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtc.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;

        PeerConnection newPeerConnection = peerConnectionFactory.createPeerConnection(
                rtc,
                new PeerConnObserver("remotePeerCreation") {
                    @Override
                    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
                        super.onAddTrack(rtpReceiver, mediaStreams);

                        // Only the first video track of the first stream is rendered; audio-only
                        // tracks and tracks without streams are ignored here.
                        if (mediaStreams.length == 0 || mediaStreams[0].videoTracks.isEmpty()) {
                            return;
                        }
                        // The participant is looked up by id when the callback fires, not when the
                        // connection is created.
                        VideoTrack videoTrack = mediaStreams[0].videoTracks.get(0);
                        videoTrack.addSink(remoteParticipants.get(connectionId).getVideoView());
                        remoteParticipants.get(connectionId).setVideoTrack(videoTrack);

                        // The view change is posted to the main looper because onAddTrack runs on
                        // a WebRTC thread, not the UI thread.
                        new Handler(mContext.getMainLooper())
                                .post(() -> remoteParticipants.get(connectionId).getVideoView().setVisibility(View.VISIBLE));

                    }

                    @Override
                    public void onIceCandidate(IceCandidate iceCandidate) {
                        super.onIceCandidate(iceCandidate);

                        if (websocket != null) {
                            websocket.onIceCandidate(iceCandidate, connectionId);
                        }
                    }

                    @Override
                    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                        super.onIceConnectionChange(iceConnectionState);
                        // On FAILED, the stream is subscribed again using the stored stream id. A
                        // missing participant or websocket causes an exception, which is caught
                        // and logged.
                        if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                            RemoteParticipant remoteParticipant = remoteParticipants.get(connectionId);
                            Log.w(TAG, "remote iceConnectionState is failed, so subscribeAux again, remote participant:" + remoteParticipant);
                            try {
                                String streamId = remoteParticipant.getStreamId();
                                websocket.subscribeAux(remoteParticipant, streamId);

                            } catch (Exception e) {
                                Log.e(TAG, "receive video failed:", e);
                            }
                        }
                    }

                    @Override
                    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
                        super.onSignalingChange(signalingState);
                        // When signaling returns to STABLE, every candidate stored in the
                        // participant's list is applied to its connection. The iterator removes
                        // each one as it goes, so a candidate is applied only once and the list
                        // ends empty.
                        if (PeerConnection.SignalingState.STABLE.equals(signalingState)) {
                            RemoteParticipant remoteParticipant = remoteParticipants.get(connectionId);
                            Iterator<IceCandidate> iceCandidateIterator = remoteParticipant.getIceCandidateList().iterator();
                            while (iceCandidateIterator.hasNext()) {
                                IceCandidate iceCandidate = iceCandidateIterator.next();
                                remoteParticipant.getPeerConnection().addIceCandidate(iceCandidate);
                                iceCandidateIterator.remove();
                            }
                        }
                    }
                }
        );

        // attach to remote peer connection
        newPeerConnection.addTrack(localParticipant.getAudioTrack());
        // Adding the local audio and video tracks creates one audio and one video transceiver. The
        // loop below sets each one to RECV_ONLY, so this connection negotiates both kinds of media
        // but only receives.
        newPeerConnection.addTrack(localParticipant.getVideoTrack());

        List<RtpTransceiver> transceivers = newPeerConnection.getTransceivers();
        for (RtpTransceiver transceiver : transceivers) {
            transceiver.setDirection(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY);
        }

        // This replaces any connection already stored for this id, such as one that is not
        // CONNECTED.
        this.remoteParticipants.get(connectionId).setPeerConnection(newPeerConnection);
    }

    // ********************* getter and setter ******************************

    private Map<String, RemoteParticipant> remoteParticipants = new HashMap<>();
    private LocalParticipant localParticipant;

    private PeerConnectionFactory peerConnectionFactory;

    /**
     * Returns the map's live view; later adds and removes show through it.
     */
    public Collection<RemoteParticipant> getAllRemoteParticipants() {
        return this.remoteParticipants.values();
    }

    public String getId() {
        return id;
    }

    public LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    public PeerConnectionFactory getPeerConnectionFactory() {
        return peerConnectionFactory;
    }

    /**
     * Returns null for an unknown id; each call logs the current map size.
     */
    public RemoteParticipant getRemoteParticipant(String connectionId) {
        Log.d(TAG, "getRemoteParticipant: 大小:" + this.remoteParticipants.size());
        return this.remoteParticipants.get(connectionId);
    }

    public String getToken() {
        return token;
    }

    /**
     * Participants are disposed before the factory their connections came from, and the websocket
     * is closed last. The websocket first sends leaveRoom, then disconnects.
     */
    public void leaveSession() {
        if (this.localParticipant != null) {
            this.localParticipant.dispose();
        }

        if (this.remoteParticipants != null) {
            // Iterates over a copy so the map is not walked while participants are disposed; it is
            // cleared afterwards.
            for (RemoteParticipant participant : new ArrayList<>(this.remoteParticipants.values())) {
                participant.dispose();
            }
            this.remoteParticipants.clear();
        }

        if (this.peerConnectionFactory != null) {
            this.peerConnectionFactory.dispose();
            // Set to null so a second leaveSession skips this step.
            this.peerConnectionFactory = null;
        }

        if (this.websocket != null) {
            this.websocket.leaveRoom();
            this.websocket.disconnect();
            // Set to null so late ICE callbacks stop sending candidates.
            this.websocket = null;
        }

        Log.i(TAG, "leave session, id:" + this.id);
    }

    /**
     * Disabling the track leaves it attached to its connections, so no renegotiation is needed;
     * resumeCamera sets it back.
     */
    public void pauseCamera() {
        if (localParticipant != null) {

            MediaStreamTrack videoTrack = localParticipant.videoTrack;
            if (videoTrack != null) {
                videoTrack.setEnabled(false);
            }
        }
    }


    /**
     * Sends the existing local description again and creates no new offer. localParticipant must
     * be non-null. It returns early, with a log, if the websocket, the peer connection or its
     * local description is missing, for example before createLocalOffer's set has finished.
     */
    public void publishLocalVideo() {
        if (!localParticipant.isAudience()) {
            if (this.websocket == null) {
                Log.e(TAG, "publishLocalVideo cancelled, because of web socket is null");
                return;
            }
            PeerConnection peerConnection = this.localParticipant.getPeerConnection();
            if (peerConnection == null) {
                Log.e(TAG, "publishLocalVideo cancelled, because of peer connection is null");
                return;
            }
            SessionDescription sessionDescription = peerConnection.getLocalDescription();
            if (sessionDescription == null) {
                Log.e(TAG, "publishLocalVideo cancelled, because of peer sessionDescription is null");
                return;
            }
            this.websocket.publishVideo(sessionDescription);
            Log.i(TAG, localParticipant.getParticipantName() + " publish video");
        } else {
            Log.w(TAG, localParticipant.getParticipantName() + " is a audience, can not publish video");
        }
    }

    /**
     * Removes a Participant from the session
     */
    public RemoteParticipant removeRemoteParticipant(String connectionId) {
        // Only removes the map entry and returns it, or null for an unknown id; disposing it is
        // left to the caller.
        return this.remoteParticipants.remove(connectionId);
    }

    public void resumeCamera() {
        if (localParticipant != null) {

            MediaStreamTrack videoTrack = localParticipant.videoTrack;
            if (videoTrack != null) {
                videoTrack.setEnabled(true);
            }
        }
    }

    public void setLocalParticipant(LocalParticipant localParticipant) {
        this.localParticipant = localParticipant;
    }

    /**
     * Must be called before createLocalOffer for a publisher, since the offer callback sends
     * through it without a null check.
     */
    public void setWebSocket(CustomWebSocket websocket) {
        this.websocket = websocket;
    }


}
