/*
 * Holds the state of one peer connection: an id, a participant name, an optional PeerConnection
 * and a list of ICE candidates. Both setPeerConnection and reset go through closePeerConnection,
 * so the previous connection is closed and disposed before it is replaced or dropped. Only reset
 * and closePeerConnection synchronize on the instance; the getters and setters don't.
 */
package app.rtc;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

public class PeerConnectionHolder {
	public String connectionId = "";
	public String participantName = "";
	public PeerConnection peerConnection;
	/**
	 * getIceCandidates returns this same list, so callers add to the list that reset clears.
	 */
	public List<IceCandidate> iceCandidates = new ArrayList<>();
	public synchronized void reset() {
		closePeerConnection();
		iceCandidates.clear();
	}
	public final @NotNull String getConnectionId() {
		return connectionId ;
	}
	public final void setConnectionId(@NotNull String connectionId) {
		this.connectionId = connectionId;
	}
	public final void assignConnectionId(@NotNull String connectionId) {
		this.connectionId = connectionId;
	}
	public final synchronized void closePeerConnection() {
		if (peerConnection == null) {
			return;
		}
		// The field is set to null before close and dispose, so a second call sees null and
		// returns instead of releasing the same connection twice.
		PeerConnection connection = peerConnection;
		peerConnection = null;
		connection.close();
		connection.dispose();
	}

	public final @NotNull List<IceCandidate> getIceCandidates() {
		return iceCandidates;
	}

	public final @Nullable PeerConnection getPeerConnection() {
		return peerConnection;
	}

	/**
	 * Any held connection is released before the new one is stored; passing null just closes the
	 * current one.
	 */
	public final void setPeerConnection(@Nullable PeerConnection peerConnection) {
		closePeerConnection();
		this.peerConnection = peerConnection;
	}

	public final @NotNull String getParticipantName() {
		return participantName;
	}

	public final void setParticipantName(@NotNull String participantName) {
		this.participantName = participantName;
	}

	public final void assignParticipantName(@NotNull String participantName) {
		this.participantName = participantName;
	}
}
