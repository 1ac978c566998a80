/*
 * Provides a PeerConnection.Observer whose callbacks only write debug logs, which makes it a
 * do-nothing default for WebRTC connection events. None of the methods is abstract, so a subclass
 * compiles without overriding any of them.
 */
package com.sy.westudy.live.openvidunewapi.model;

import android.util.Log;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

/**
 * Base of the peer-connection observers of the RTC sessions: every callback logs under
 * "PeerConnObserver:" + tag; callers override the ones they act on.
 */
public class PeerConnObserver implements PeerConnection.Observer {
    private final String tag;

    public PeerConnObserver(String tag) {
        // The prefix is joined once here and each callback reuses the finished string, so a tag of
        // "remote" logs as PeerConnObserver:remote.
        this.tag = "PeerConnObserver:" + tag;
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        Log.d(tag, "onSignalingChange " + signalingState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(tag, "onIceConnectionChange " + iceConnectionState);
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        Log.d(tag, "onIceConnectionReceivingChange " + receiving);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Log.d(tag, "onIceGatheringChange " + iceGatheringState);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // Only logged; nothing here forwards the candidate, so any signalling has to happen in an
        // override.
        Log.d(tag, "onIceCandidate " + iceCandidate);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        // Logs the event name only; the removed candidates are not printed.
        Log.d(tag, "onIceCandidatesRemoved");
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(tag, "onAddStream " + mediaStream);
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        Log.d(tag, "onRemoveStream " + mediaStream);
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        // The channel itself is not logged or kept.
        Log.d(tag, "onDataChannel");
    }

    @Override
    public void onRenegotiationNeeded() {
        Log.d(tag, "onRenegotiationNeeded");
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        // Logs the event name only; the receiver and streams are not printed.
        Log.d(tag, "onAddTrack");
    }
}
