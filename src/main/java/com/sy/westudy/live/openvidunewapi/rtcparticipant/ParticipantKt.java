/*
 * Keeps the per-participant WebRTC state: connection id, display name, the peer connection and the
 * ICE candidates gathered for it. The peer connection is owned here. Disposing it closes and then
 * frees the native connection and clears the reference. dispose also empties the candidate list,
 * so the object can afterwards be reused or dropped.
 */
package com.sy.westudy.live.openvidunewapi.rtcparticipant;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

/**
 * WebRTC 连接参数
 */
public class ParticipantKt {

    public ParticipantKt() {
        this.connectionId = "";
        this.participantName = "";
        this.iceCandidateList = new ArrayList<>();
    }


    @NotNull
    private String connectionId;

    @NotNull
    private String participantName;

    @Nullable
    private PeerConnection peerConnection;

    @NotNull
    private List<IceCandidate> iceCandidateList;

    /**
     * Close runs before dispose so the connection stops its transport before its native resources
     * are freed. Clearing the field afterwards makes a second call do nothing.
     */
    private final synchronized void disposePeerConnection() {
        PeerConnection connection = this.peerConnection;
        if (connection != null) {
            connection.close();
        }

        PeerConnection connectionToDispose = this.peerConnection;
        if (connectionToDispose != null) {
            connectionToDispose.dispose();
        }

        this.peerConnection = null;
    }

    public synchronized void dispose() {
        this.disposePeerConnection();
        // Clears the list in place, so a list handed in through setIceCandidateList or read
        // through getIceCandidateList is also emptied for anyone else holding it.
        this.iceCandidateList.clear();
    }

    @NotNull
    public final String getConnectionId() {
        return this.connectionId;
    }

    @NotNull
    public final List<IceCandidate> getIceCandidateList() {
        return this.iceCandidateList;
    }

    @NotNull
    public final String getParticipantName() {
        return this.participantName;
    }

    @Nullable
    public final PeerConnection getPeerConnection() {
        return this.peerConnection;
    }

    public final void setConnectionId(@NotNull String connectionId) {
        Intrinsics.checkNotNullParameter(connectionId, "<set-?>");
        this.connectionId = connectionId;
    }

    public final void setIceCandidateList(@NotNull List<IceCandidate> iceCandidateList) {
        Intrinsics.checkNotNullParameter(iceCandidateList, "<set-?>");
        this.iceCandidateList = iceCandidateList;
    }

    public final void setParConnectionId(@NotNull String connectionId) {
        Intrinsics.checkNotNullParameter(connectionId, "connectionId");
        this.connectionId = connectionId;
    }

    public final void setParParticipantName(@NotNull String participantName) {
        Intrinsics.checkNotNullParameter(participantName, "participantName");
        this.participantName = participantName;
    }

    /**
     * Unlike setPeerConnection, this frees the current connection first, so replacing it does not
     * leave the old one open. Passing the instance already held would dispose it before storing it
     * again.
     */
    public final void setParPeerConnection(@Nullable PeerConnection peerConnection) {
        this.disposePeerConnection();
        this.peerConnection = peerConnection;
    }

    public final void setParticipantName(@NotNull String participantName) {
        Intrinsics.checkNotNullParameter(participantName, "<set-?>");
        this.participantName = participantName;
    }

    public final void setPeerConnection(@Nullable PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }
}
