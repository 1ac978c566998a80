/*
 * Holds the data of one remote connection: its stream id, its video renderer, its container view
 * and a name label. The object adds itself to the session's remote participants when it is
 * constructed. The fields are only stored and returned; binding them to media or layouts happens
 * outside this class.
 */
package com.sy.westudy.live.openvidu.openvidu;

import android.view.View;
import android.widget.TextView;

import org.webrtc.SurfaceViewRenderer;

public class RemoteParticipant extends Participant {
    private View view;
    private SurfaceViewRenderer videoView;
    private TextView participantNameText;
    private String streamId;

    public RemoteParticipant(String connectionId, String participantName, Session openViduSession) {
        super(connectionId, participantName, openViduSession);
        // Registration happens in the constructor, so every instance is known to the session right
        // away.
        session.addRemoteParticipant(this);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public TextView getParticipantNameText() {
        return participantNameText;
    }

    public String getStreamId() {
        return streamId;
    }

    public SurfaceViewRenderer getVideoView() {
        return videoView;
    }

    public View getView() {
        return view;
    }

    public void setParticipantNameText(TextView participantNameText) {
        this.participantNameText = participantNameText;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setVideoView(SurfaceViewRenderer videoView) {
        this.videoView = videoView;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public String toString() {
        return "RemoteParticipant{" +
                "participantNameText=" + participantNameText +
                ", streamId='" + streamId + '\'' +
                '}';
    }
}
