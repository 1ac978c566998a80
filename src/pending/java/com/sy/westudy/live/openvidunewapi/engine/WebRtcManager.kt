/*
 * Wraps WebRTC's callback-style SDP calls in lambda helpers and chains them into publish and
 * subscribe negotiations. Each chain creates an offer or answer, sets it as the local description,
 * and only then passes it to the caller's callback. The class also builds the ICE server
 * configuration from session data and initializes the peer connection factory with software video
 * codecs. Remote ICE candidates are buffered on the participant until a remote description exists,
 * and flushIceCandidates drains them later. initPeerConnectionFactory must run before any
 * connection is created from its factory.
 */
package com.sy.westudy.live.openvidunewapi.engine

import android.content.Context
import android.util.Log

import com.sy.westudy.live.openvidunewapi.model.CustomSdpObserver
import com.sy.westudy.live.openvidunewapi.model.SessionData
import com.sy.westudy.live.openvidunewapi.rtcparticipant.ParticipantKt

import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpTransceiver
import org.webrtc.SessionDescription
import org.webrtc.SoftwareVideoDecoderFactory
import org.webrtc.SoftwareVideoEncoderFactory

/**Helpers for WebRTC peer connection setup and SDP negotiation*/
class WebRtcManager {
    private val TAG = "WebRtcManager"

    /**
     * Creates an SDP answer; @param onSuccess called with the created session description
     */
    private fun peerCreateAnswer(
            name: String,
            connection: PeerConnection,
            constraints: MediaConstraints,
            onSuccess: (SessionDescription) -> Unit) {
        // Only onCreateSuccess is overridden, so onSuccess runs only after an answer was actually
        // created; every other observer callback falls through to CustomSdpObserver and ends the
        // chain there.
        connection.createAnswer(object : CustomSdpObserver(name) {
            override fun onCreateSuccess(sdp: SessionDescription) {
                super.onCreateSuccess(sdp)
                onSuccess(sdp)
            }
        }, constraints)
    }

    /**
     * Same shape as peerCreateAnswer but for offers; name is only the label handed to
     * CustomSdpObserver.
     */
    private fun peerCreateOffer(
            name: String,
            connection: PeerConnection,
            constraints: MediaConstraints,
            onSuccess: (SessionDescription) -> Unit) {
        connection.createOffer(object : CustomSdpObserver(name) {
            override fun onCreateSuccess(sdp: SessionDescription) {
                super.onCreateSuccess(sdp)
                onSuccess(sdp)
            }
        }, constraints)
    }


    /**
     * onSuccess is optional: the two ANSWER handlers pass none because applying the remote answer
     * ends their negotiation, while handlePrepareReceiveVideoResponse uses it to start creating
     * its answer.
     */
    private fun peerSetRemoteDescription(
            name: String,
            connection: PeerConnection,
            description: SessionDescription,
            onSuccess: (() -> Unit)? = null) {
        connection.setRemoteDescription(object : CustomSdpObserver(name) {
            override fun onSetSuccess() {
                super.onSetSuccess()
                onSuccess?.invoke()
            }
        }, description)
    }

    /**
     * Hands back the same description that was just applied, so callers receive the SDP to send
     * only once it is in effect locally.
     */
    internal fun peerSetLocalDescription(
            name: String,
            connection: PeerConnection,
            description: SessionDescription,
            onSuccess: (SessionDescription) -> Unit) {
        connection.setLocalDescription(object : CustomSdpObserver(name) {
            override fun onSetSuccess() {
                super.onSetSuccess()
                onSuccess(description)
            }
        }, description)
    }

    /**
     * A null connection is a silent no-op; otherwise it adds a receive-only transceiver of the
     * given kind without any local track.
     */
    fun addRecvTransceiver(connection: PeerConnection?, type: MediaStreamTrack.MediaType) {
        connection ?: return
        connection.addTransceiver(type, RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY))
    }

    /**
     * Nothing is added if either the connection or the track is null.
     */
    fun addSendTransceiver(connection: PeerConnection?, track: MediaStreamTrack?) {
        connection ?: return
        track ?: return
        connection.addTransceiver(track, RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.SEND_ONLY))
    }

    /**
     * Publishing flow: both offerToReceive flags are false because this offer only carries the
     * send transceivers added earlier; the callback receives the offer after setLocalDescription
     * succeeds.
     */
    fun createOfferForPublishing(peerConnection: PeerConnection,
                                 onSetSuccess: (SessionDescription) -> Unit) {
        val constraints = MediaConstraints()
        constraints.mandatory.add(MediaConstraints.KeyValuePair("offerToReceiveAudio", "false"))
        constraints.mandatory.add(MediaConstraints.KeyValuePair("offerToReceiveVideo", "false"))
        peerCreateOffer("createOffer", peerConnection, constraints) { spd ->
            peerSetLocalDescription("setLocalDescription",
                                    peerConnection,
                                    spd,
                                    onSuccess = onSetSuccess)
        }
    }

    fun createRTCConfiguration(sessData: SessionData): PeerConnection.RTCConfiguration {
        // debug for turn server
        Log.i(TAG, "TURN 服务器: ${sessData.turnURL}")
        Log.i(TAG, "TURN 用户名: ${sessData.turnUserName}")

        Log.i(TAG, "STUN 服务器: ${sessData.stunURL}")

        // The TURN server is listed before the STUN server; the TURN entry carries the username
        // and password, the STUN entry none.
        val iceServerList = arrayListOf<PeerConnection.IceServer>()
        val turnIceServer = PeerConnection.IceServer
            .builder(sessData.turnURL)
            .setUsername(sessData.turnUserName)
            .setPassword(sessData.turnPassword)
            .createIceServer()
        iceServerList.add(turnIceServer)

        val stunIceServer = PeerConnection.IceServer
            .builder(sessData.stunURL)
            .createIceServer()
        iceServerList.add(stunIceServer)

        // MAXBUNDLE puts all media on one transport, GATHER_CONTINUALLY keeps gathering candidates
        // after network changes, and UNIFIED_PLAN is what the transceiver-based methods of this
        // class rely on.
        return PeerConnection.RTCConfiguration(iceServerList).apply {
            tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            keyType = PeerConnection.KeyType.ECDSA
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        }
    }

    fun flushIceCandidates(participant: ParticipantKt) {
        // With no peer connection yet, the buffered candidates stay queued for a later call.
        val peerConnection = participant.peerConnection ?: return
        // Removing through the iterator empties the list while it is read, so each buffered
        // candidate is added once even if this method is called again.
        val iterator = participant.iceCandidateList.iterator()
        while (iterator.hasNext()) {
            peerConnection.addIceCandidate(iterator.next())
            iterator.remove()
        }

    }

    fun handleIceCandidate(participant: ParticipantKt, iceCandidate: IceCandidate) {
        // Precondition: participant.peerConnection must be non-null here, or the !! throws.
        val peerConnection = participant.peerConnection!!
        // Candidates are applied directly only in STABLE with a remote description present; in any
        // other open state, such as HAVE_LOCAL_OFFER while waiting for the answer, they are queued
        // for flushIceCandidates; on CLOSED they are logged and dropped.
        when (peerConnection.signalingState()) {
            PeerConnection.SignalingState.CLOSED ->
                Log.e("saveIceCandidate error", "PeerConnection object is closed")
            PeerConnection.SignalingState.STABLE -> {
                if (peerConnection.remoteDescription != null) {
                    participant.peerConnection?.addIceCandidate(iceCandidate)
                } else {
                    participant.iceCandidateList.add(iceCandidate)
                }
            }
            else -> {
                participant.iceCandidateList.add(iceCandidate)
            }
        }
    }

    /**
     * Subscribe flow when the remote side sends the offer: set it as the remote OFFER, then create
     * an answer, then set that answer locally; the callback receives the answer to send back.
     */
    fun handlePrepareReceiveVideoResponse(peerConnection: PeerConnection,
                                          sdpOffer: String,
                                          onSetSuccess: (SessionDescription) -> Unit) {
        val constraints = MediaConstraints()
        constraints.mandatory.apply {
            add(MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"))
            add(MediaConstraints.KeyValuePair("offerToReceiveVideo", "true"))
        }
        peerSetRemoteDescription("setRemoteDescription",
                                 peerConnection,
                                 SessionDescription(SessionDescription.Type.OFFER, sdpOffer)) {
            peerCreateAnswer("createAnswerSubscribing", peerConnection, constraints) { spd2 ->
                peerSetLocalDescription("setLocalDescription",
                                        peerConnection,
                                        spd2,
                                        onSetSuccess)
            }
        }
    }

    /**
     * Completes the publish flow by applying the remote answer to the offer from
     * createOfferForPublishing.
     */
    fun handlePublishVideoResponse(peerConnection: PeerConnection, sdpAnswer: String) {
        peerSetRemoteDescription("setRemoteDescription",
                                 peerConnection,
                                 SessionDescription(SessionDescription.Type.ANSWER, sdpAnswer))
    }

    /**
     * Completes the client-initiated subscribe flow by applying the remote answer to the offer
     * from subscriptionInitiatedFromClient.
     */
    fun handleReceiveVideoResponse(peerConnection: PeerConnection, sdpAnswer: String) {
        peerSetRemoteDescription("remoteSetRemoteDesc",
                                 peerConnection,
                                 SessionDescription(SessionDescription.Type.ANSWER, sdpAnswer))
    }

    fun initPeerConnectionFactory(context: Context): PeerConnectionFactory {
        val initializationOptions = PeerConnectionFactory.InitializationOptions
            .builder(context)
            .apply {
                // Enables WebRTC's internal event tracer for the whole process.
                setEnableInternalTracer(true)
            }
            .createInitializationOptions()

        // PeerConnectionFactory.initialize must precede builder(); the static initialization
        // affects every factory in the process.
        PeerConnectionFactory.initialize(initializationOptions)

        val options = PeerConnectionFactory.Options()
        // Only software encoders and decoders are installed, so no hardware codecs are offered in
        // SDP.
        val defaultVideoEncoderFactory = SoftwareVideoEncoderFactory()
        val defaultVideoDecoderFactory = SoftwareVideoDecoderFactory()
        val peerConnectionFactory = PeerConnectionFactory.builder()
            .setVideoEncoderFactory(defaultVideoEncoderFactory)
            .setVideoDecoderFactory(defaultVideoDecoderFactory)
            .setOptions(options)
            .createPeerConnectionFactory()
        Log.d(TAG, "initPeerConnectionFactory: " + "WebRtcMgr initialize peerConnectionFactory:$peerConnectionFactory")
        return peerConnectionFactory
    }

    /**
     * Client-initiated subscription: this side creates the offer, asking to receive audio and
     * video, and the callback gets it after it is set locally.
     */
    fun subscriptionInitiatedFromClient(
            peerConnection: PeerConnection,
            onSetSuccess: (SessionDescription) -> Unit) {
        val constraints = MediaConstraints()
        constraints.mandatory.apply {
            add(MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"))
            add(MediaConstraints.KeyValuePair("offerToReceiveVideo", "true"))
            // IceRestart requests fresh ICE credentials in this offer, so connectivity checks
            // start over when the offer is applied.
            add(MediaConstraints.KeyValuePair("IceRestart", "true"))
        }
        peerCreateOffer("remoteOfferSdp", peerConnection, constraints) { sdp ->
            peerSetLocalDescription("remoteSetLocalDesc", peerConnection, sdp, onSetSuccess)
        }
    }
}
