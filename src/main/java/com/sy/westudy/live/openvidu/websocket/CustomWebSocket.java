/*
 * Drives one signalling session over a WebSocket. execute opens the socket on a background thread;
 * onConnected then starts pinging and sends joinRoom. Each reply is matched to its request through
 * the id that sendJson returned. The joinRoom reply builds the send-only local connection and
 * subscribes to streams already in the room; later server events add, subscribe to or remove
 * remote participants and route ICE candidates. Callbacks arrive on the socket's threads while the
 * app also calls in, which is why shared state is volatile, atomic or concurrent.
 */
package com.sy.westudy.live.openvidu.websocket;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.sy.westudy.live.openvidunewapi.model.CustomSdpObserver;
import com.sy.westudy.live.openvidu.openvidu.LocalParticipant;
import com.sy.westudy.live.openvidu.openvidu.RemoteParticipant;
import com.sy.westudy.live.openvidu.openvidu.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Signalling socket of the legacy engine (RtcEngineOpenViduAdaptorImpl and its Session): the same
 * JSON-RPC room protocol as the current engine's OpenViduWebSocket. The session token is the
 * server URL; the socket joins the room, publishes the local offer, subscribes to every published
 * remote stream and relays ICE candidates both ways. A ping every 5 s keeps it alive and records
 * the last pong for the engine's reconnect check.
 */
public class CustomWebSocket extends WebSocketAdapter {
    private static final String TAG = "WS-CustomWebSocket";
    private static final long PING_INTERVAL_MILLIS = 5000;

    private final Session session;
    private final String openviduUrl;
    private final Context context;
    /**
     * Maps a user id to the view that shows that user. It is read when a remote participant is
     * created and can be replaced through setUidSurface.
     */
    private HashMap<Long, View> uidSurface;
    private final Long currentUserId;

    private volatile WebSocket websocket;
    private volatile boolean connecting;
    /**
     * Wall-clock time of the last pong, 0 until the first one arrives. It is written on the
     * socket's thread and read by callers.
     */
    private volatile long latestPongTimeMills;
    private ScheduledExecutorService pingScheduler;

    /**
     * Source of JSON-RPC request ids, starting at 0. Each sendJson call takes the next id, even
     * when the message is then dropped.
     */
    private final AtomicInteger rpcId = new AtomicInteger(0);
    /**
     * Id of the latest request of each kind, -1 until one is sent. handleServerResponse compares
     * reply ids against these.
     */
    private final AtomicInteger idJoinRoom = new AtomicInteger(-1);
    private final AtomicInteger idPublishVideo = new AtomicInteger(-1);
    private final AtomicInteger idLeaveRoom = new AtomicInteger(-1);
    private final AtomicInteger idPing = new AtomicInteger(-1);
    /**
     * receiveVideoFrom request id -> connection id of the remote participant it subscribes to.
     */
    private final Map<Integer, String> idsReceiveVideo = new ConcurrentHashMap<>();

    public CustomWebSocket(Session session, String openviduUrl, Context context, HashMap<Long, View> uidSurface, Long currentUserId) {
        this.session = session;
        this.openviduUrl = openviduUrl;
        this.context = context;
        this.uidSurface = uidSurface;
        this.currentUserId = currentUserId;
    }

    /**
     * Opens the connection in the background; onConnected joins the room.
     */
    public void execute() {
        // Set before the thread starts, so isConnecting is already true when execute returns.
        // onConnected, onConnectError or a thrown exception clears it.
        connecting = true;
        new Thread(() -> {
            try {
                WebSocketFactory factory = new WebSocketFactory();
                WebSocket socket = factory.createSocket(getWebSocketAddress());
                socket.addListener(CustomWebSocket.this);
                // Published before connecting so that disconnect and isConnected can reach a
                // socket that is still opening.
                websocket = socket;
                socket.connectAsynchronously();
            } catch (Exception e) {
                connecting = false;
                Log.e(TAG, "connect failed", e);
            }
        }, TAG).start();
    }

    /**
     * The room token is a URL of the media server: the socket goes to its host and port.
     */
    String getWebSocketAddress() throws URISyntaxException {
        String token = session.getToken();
        // A missing or empty token falls back to the configured server URL.
        URI uri = new URI(token != null && !token.isEmpty() ? token : openviduUrl);
        // For example, an https token on port 4443 yields a wss address on port 4443 with the path
        // replaced by /openvidu. http maps to ws, and any other scheme is kept. A URI without an
        // explicit port gives an address without one.
        String scheme = "https".equals(uri.getScheme()) ? "wss" : "http".equals(uri.getScheme()) ? "ws" : uri.getScheme();
        return scheme + "://" + uri.getHost() + (uri.getPort() > -1 ? ":" + uri.getPort() : "") + "/openvidu";
    }

    public boolean isConnected() {
        // The field is read once into a local, so the null check and isOpen always test the same
        // socket.
        WebSocket socket = websocket;
        return socket != null && socket.isOpen();
    }

    public boolean isConnecting() {
        return connecting;
    }

    public long getLatestPongTimeMills() {
        return latestPongTimeMills;
    }

    public void setUidSurface(HashMap<Long, View> uidSurface) {
        this.uidSurface = uidSurface;
    }

    public void disconnect() {
        // Pings stop first so the scheduler sends nothing into a closing socket. onDisconnected
        // stops them again, and that second stopPing does nothing because the scheduler is already
        // null.
        stopPing();
        connecting = false;
        WebSocket socket = websocket;
        if (socket != null) {
            socket.disconnect();
        }
    }

    public void leaveRoom() {
        // The reply to this id makes handleServerResponse call disconnect, so the socket closes
        // only after the server acknowledges the leave.
        idLeaveRoom.set(sendJson("leaveRoom", new HashMap<>()));
    }

    public void publishVideo(SessionDescription sessionDescription) {
        // Every value is sent as a JSON string, including the flags and the frame rate.
        // videoDimensions is JSON text inside a string.
        Map<String, String> params = new HashMap<>();
        params.put("audioActive", "true");
        params.put("videoActive", "true");
        params.put("doLoopback", "false");
        params.put("frameRate", "30");
        params.put("hasAudio", "true");
        params.put("hasVideo", "true");
        params.put("typeOfVideo", "CAMERA");
        params.put("videoDimensions", "{\"width\":320, \"height\":240}");
        params.put("sdpOffer", sessionDescription.description);
        params.put("metadata", metadata());
        // Keeping this id lets the sdpAnswer in the reply be applied to the local peer connection.
        idPublishVideo.set(sendJson("publishVideo", params));
    }

    public void onIceCandidate(IceCandidate iceCandidate, String endpointName) {
        Map<String, String> params = new HashMap<>();
        // When endpointName is null the key is left out of the message.
        if (endpointName != null) {
            params.put("endpointName", endpointName);
        }
        params.put("candidate", iceCandidate.sdp);
        params.put("sdpMid", iceCandidate.sdpMid);
        params.put("sdpMLineIndex", String.valueOf(iceCandidate.sdpMLineIndex));
        sendJson("onIceCandidate", params);
    }

    /**
     * Offers to receive the remote participant's stream; the server's answer comes back in the
     * receiveVideoFrom reply.
     */
    public void subscribeAux(RemoteParticipant remoteParticipant, String streamId) {
        remoteParticipant.setStreamId(streamId);
        PeerConnection peerConnection = remoteParticipant.getPeerConnection();
        if (peerConnection == null) {
            Log.w(TAG, "subscribeAux: no peer connection for " + remoteParticipant.getConnectionId());
            return;
        }
        peerConnection.createOffer(new CustomSdpObserver("remote offer sdp", currentUserId) {
            @Override
            public void onCreateSuccess(SessionDescription sdp) {
                super.onCreateSuccess(sdp);
                // The offer becomes the local description before it is sent, so the server's
                // answer can later be set as the remote description.
                peerConnection.setLocalDescription(new CustomSdpObserver("remoteSetLocalDesc", currentUserId), sdp);
                Map<String, String> params = new HashMap<>();
                params.put("sender", streamId);
                params.put("sdpOffer", sdp.description);
                // The request id is mapped to this participant's connection id, so the answer in
                // the reply reaches the right peer connection.
                idsReceiveVideo.put(sendJson("receiveVideoFrom", params), remoteParticipant.getConnectionId());
            }
        }, new MediaConstraints());
    }

    @Override
    public void onConnected(WebSocket websocket, Map<String, java.util.List<String>> headers) {
        connecting = false;
        // Pinging starts before joinRoom, so liveness is tracked from the start of the session.
        startPing();
        joinRoom();
    }

    @Override
    public void onConnectError(WebSocket websocket, WebSocketException exception) {
        connecting = false;
        Log.e(TAG, "Connect error: " + exception);
    }

    @Override
    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
        connecting = false;
        stopPing();
        Log.w(TAG, "Disconnected, closed by server: " + closedByServer);
    }

    @Override
    public void onTextMessage(WebSocket websocket, String text) {
        try {
            // Replies carry result, server events carry method, and failures carry error. A
            // message with none of these keys is ignored, and unparseable text is logged and
            // dropped.
            JSONObject json = new JSONObject(text);
            if (json.has("result")) {
                handleServerResponse(json);
            } else if (json.has("method")) {
                handleServerEvent(json);
            } else if (json.has("error")) {
                Log.e(TAG, "Server error: " + json.getJSONObject("error"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Bad message: " + text, e);
        }
    }

    private void joinRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("metadata", metadata());
        params.put("secret", "");
        params.put("session", session.getId());
        params.put("platform", "Android " + Build.VERSION.SDK_INT);
        params.put("token", session.getToken());
        idJoinRoom.set(sendJson("joinRoom", params));
    }

    private String metadata() {
        // seq is the local time formatted to the second as fourteen digits. audience is written as
        // the text true or false.
        String seq = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return "{\"clientData\": \"" + session.getLocalParticipant().getParticipantName() + "\",\"seq\": \"" + seq + "\", \"audience\": \""
                + session.getLocalParticipant().isAudience() + "\"}";
    }

    private void handleServerResponse(JSONObject json) throws JSONException {
        int id = json.getInt("id");
        JSONObject result = json.getJSONObject("result");
        // Pongs are recognised by their value before any id is compared, so the ping id never
        // needs matching.
        if ("pong".equals(result.optString("value"))) {
            latestPongTimeMills = System.currentTimeMillis();
        } else if (id == idJoinRoom.get()) {
            onRoomJoined(result);
        } else if (id == idPublishVideo.get()) {
            LocalParticipant local = session.getLocalParticipant();
            local.getPeerConnection().setRemoteDescription(new CustomSdpObserver("publishVideo_setRemoteDescription", currentUserId),
                    new SessionDescription(SessionDescription.Type.ANSWER, result.getString("sdpAnswer")));
        } else if (idsReceiveVideo.containsKey(id)) {
            // remove consumes the mapping, so each receiveVideoFrom reply is applied once. If the
            // participant has left or has no connection, the answer is dropped.
            RemoteParticipant remote = session.getRemoteParticipant(idsReceiveVideo.remove(id));
            if (remote != null && remote.getPeerConnection() != null) {
                remote.getPeerConnection().setRemoteDescription(new CustomSdpObserver("remoteSetRemoteDesc", currentUserId),
                        new SessionDescription(SessionDescription.Type.ANSWER, result.getString("sdpAnswer")));
            }
        } else if (id == idLeaveRoom.get()) {
            disconnect();
        }
    }

    /**
     * Sets up the local connection (send only), offers it, then takes in everyone already there.
     */
    private void onRoomJoined(JSONObject result) throws JSONException {
        LocalParticipant local = session.getLocalParticipant();
        // The server-assigned id is stored first, because iceCandidateEvent compares
        // senderConnectionId with it to route candidates to the local peer.
        local.setConnectionId(result.getString("id"));
        PeerConnection localPeerConnection = session.createLocalPeerConnection();
        if (localPeerConnection != null) {
            localPeerConnection.addTrack(local.getAudioTrack());
            localPeerConnection.addTrack(local.getVideoTrack());
            // Every transceiver is set to SEND_ONLY, and the constraints below ask for no incoming
            // audio or video. This connection only publishes; remote media arrives through one
            // connection per remote participant.
            for (RtpTransceiver transceiver : localPeerConnection.getTransceivers()) {
                transceiver.setDirection(RtpTransceiver.RtpTransceiverDirection.SEND_ONLY);
            }
            local.setPeerConnection(localPeerConnection);
            MediaConstraints constraints = new MediaConstraints();
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveAudio", "false"));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveVideo", "false"));
            session.createLocalOffer(constraints);
        }
        // value lists the participants already in the room. When it is absent there is nothing to
        // subscribe to.
        JSONArray participants = result.optJSONArray("value");
        if (participants == null) {
            return;
        }
        for (int i = 0; i < participants.length(); i++) {
            JSONObject participant = participants.getJSONObject(i);
            RemoteParticipant remote = newRemoteParticipant(participant);
            JSONArray streams = participant.optJSONArray("streams");
            if (remote != null && streams != null && streams.length() > 0) {
                // Only the first stream of each participant is subscribed. newRemoteParticipant
                // returns null for the local user, who is skipped.
                subscribeAux(remote, streams.getJSONObject(0).getString("id"));
            }
        }
    }

    private void handleServerEvent(JSONObject json) throws JSONException {
        String method = json.getString("method");
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            Log.e(TAG, "Server event '" + method + "' has no params");
            return;
        }
        switch (method) {
            case "iceCandidate":
                iceCandidateEvent(params);
                break;
            case "participantJoined":
                // A join only creates the participant and its connection. Subscription waits for
                // participantPublished.
                newRemoteParticipant(params);
                break;
            case "participantPublished": {
                // The publisher must already be known from participantJoined or the join reply;
                // otherwise the event is ignored.
                RemoteParticipant remote = session.getRemoteParticipant(params.getString("id"));
                JSONArray streams = params.optJSONArray("streams");
                if (remote != null && streams != null && streams.length() > 0) {
                    subscribeAux(remote, streams.getJSONObject(0).getString("id"));
                }
                break;
            }
            case "participantLeft":
                // The id comes from connectionId, or from id when that key is absent.
                participantLeft(params.optString("connectionId", params.optString("id")));
                break;
            case "participantUnpublished":
                // Unpublishing is only logged. The participant and its view remain until
                // participantLeft.
                Log.d(TAG, "Participant unpublished: " + params.optString("connectionId", params.optString("id")));
                break;
            default:
                Log.w(TAG, "Unknown server event: " + method);
        }
    }

    /**
     * The participant name is the user id in the metadata's clientData; its view is the one the
     * room keeps for that user id.
     */
    private RemoteParticipant newRemoteParticipant(JSONObject participant) throws JSONException {
        String connectionId = participant.getString("id");
        String metadata = participant.optString("metadata");
        String name;
        try {
            // clientData holds the name. Metadata that is not JSON, or that lacks clientData, is
            // used whole as the name.
            name = new JSONObject(metadata).optString("clientData", metadata);
        } catch (JSONException e) {
            name = metadata;
        }
        // A participant with the local name is this user's own connection, so null tells callers
        // to skip it.
        if (name.equals(session.getLocalParticipant().getParticipantName())) {
            return null;
        }
        RemoteParticipant remote = new RemoteParticipant(connectionId, name, session);
        HashMap<Long, View> views = uidSurface;
        if (views != null) {
            try {
                // The name is parsed as a user id to look up its view. With a non-numeric name, or
                // a view that is not a SurfaceViewRenderer, the participant is kept without a
                // view.
                View view = views.get(Long.parseLong(name));
                if (view instanceof SurfaceViewRenderer) {
                    remote.setVideoView((SurfaceViewRenderer) view);
                }
            } catch (NumberFormatException e) {
                Log.w(TAG, "participant name is no user id: " + name);
            }
        }
        // Called after the participant is built, with the same connection id the session later
        // uses to look it up.
        session.createRemotePeerConnection(connectionId);
        return remote;
    }

    private void participantLeft(String connectionId) {
        RemoteParticipant remote = session.removeRemoteParticipant(connectionId);
        if (remote == null) {
            return;
        }
        SurfaceViewRenderer view = remote.getVideoView();
        if (remote.getVideoTrack() != null && view != null) {
            // The sink is detached before dispose closes the peer connection that owns the track.
            remote.getVideoTrack().removeSink(view);
        }
        remote.dispose();
        if (view != null) {
            // Hiding the view is posted to the main looper, because Android views may only be
            // changed on the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> view.setVisibility(View.GONE));
        }
    }

    /**
     * A candidate of our own connection goes to the local peer; one of a remote peer that has no
     * remote description yet waits in its list until signalling is stable.
     */
    private void iceCandidateEvent(JSONObject params) throws JSONException {
        IceCandidate candidate = new IceCandidate(params.getString("sdpMid"), params.getInt("sdpMLineIndex"), params.getString("candidate"));
        String connectionId = params.getString("senderConnectionId");
        LocalParticipant local = session.getLocalParticipant();
        if (local != null && connectionId.equals(local.getConnectionId())) {
            // A candidate for the local connection is added at once if that connection exists, and
            // dropped otherwise.
            if (local.getPeerConnection() != null) {
                local.getPeerConnection().addIceCandidate(candidate);
            }
            return;
        }
        RemoteParticipant remote = session.getRemoteParticipant(connectionId);
        if (remote == null) {
            return;
        }
        PeerConnection peerConnection = remote.getPeerConnection();
        // A candidate can be added only after the remote description is set, so earlier ones are
        // queued on the participant. Candidates from unknown senders are dropped.
        if (peerConnection != null && peerConnection.getRemoteDescription() != null) {
            peerConnection.addIceCandidate(candidate);
        } else {
            remote.getIceCandidateList().add(candidate);
        }
    }

    private synchronized void startPing() {
        // Restarting replaces any previous scheduler, so a reconnect never leaves two ping loops
        // running.
        stopPing();
        // Resetting to -1 makes the first ping after each start carry the interval param. Later
        // pings send empty params.
        idPing.set(-1);
        pingScheduler = Executors.newSingleThreadScheduledExecutor();
        // The initial delay is 0, so the first ping goes out at once, then again 5000 ms after
        // each previous run ends.
        pingScheduler.scheduleWithFixedDelay(() -> {
            Map<String, String> params = new HashMap<>();
            if (idPing.get() == -1) {
                params.put("interval", String.valueOf(PING_INTERVAL_MILLIS));
            }
            idPing.set(sendJson("ping", params));
        }, 0, PING_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopPing() {
        if (pingScheduler != null) {
            pingScheduler.shutdownNow();
            pingScheduler = null;
        }
    }

    private int sendJson(String method, Map<String, String> params) {
        int id = rpcId.getAndIncrement();
        JSONObject json = new JSONObject();
        try {
            JSONObject jsonParams = new JSONObject();
            for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                jsonParams.put(entry.getKey(), entry.getValue());
            }
            json.put("jsonrpc", "2.0");
            json.put("method", method);
            json.put("id", id);
            json.put("params", jsonParams);
        } catch (JSONException e) {
            Log.e(TAG, "sendJson " + method, e);
            // A reply never carries -1, so a failed joinRoom, publishVideo or leaveRoom leaves
            // nothing to match.
            return -1;
        }
        WebSocket socket = websocket;
        // When the socket is not open the message is logged and lost, but its id is still returned
        // for the caller to store.
        if (socket != null && socket.isOpen()) {
            socket.sendText(json.toString());
        } else {
            Log.w(TAG, "not connected, dropped " + method);
        }
        return id;
    }
}
