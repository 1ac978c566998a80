/*
 * Holds the state shared by local and remote session members: the server-assigned connection id, a
 * display name, the owning Session, the peer connection and its media tracks. The signalling
 * socket and the subclasses fill these fields. dispose closes the connection and clears the
 * reference, after which getPeerConnection returns null.
 */
package com.sy.westudy.live.openvidu.openvidu;

import android.util.Log;

import org.webrtc.AudioTrack;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.VideoTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Common state of a session member, local or remote: its connection, tracks and the ICE
 * candidates that arrive before its peer connection is ready.
 */
public abstract class Participant {
    private static final String TAG = "WS-Participant";

    protected String connectionId;
    protected String participantName;
    protected Session session;
    /**
     * The signalling socket parks candidates here when they arrive before the peer connection has
     * a remote description. The getter returns this same list instance, so callers add to and
     * drain it in place.
     */
    protected List<IceCandidate> iceCandidateList = new ArrayList<>();
    protected PeerConnection peerConnection;
    protected AudioTrack audioTrack;
    protected VideoTrack videoTrack;
    /**
     * An audience member only watches: it publishes no video.
     */
    private boolean audience;

    /**
     * Used before the server has assigned a connection id. setConnectionId fills it in later; for
     * the local participant, that happens when the joinRoom reply arrives.
     */
    public Participant(String participantName, Session session) {
        this.participantName = participantName;
        this.session = session;
    }

    public Participant(String connectionId, String participantName, Session session) {
        this.connectionId = connectionId;
        this.participantName = participantName;
        this.session = session;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getParticipantName() {
        return participantName;
    }

    public List<IceCandidate> getIceCandidateList() {
        return iceCandidateList;
    }

    public PeerConnection getPeerConnection() {
        return peerConnection;
    }

    public void setPeerConnection(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    public void setVideoTrack(VideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    public boolean isAudience() {
        return audience;
    }

    public void setAudience(boolean audience) {
        this.audience = audience;
    }

    /**
     * Closes the peer connection; the tracks belong to it and go with it.
     */
    public void dispose() {
        // A second call does nothing, because the reference is cleared below even when close
        // throws IllegalStateException. That exception is only logged.
        if (peerConnection != null) {
            try {
                peerConnection.close();
            } catch (IllegalStateException e) {
                Log.e(TAG, "Dispose PeerConnection", e);
            }
            peerConnection = null;
        }
    }
}
