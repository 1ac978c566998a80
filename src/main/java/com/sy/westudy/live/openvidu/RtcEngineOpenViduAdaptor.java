/*
 * Operations the worker path needs from an OpenVidu-backed engine: joining and leaving a session,
 * local capture and publishing, binding remote videos to views, reconnect hooks and ICE server
 * settings. RtcEngineOpenViduAdaptorImpl returns 0 from every int method here, whatever the
 * outcome.
 */
package com.sy.westudy.live.openvidu;

import android.view.SurfaceView;

import java.util.HashMap;

import org.webrtc.SurfaceViewRenderer;

public interface RtcEngineOpenViduAdaptor {
    /*
     * set mic mute, true means mute, false means unmute.
     * */
    int muteLocalAudioStream(boolean micOff);

    int setLogFile(String filePath);

    /*
     * set the publish role.
     * */
    int setClientRole(int clientRole);

    /*
     * bind remote participants' video to the given views.
     * */
    void recoverRemoteVideoView(HashMap<Long, SurfaceView> remoteViews);

    void pauseCamera();

    void resumeCamera();

    /* leave channel, stop the heartbeat task, leave the session, release the instance.*/
    int leaveChannel();

    /*
     * to check if current user has left the channel.
     * */
    boolean isLeaveChannel();

    void resumeLocalVideoCapture();

    /*
     * close local video track, update remote No.
     * */
    void closeLocalVideo(String token, int mRemoteNo);

    /*
     * reopen local video track, update remote No.
     * */
    void publishLocalVideo(String token, int mRemoteNo);

    int enableDualStreamMode(boolean enabled);


    void refreshRemoteVideo(long streamId);

    /*
     * start heartbeat task.
     * */
    void reJoinChannelSentinel();

    /*
     * disconnect the web socket and clean up participants while network changed.
     * */
    void reJoinChannelWhenNetworkChanged();

    /*
     * reconnect after video exit.
     * */
    void reconnectAfterVideoExit();

    int setChannelProfile(int communication);

    /**
     * In RtcEngineOpenViduAdaptorImpl, sessionId names the session to create or join and
     * openviduURL is a host written into the server URLs; token is not read.
     */
    int joinChannel(String token, String sessionId, String openviduURL, int remoteCount);

    /*
     * replace local video view.
     * */
    void replaceLocalVideoView(SurfaceViewRenderer surfaceViewRenderer);

    int startPreview();

    int stopPreview();

    /**
     * RtcEngineOpenViduAdaptorImpl keeps the listener in a static field, so one callback serves
     * every instance.
     */
    void setLocalVideoFrameBitmapCallback(RtcEngineOpenViduAdaptorImpl.BitmapListener callback);

    int enableVideo();

    int enableLocalVideo(boolean b);

    int muteLocalVideoStream(boolean b);

    int switchCamera();

    /**
     * The STUN and TURN values hold the server host only after a first joinChannel.
     */
    String getStunURL();

    String getTurnUserName();

    String getTurnPassword();

    String getTurnURL();
}
