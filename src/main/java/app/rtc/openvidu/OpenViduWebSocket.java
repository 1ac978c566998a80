/*
 * Speaks the media server's JSON-RPC protocol over a websocket and feeds the results into
 * OpenViduClient2. startWebSocketWithToken starts everything: the REST client creates the session
 * and a connection token, the socket connects with that token, and onConnected starts the
 * heartbeat and sends joinRoom. The id of each request is remembered in an AtomicInteger field or
 * a pending map, and handleResponse matches replies against them to route the join result, SDP
 * offers and answers. Messages without a result are server events, dispatched by method name to
 * the participant and ICE handlers. initialize2 must run first, because every path reads
 * openViduSession and sessionData.
 */
package app.rtc.openvidu;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import network2.NetworkStateListener;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

import com.sy.westudy.live.openvidunewapi.model.SessionData;

import openvidu.capture.OpenViduHttpClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OpenViduWebSocket extends WebSocketManager {
    public OpenViduHttpClient apiClient;

    public SessionData sessionData;
    public final String logTag2 = "WebSocketCustomKt";

    public OpenViduClient2 openViduSession;
    /**
     * Each of these holds the id of the latest request of its kind, or -1 before one has been
     * sent. A newer request overwrites the id, so only the reply to the latest request is
     * recognized.
     */
    public final AtomicInteger pingRequestId = new AtomicInteger(-1);
    public final AtomicInteger joinRoomRequestId = new AtomicInteger(-1);
    public final AtomicInteger leaveRoomRequestId = new AtomicInteger(-1);
    public final AtomicInteger publishRequestId = new AtomicInteger(-1);
    /**
     * Both pending maps are keyed by request id. handleResponse removes an entry when its reply
     * arrives, so a repeated reply falls through to the unrecognized-response log.
     */
    public final Map<Integer, Pair<String, String>> pendingReceiveVideo = new ConcurrentHashMap<>();
    public final Map<Integer, String> pendingReceiveVideoConnections = new ConcurrentHashMap<>();
    /**
     * Ids of sent ICE candidates. They are kept only so that the server's replies to them are
     * dropped quietly.
     */
    public final Set<Integer> iceCandidateRequestIds = Collections.newSetFromMap(new ConcurrentHashMap());
    /**
     * Updated whenever a pong reply arrives, and -1 until the first one; getLastHeartbeatTime
     * hands it to the base class.
     */
    public long lastPongTime = -1L;

    @Override
    public void onConnected(WebSocket webSocket, Map<String, List<String>> headers) {
        // The ticker is stopped and started again on every connect. After that, joinRoom goes out
        // on the new socket.
        stopHeartbeatTicker();
        startHeartbeatTicker();
        this.joinRoom();
        // 通知 OpenViduClient2 状态
        openViduSession.notifyJoined();
        Log.d(logTag2, "joinRoom: WebSocket 连接成功回调");
    }

    @Override
    public void onStateChanged(WebSocket webSocket, WebSocketState newState) {
        Log.i(logTag2, "State changed: " + newState.name());
    }

    @Override
    public void onTextMessage(WebSocket webSocket, String text) throws JSONException {
        // A message that carries a result is a reply to one of this class's requests; anything
        // else is treated as a server event. Text that is not JSON throws JSONException here.
        JSONObject jsonObj = new JSONObject(text);
        if (jsonObj.has("result")) {
            Log.i(logTag2, "服务器响应消息: " + text);
            this.handleResponse(jsonObj);
        } else {
            Log.i(logTag2, "事件消息: " + text);
            this.handleServerEvent(jsonObj);
        }
    }

    @Override
    public void onDisconnected(WebSocket webSocket, WebSocketFrame clientCloseFrame, WebSocketFrame serverCloseFrame, boolean closedByServer) {
        Log.e(logTag2, "Disconnected " + (clientCloseFrame != null ? clientCloseFrame.getCloseReason() : null) + ' ' + (serverCloseFrame != null ? serverCloseFrame.getCloseReason() : null) + ' ' + closedByServer);
    }

    @Override
    public void reJoinChannel(String e) {
        // Reached when session creation fails. The text goes to OpenViduClient2.reportError, which
        // passes it to the manager's scheduleReconnect.
        openViduSession.reportError(e);
    }

    @Override
    public long getLastHeartbeatTime() {
        return lastPongTime;
    }

    @Override
    public void sendHeartbeat() {
        Map<String, String> params = new HashMap<>();
        // The interval parameter is sent only with the first ping, while pingRequestId still holds
        // -1; after that the field holds the id of the last ping.
        if (pingRequestId.get() == -1) {
            params.put("interval", "5000");
        }
        pingRequestId.set(sendJsonRpc("ping", params));
    }

    public final void handleServerEvent(JSONObject jsonObj) throws JSONException {
        if (!jsonObj.has("method")) {
            Log.e(logTag2, "Server event lacks a field 'method'; JSON: " + jsonObj);
            return;
        }
        String method = jsonObj.getString("method");
        if (!jsonObj.has("params")) {
            Log.e(logTag2, "Server event '" + method + "' lacks a field 'params'; JSON: " + jsonObj);
            return;
        }
        JSONObject params = new JSONObject(jsonObj.getString("params"));
        String str3 = method;
        if (str3 != null) {
            // The switch compares the string's hash first and then confirms with equals. A method
            // matching none of the four names falls through to the unknown-event log.
            switch (str3.hashCode()) {
                case -1291105480:
                    if (!str3.equals("iceCandidate")) {
                        break;
                    } else {
                        this.handleIceCandidate(params);
                        return;
                    }
                case -2606085:
                    if (!str3.equals("participantPublished")) {
                        break;
                    } else {
                        this.handleParticipantPublished(params);
                        return;
                    }
                case 734048348:
                    if (!str3.equals("participantJoined")) {
                        break;
                    } else {
                        this.handleParticipantJoined(params);
                        return;
                    }
                case 841036250:
                    if (!str3.equals("participantLeft")) {
                        break;
                    } else {
                        this.handleParticipantLeft(params);
                        return;
                    }
            }
        }
        Log.e(logTag2, ">>> Unknown server event: " + method);
    }

    public final void handleResponse(JSONObject jsonObj) throws JSONException {
        int requestId = jsonObj.getInt("id");
        JSONObject result = new JSONObject(jsonObj.getString("result"));
        // The pong check comes first and does not look at the id, so a pong is recognized even
        // after pingRequestId has moved on to a newer ping. The other branches are tried in order,
        // and the first one whose id matches wins.
        if (result.has("value") && Intrinsics.areEqual(result.getString("value"), "pong")) {
            lastPongTime = System.currentTimeMillis();
        } else if (requestId == joinRoomRequestId.get()) {
            // 通知 OpenViduClient2 状态
            openViduSession.onRoomJoined(result.getString("id"));
            // onRoomJoined runs before the listed participants are handled, so local publishing
            // starts before the remote subscriptions.
            this.onParticipantsReceived(result);
        } else if (requestId == leaveRoomRequestId.get()) {
            // The leaveRoom reply closes the socket, which finishes the leave that closeWebSocket
            // started.
            this.closeIfOpen();
        } else if (requestId == publishRequestId.get()) {
            // 通知 OpenViduClient2 状态
            openViduSession.setLocalAnswer(result.getString("sdpAnswer"));
        } else if (pendingReceiveVideo.containsKey(requestId)) {
            Pair<String, String> info = pendingReceiveVideo.remove(requestId);
            // 通知 OpenViduClient2 状态
            openViduSession.answerRemoteOffer(info.first, info.second, result.getString("sdpOffer"));
        } else if (pendingReceiveVideoConnections.containsKey(requestId)) {
            // The stored value is the connectionId given to receiveVideoFrom, which
            // setRemoteAnswer uses as its remoteParticipants key.
            String streamId = pendingReceiveVideoConnections.remove(requestId);
            // 通知 OpenViduClient2 状态
            openViduSession.setRemoteAnswer(streamId, result.getString("sdpAnswer"));
        } else if (iceCandidateRequestIds.contains(requestId)) {
            iceCandidateRequestIds.remove(requestId);
        } else {
            Log.e(logTag2, "Unrecognized server response: " + result);
        }
    }

    public final void onParticipantsReceived(JSONObject result) throws JSONException {

        // A result without a value array adds no remote participants.
        JSONArray participants = result.optJSONArray("value");
        if (participants == null) {
            return;
        }
        // 用于缓存每个 userId 对应的最新参与者，后面只处理这些最新的参与者
        Map<String, JSONObject> newestParticipants = new LinkedHashMap<>();

        Log.i(logTag2, "房间内远端用户数量: "+participants.length()+" participants: "+participants);

        // 遍历所有参与者，根据 metadata 中的 clientData 进行判断
        for (int i = 0, lenI = participants.length(); i < lenI; i++) {
            JSONObject participant = participants.optJSONObject(i);
            if (participant == null) {
                continue;
            }
            String connectionId = participant.optString("id");
            Log.d(logTag2, "远端用户 connectionId: " + connectionId);
            String metadataStr = participant.optString("metadata");
            if (metadataStr.length() == 0) {
                Log.w(logTag2, "participant " + connectionId + " 没有 metadata,跳过newRemoteParticipantAux");
                continue;
            }
            JSONObject metadataJson;
            try {
                metadataJson = new JSONObject(metadataStr);
            } catch (JSONException e) {
                Log.w(logTag2, "participant " + connectionId + " metadata 不是 JSON, 跳过newRemoteParticipantAux", e);
                continue;
            }
            String userId = metadataJson.optString("clientData");
            if (userId.length() == 0) {
                Log.w(logTag2, "participant " + connectionId + " metadata 中没有 clientData, 跳过newRemoteParticipantAux");
                continue;
            }
            // 判断：如果该参与者的 userId 与本地用户相同，则跳过
            if (Intrinsics.areEqual(userId, sessionData.getParticipantName())) {
                Log.w(logTag2, "participant " + connectionId + " metadata 中userid是participantName(本用户), 跳过newRemoteParticipantAux");
                continue;
            }

            // 如果缓存中已存在该 userId 的记录，则比较序号，判断哪个是最新的
            if (newestParticipants.containsKey(userId)) {
                JSONObject cachedParticipant = newestParticipants.get(userId);
                String cachedMetadata = (cachedParticipant != null) ? cachedParticipant.optString("metadata") : "{}";
                long cacheSeq = new JSONObject(cachedMetadata).optLong("seq", -1L);
                long currentSeq = metadataJson.optLong("seq", -1L);
                // Example: cached seq 5 and current 7 means replace. Current 5 also replaces,
                // because a tie goes to the later entry. Current 3 keeps the cached entry. A
                // cached seq that is missing or cannot be read as a number comes back as -1 and is
                // always replaced, even by another -1.
                if (cacheSeq == -1L) {
                    // 缓存中记录无效则直接替换
                    newestParticipants.put(userId, participant);
                } else if (currentSeq >= cacheSeq) {
                    // 当前参与者序号更新，替换缓存
                    newestParticipants.put(userId, participant);
                    Log.d(logTag2, "替换缓存中的最新参与者, userId: "+userId+", currentSeq: "+currentSeq+", cacheSeq: "+cacheSeq);
                } else {
                    // 缓存中的参与者信息更加新，无需替换
                    Log.d(logTag2, "缓存中的参与者已是最新, userId: "+userId+", currentSeq: "+currentSeq+", cacheSeq: "+cacheSeq);
                }
            } else {
                // 首次遇到该 userId，直接缓存
                newestParticipants.put(userId, participant);
            }
        }
        // 针对每个 userId，当前缓存中只有最新的参与者
        for (Map.Entry<String, JSONObject> entry : newestParticipants.entrySet()) {
            // LinkedHashMap keeps the order in which each userId was first seen, even after its
            // entry was replaced by a newer one.
            String userId = entry.getKey();
            JSONObject participant = entry.getValue();
            // The participant is added first because createRemoteOffer returns early when no
            // registered participant with a peer connection exists.
            this.handleNewParticipant(participant);

            // 同时遍历该参与者的视频流，订阅 streamId 非空的视频流
            String connectionId = participant.optString("id");
            JSONArray streams = participant.optJSONArray("streams");
            if (streams == null) {
                continue;
            }
            for (int j = 0, lenJ = streams.length(); j < lenJ; j++) {
                JSONObject video = streams.optJSONObject(j);
                if (video == null) {
                    continue;
                }
                String streamId = video.optString("id");
                if (streamId.length() == 0) {
                    Log.d(logTag2, "streamId 为空，仅创建 RemoteParticipant，未订阅");
                    continue;
                }
                // 调用 OpenViduClient2 的方法完成订阅
                openViduSession.createRemoteOffer(connectionId, streamId);
                Log.d(logTag2, "订阅远端流:userId="+userId+" connectionId="+connectionId+", streamId="+streamId);
            }
        }
    }


    public final void handleIceCandidate(JSONObject params) throws JSONException{
        String sdpMid = params.getString("sdpMid");
        int sdpMLineIndex = params.getInt("sdpMLineIndex");
        String candidate = params.getString("candidate");
        String connectionId = params.getString("senderConnectionId");
        // OpenViduClient2 stores the candidate until that connection's signaling state becomes
        // stable.
        openViduSession.addIceCandidate(sdpMid, sdpMLineIndex, candidate, connectionId);
    }

    public final void handleNewParticipant(JSONObject params) throws JSONException{
        String connectionId = params.getString("id");
        String metadataStr = params.optString("metadata");
        String participantName;
        try {
            JSONObject metadataJson = new JSONObject(metadataStr);
            // Example: metadata whose clientData is u1 gives the name u1. Metadata without
            // clientData, or metadata that is not JSON, gives the raw metadata string as the name.
            participantName = metadataJson.optString("clientData", metadataStr);
        } catch (Exception e) {
            participantName = metadataStr;
        }
        // 通知 OpenViduClient2 状态
        openViduSession.addRemoteParticipant(connectionId, participantName);
    }

    public final void handleParticipantJoined(JSONObject params) throws JSONException{
        // Handled the same way as each entry of the joinRoom participant list, but no stream is
        // subscribed here.
        this.handleNewParticipant(params);
    }

    public final void handleParticipantLeft(JSONObject params) throws JSONException{
        // 通知 OpenViduClient2 状态
        openViduSession.removeRemoteParticipant(params.getString("connectionId"));
    }

    public final void handleParticipantPublished(JSONObject params) throws JSONException {
        // 提取远端参与者的 ID 和流 ID
        String remoteParticipantId = params.getString("id");
        JSONArray streams = params.getJSONArray("streams");
        // Only the first stream is subscribed. An empty streams array makes getJSONObject throw
        // JSONException.
        String streamId = streams.getJSONObject(0).getString("id");

        // 生成远端 SDP Offer
        openViduSession.createRemoteOffer(remoteParticipantId, streamId);
    }

    public final OpenViduHttpClient getApiClient() {
        // Created once with the secret. The base URL is set again on every call, so it follows
        // sessionData's current URL.
        if (apiClient == null) {
            String apiPassword = sessionData.getOpenviduSecret();
            apiClient = new OpenViduHttpClient(apiPassword);
        }
        if (apiClient != null) {
            apiClient.setBaseUrl(sessionData.getOpenviduUrl());
        }
        return apiClient;
    }

    @SuppressLint("SimpleDateFormat")
    public final void joinRoom() {
        Map<String, String> params = new HashMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String formattedDate = sdf.format(new Date());
        // seq is the local time as a yyyyMMddHHmmss digit string, so a later join gets a larger
        // seq. onParticipantsReceived uses that seq to keep only the newest connection of each
        // user.
        String metadata = "{\"clientData\": \"" + sessionData.getParticipantName() + "\",\"seq\": \"" + formattedDate + "\", \"audience\": \"false\"}";
        params.put("metadata", metadata);
        params.put("secret", "");
        params.put("session", sessionData.getSessionId());

        StringBuilder sb = new StringBuilder();
        String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
        sb.append("Android ").append(androidVersion);
        params.put("platform", sb.toString());

        params.put("token", sessionData.getToken());

        // The id is kept so handleResponse can recognize the join reply, which carries the local
        // connection id and the list of participants already in the room.
        joinRoomRequestId.set(sendJsonRpc("joinRoom", params));
    }

    @SuppressLint("SimpleDateFormat")
    public final void publishVideo(String sessionDescription) {
        Map<String, String> params = new HashMap<>();
        params.put("audioActive", "true");
        params.put("videoActive", "true");
        params.put("doLoopback", "false");
        params.put("frameRate", "30");
        params.put("hasAudio", "true");
        params.put("hasVideo", "true");
        params.put("typeOfVideo", "CAMERA");
        params.put("videoDimensions", "{\"width\":320, \"height\":240}");
        params.put("sdpOffer", sessionDescription);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String formattedDate = sdf.format(new Date());
        String metadata = "{\"clientData\": \"" + sessionData.getParticipantName() + "\",\"seq\": \"" + formattedDate + "\", \"audience\": \"false\"}";
        params.put("metadata", metadata);
        // handleResponse passes the reply's sdpAnswer to OpenViduClient2.setLocalAnswer.
        publishRequestId.set(sendJsonRpc("publishVideo", params));
    }

    public final void receiveVideoFrom(String sdpOffer, String streamId, String connectionId) {
        Map<String, String> params = new HashMap<>();
        params.put("sdpOffer", sdpOffer);
        params.put("sender", streamId);
        Integer requestId = sendJsonRpc("receiveVideoFrom", params);
        // The request id is mapped to connectionId so the answer in the reply reaches the matching
        // remote peer connection.
        pendingReceiveVideoConnections.put(requestId, connectionId);
    }

    public final void sendIceCandidate(IceCandidate iceCandidate, String streamId) {
        Map<String, String> params = new HashMap<>();
        if (streamId != null) {
            params.put("endpointName", streamId);
        }
        params.put("candidate", iceCandidate.sdp);
        params.put("sdpMid", iceCandidate.sdpMid);
        params.put("sdpMLineIndex", String.valueOf(iceCandidate.sdpMLineIndex));
        iceCandidateRequestIds.add(sendJsonRpc("onIceCandidate", params));
    }

    public final void leaveRoom() {
        Map<String, String> params = new HashMap<>();
        leaveRoomRequestId.set(sendJsonRpc("leaveRoom", params));
    }


    @Override
    public void closeWebSocket(Function0<Unit> onSuccess) {
        // leaveRoom is sent before the base close runs. Its reply then calls closeIfOpen from
        // handleResponse.
        this.leaveRoom();
        super.closeWebSocket(onSuccess);
    }

    public final void initialize2(OpenViduClient2 openViduSession, SessionData seData, NetworkStateListener netListener) {
        this.openViduSession = openViduSession;
        this.sessionData  = seData;
        this.setNetworkStateListener(netListener);
    }

    public final void startWebSocketWithToken(){
        Log.d(logTag2, "startWebSocketWithToken: 获取 token 并启动 WebSocket 连接");
        // When callback runs with a token, the token is first stored in sessionData, so the
        // joinRoom sent after the socket connects carries the same token.
        createSession(result -> {
            sessionData.setToken(result);
            // 通知 OpenViduClient2 状态
            openViduSession.releaseResources();
            connectWithToken(result);
            return Unit.INSTANCE;
        });
    }

    public final void createSession(Function1<? super String, Unit> callback) {
        String sessionId = sessionData.getSessionId();
        // The two calls are chained: the connection is requested only after the session call
        // succeeds. A failed session call goes to reJoinChannel.
        getApiClient().createSession(sessionId, new OpenViduHttpClient.ApiCallback<String>() {

            @Override
            public void onSuccess(String result) {
                getApiClient().createConnection(sessionId, new ConnectionTokenCallback(OpenViduWebSocket.this, callback));
            }
            @Override
            public void onError(Throwable t) {
                Log.e(logTag2, "Error POST /openvidu/api/sessions", t);
                reJoinChannel("apiSessions - error:" + t.getMessage());
            }
        });
    }
}
