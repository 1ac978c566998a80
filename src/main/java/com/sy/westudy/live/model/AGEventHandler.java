/*
 * Callback interface for channel events: network quality, remote users joining and leaving, the
 * local join result and the size of a remote user's first decoded video frame.
 */
package com.sy.westudy.live.model;

/**
 * Receives the engine events that MyEngineEventHandler forwards (written from its caller).
 */
public interface AGEventHandler {
    void onLastmileQuality(int quality);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);
}
