/*
 * Drives the client side of an OpenVidu-style JSON-RPC signaling exchange over a WebSocket, built
 * on WebSocketManager. startWebSocketWithToken fetches a token through two chained HTTP calls,
 * stores it on SessionData and connects. onConnected then sends joinRoom. Each incoming text frame
 * goes to handleServerResponse when it has "result" and to handleServerEvent otherwise. Outgoing
 * requests record the id returned by sendJson in the ID_* counters or IDS_* collections, and
 * responses are matched back to their request by that id before being passed to OpenViduSession.
 * initialize must run first, because methods that read seData or openViduSession throw
 * UninitializedPropertyAccessException while those are unset.
 */
package com.sy.westudy.live.openvidunewapi.engine;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;
import com.sy.westudy.live.openvidunewapi.model.SessionData;
import com.sy.westudy.live.openvidunewapi.utlis.NetworkStateListener;
import com.sy.westudy.live.openvidunewapi.utlis.OpenViduCustomHttpClient;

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
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

public final class WebSocketCustomKt extends WebSocketManager {
   final @NotNull String TAG = "WebSocketCustomKt";
   /**
    * Each ID_* holds the request id of the most recent send of that method and is -1 until the
    * first send. A newer send overwrites it, so only the latest request's response is recognized.
    * ID_PING at -1 also marks that no ping has been sent yet.
    */
   private final @NotNull AtomicInteger ID_PING = new AtomicInteger(-1);
   private final @NotNull AtomicInteger ID_JOINROOM = new AtomicInteger(-1);
   private final @NotNull AtomicInteger ID_LEAVEROOM = new AtomicInteger(-1);
   private final @NotNull AtomicInteger ID_PUBLISHVIDEO = new AtomicInteger(-1);
   /**
    * Pending prepare-receive requests, mapping request id to a (participant id, stream id) pair.
    * An entry is removed when its response arrives, and the pair goes to
    * handlePrepareReceiveVideoResponse.
    */
   private final @NotNull Map<Integer, Pair<String, String>> IDS_PREPARERECEIVEVIDEO = new ConcurrentHashMap();
   /**
    * Pending receiveVideoFrom requests, mapping request id to the connection id that the
    * response's sdpAnswer belongs to. The entry is removed on response.
    */
   private final @NotNull Map<Integer, String> IDS_RECEIVEVIDEO = new ConcurrentHashMap();
   /**
    * Ids of sent onIceCandidate requests. Their responses carry nothing that is used, so matching
    * only removes the id, which keeps the response from being logged as unrecognized.
    */
   private final @NotNull Set<Integer> IDS_ONICECANDIDATE;
   /**
    * Wall-clock time of the last "pong" result, -1 until one arrives; returned by
    * getLatestPongTimeMills.
    */
   private long latestPongTimeMills = -1L;
   private SessionData seData;
   private OpenViduSession openViduSession;
   /**
    * Created on first use by getHttpClientInit.
    */
   private @Nullable OpenViduCustomHttpClient httpClient;

   /**
    * Handles the "value" array of a joinRoom result. It reduces the array to one entry per remote
    * user, then creates each participant on the session and subscribes to every stream that
    * participant already has. Entries with no metadata, non-JSON metadata, no clientData, or
    * clientData equal to the local participant name are skipped. A missing array does nothing.
    */
   private final void addRemoteParticipantsAlreadyInRoom(JSONObject result) throws JSONException {
      JSONArray participants = result.optJSONArray("value");
      if (participants == null) {
         return;
      }

      int size = participants.length();
      // Keyed by userId (clientData); only the entry with the highest seq is kept per user
      Map<String, JSONObject> filteredParticipants = new LinkedHashMap<>();
      Log.i(TAG, "房间内远端用户数量: " + size + " participants: " + participants);

      for (int i = 0; i < size; ++i) {
         JSONObject participant = participants.optJSONObject(i);
         if (participant != null) {
            String connectionId = participant.optString("id");
            Log.d(TAG, "远端用户 connectionId: " + connectionId);

            String metadata = participant.optString("metadata");
            if (metadata.length() == 0) {
               Log.w(TAG, "participant " + connectionId + " 没有 metadata,跳过newRemoteParticipantAux");
            } else {
               // Metadata that is not JSON is logged and only that participant is skipped.
               JSONObject metadataJson;
               try {
                  metadataJson = new JSONObject(metadata);
               } catch (JSONException e) {
                  Log.w(TAG, "participant " + connectionId + " metadata 不是 JSON, 跳过newRemoteParticipantAux", e);
                  continue;
               }
               String userId = metadataJson.optString("clientData");
               if (userId.length() == 0) {
                  Log.w(TAG, "participant " + connectionId + " metadata 中没有 clientData, 跳过newRemoteParticipantAux");
               } else {
                  SessionData sessionData = this.seData;
                  if (sessionData == null) {
                     // throwUninitializedPropertyAccessException always throws, so the null
                     // assignment after it never runs. The same pattern recurs wherever seData or
                     // openViduSession is read.
                     Intrinsics.throwUninitializedPropertyAccessException("seData");
                     sessionData = null;
                  }

                  // The entry whose clientData equals the local participant name is not treated as
                  // a remote user.
                  if (Intrinsics.areEqual(userId, sessionData.getParticipantName())) {
                     Log.w(TAG, "participant " + connectionId + " metadata 中userid是participantName(本用户), 跳过newRemoteParticipantAux");
                  } else if (filteredParticipants.containsKey(userId)) {
                     JSONObject cachedParticipant = filteredParticipants.get(userId);
                     String cachedMetadata = cachedParticipant != null ? cachedParticipant.optString("metadata") : null;
                     if (cachedMetadata == null) {
                        cachedMetadata = "{}";
                     }

                     // The cached metadata was already parsed successfully when it was stored, so
                     // this parse does not throw.
                     JSONObject cachedMetadataJson = new JSONObject(cachedMetadata);
                     long cachedSeq = cachedMetadataJson.optLong("seq", -1L);
                     long seq = metadataJson.optLong("seq", -1L);
                     if (cachedSeq == -1L) {
                        filteredParticipants.put(userId, participant);
                     } else if (seq >= cachedSeq) {
                        filteredParticipants.put(userId, participant);
                        Log.d(TAG, "替换缓存中的最新参与者, userId: " + userId + ", currentSeq: " + seq + ", cacheSeq: " + cachedSeq);
                     } else {
                        Log.d(TAG, "缓存中的参与者已是最新, userId: " + userId + ", currentSeq: " + seq + ", cacheSeq: " + cachedSeq);
                     }
                  } else {
                     filteredParticipants.put(userId, participant);
                  }
               }
            }
         }
      }

      // Entries come out in the order each userId first appeared, because replacing a value in a
      // LinkedHashMap keeps its position. A participant with no streams, or only streams with
      // empty ids, is created but not subscribed.
      for (Map.Entry<String, JSONObject> entry : filteredParticipants.entrySet()) {
         String userId = entry.getKey();
         JSONObject participant = entry.getValue();
         this.newRemoteParticipantAux(participant);
         String connectionId = participant.optString("id");
         JSONArray streams = participant.optJSONArray("streams");
         if (streams != null) {
            int streamsLength = streams.length();
            for (int j = 0; j < streamsLength; ++j) {
               JSONObject stream = streams.optJSONObject(j);
               if (stream != null) {
                  String streamId = stream.optString("id");
                  if (streamId.length() == 0) {
                     Log.d(TAG, "streamId 为空，仅创建 RemoteParticipant，未订阅");
                  } else {
                     OpenViduSession session = this.openViduSession;
                     if (session == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("openViduSession");
                        session = null;
                     }

                     Intrinsics.checkNotNullExpressionValue(connectionId, "connectionId");
                     session.subscriptionInitiatedFromClient(connectionId, streamId);
                     Log.d(TAG, "订阅远端流:userId=" + userId + " connectionId=" + connectionId + ", streamId=" + streamId);
                  }
               }
            }
         }
      }

   }

   /**
    * Obtains a connection token in two steps. It calls apiSessions for the current session id and,
    * only on its success, calls sessionsConnection for the same id. The result string of
    * sessionsConnection is the token passed to initSession; the apiSessions result is not used. A
    * failure at either step goes to handleWebSocketError with a step-specific prefix, and
    * initSession is then not called.
    */
   private final void channelGetSessionsToken(final Function1<? super String, Unit> initSession) {
      SessionData sessionData = this.seData;
      if (sessionData == null) {
         Intrinsics.throwUninitializedPropertyAccessException("seData");
         sessionData = null;
      }

      // Read once, so both requests use the same session id.
      final String sessionId = sessionData.getSessionId();
      this.getHttpClientInit().apiSessions(sessionId, new OpenViduCustomHttpClient.OpenViduCallback<String>() {
         @Override
         public void onSuccess(@NotNull String result) {
            Intrinsics.checkNotNullParameter(result, "result");
            WebSocketCustomKt.this.getHttpClientInit().sessionsConnection(sessionId, new OpenViduCustomHttpClient.OpenViduCallback<String>() {
               @Override
               public void onSuccess(@NotNull String token) {
                  Intrinsics.checkNotNullParameter(token, "token");
                  Log.d(TAG, "sessionsConnection token: " + token);
                  initSession.invoke(token);
               }

               @Override
               public void onError(@NotNull Throwable t) {
                  Intrinsics.checkNotNullParameter(t, "t");
                  Log.e(TAG, "Error POST /openvidu/api/sessions/SESSION_ID/connection", t);
                  WebSocketCustomKt.this.handleWebSocketError("sessionsConnection - error:" + t.getMessage());
               }
            });
         }

         @Override
         public void onError(@NotNull Throwable t) {
            Intrinsics.checkNotNullParameter(t, "t");
            Log.e(TAG, "Error POST /openvidu/api/sessions", t);
            WebSocketCustomKt.this.handleWebSocketError("apiSessions - error:" + t.getMessage());
         }
      });
   }

   /**
    * Dispatches a server notification by its "method" name. A frame missing "method" or "params",
    * or naming an unknown method, is only logged.
    */
   private final void handleServerEvent(JSONObject json) throws JSONException {
      if (!json.has("method")) {
         Log.e(TAG, "Server event lacks a field 'method'; JSON: " + json);
      } else {
         String method = json.getString("method");
         if (!json.has("params")) {
            Log.e(TAG, "Server event '" + method + "' lacks a field 'params'; JSON: " + json);
         } else {
            // params is read as a string and parsed again, so it works whether the server sends it
            // as a nested object or as JSON text. A value that is not an object throws
            // JSONException.
            JSONObject params = new JSONObject(json.getString("params"));
            if (method != null) {
               switch (method) {
                  case "iceCandidate":
                     iceCandidateEvent(params);
                     return;
                  case "participantPublished":
                     this.participantPublishedEvent(params);
                     return;
                  case "participantJoined":
                     this.participantJoinedEvent(params);
                     return;
                  case "participantLeft":
                     participantLeftEvent(params);
                     return;
                  default:
                     break;
               }
            }

            Log.e(TAG, ">>> Unknown server event: " + method);
         }
      }
   }

   /**
    * Matches a response to its request by id; a missing "id" or "result" throws JSONException. The
    * pong check comes first and ignores the id, so any result whose "value" is "pong" only
    * refreshes latestPongTimeMills. The id is then compared against the latest joinRoom, leaveRoom
    * and publishVideo ids and the pending collections, in that order, and the first match wins.
    * Example: id 12 with ID_PUBLISHVIDEO at 12 sends its sdpAnswer to the session.
    */
   private final void handleServerResponse(JSONObject json) throws JSONException {
      int id = json.getInt("id");
      JSONObject result = new JSONObject(json.getString("result"));
      if (result.has("value") && Intrinsics.areEqual(result.getString("value"), "pong")) {
         this.latestPongTimeMills = System.currentTimeMillis();
      } else if (id == this.ID_JOINROOM.get()) {
         OpenViduSession session = this.openViduSession;
         if (session == null) {
            Intrinsics.throwUninitializedPropertyAccessException("openViduSession");
            session = null;
         }

         String roomId = result.getString("id");
         Intrinsics.checkNotNullExpressionValue(roomId, "result.getString(JsonConstants.ID)");
         // The room is marked joined before existing participants are created and subscribed.
         session.onRoomJoined(roomId);
         this.addRemoteParticipantsAlreadyInRoom(result);
      } else if (id == this.ID_LEAVEROOM.get()) {
         this.handleLeaveRoomResponse();
      } else if (id == this.ID_PUBLISHVIDEO.get()) {
         OpenViduSession session = this.openViduSession;
         if (session == null) {
            Intrinsics.throwUninitializedPropertyAccessException("openViduSession");
            session = null;
         }

         String sdpAnswer = result.getString("sdpAnswer");
         Intrinsics.checkNotNullExpressionValue(sdpAnswer, "result.getString(\"sdpAnswer\")");
         session.handlePublishVideoResponse(sdpAnswer);
      } else if (this.IDS_PREPARERECEIVEVIDEO.containsKey(id)) {
         // Removing the entry means each prepare response is consumed once; a second response with
         // the same id no longer matches here.
         Pair pair = (Pair)this.IDS_PREPARERECEIVEVIDEO.remove(id);
         Intrinsics.checkNotNull(pair);
         String participantId = (String)pair.first;
         String streamId = (String)pair.second;
         OpenViduSession session = this.openViduSession;
         if (session == null) {
            Intrinsics.throwUninitializedPropertyAccessException("openViduSession");
            session = null;
         }

         Intrinsics.checkNotNullExpressionValue(participantId, "participantId");
         Intrinsics.checkNotNullExpressionValue(streamId, "streamId");
         String sdpOffer = result.getString("sdpOffer");
         Intrinsics.checkNotNullExpressionValue(sdpOffer, "result.getString(\"sdpOffer\")");
         session.handlePrepareReceiveVideoResponse(participantId, streamId, sdpOffer);
      } else if (this.IDS_RECEIVEVIDEO.containsKey(id)) {
         String connectionId = this.IDS_RECEIVEVIDEO.remove(id);
         Intrinsics.checkNotNull(connectionId);
         OpenViduSession session = this.openViduSession;
         if (session == null) {
            Intrinsics.throwUninitializedPropertyAccessException("openViduSession");
            session = null;
         }

         String sdpAnswer = result.getString("sdpAnswer");
         Intrinsics.checkNotNullExpressionValue(sdpAnswer, "result.getString(\"sdpAnswer\")");
         session.handleReceiveVideoResponse(connectionId, sdpAnswer);
      } else if (this.IDS_ONICECANDIDATE.contains(id)) {
         // Removed so the set does not keep growing with acknowledged candidates.
         this.IDS_ONICECANDIDATE.remove(id);
      } else {
         Log.e(TAG, "Unrecognized server response: " + result);
      }

   }

   /**
    * Passes a remote ICE candidate, together with the sender's connection id, to the session. Any
    * missing field throws JSONException.
    */
   private final void iceCandidateEvent(JSONObject params) throws JSONException {
      String sdpMid = params.getString("sdpMid");
      int sdpMLineIndex = params.getInt("sdpMLineIndex");
      String sdp = params.getString("candidate");
      String connectionId = params.getString("senderConnectionId");
      OpenViduSession session = this.openViduSession;
      if (session == null) {
         Intrinsics.throwUninitializedPropertyAccessException("openViduSession");
         session = null;
      }

      Intrinsics.checkNotNullExpressionValue(sdpMid, "sdpMid");
      Intrinsics.checkNotNullExpressionValue(sdp, "candidate");
      Intrinsics.checkNotNullExpressionValue(connectionId, "connectionId");
      session.iceCandidateEvent(sdpMid, sdpMLineIndex, sdp, connectionId);
   }

   /**
    * Registers a remote participant by connection id and display name. A missing "id" throws
    * JSONException.
    */
   private final void newRemoteParticipantAux(JSONObject participant) throws JSONException {
      String connectionId = participant.getString("id");
      String metadata = participant.optString("metadata");

      // metadata is normally JSON carrying clientData; otherwise it is used as the name as is
      String clientData;
      try {
         // Example: metadata {"clientData":"ann"} gives ann, plain text ann gives ann, and JSON
         // without clientData gives the whole metadata string.
         clientData = (new JSONObject(metadata)).optString("clientData", metadata);
      } catch (Exception e) {
         clientData = metadata;
      }

      OpenViduSession session = this.openViduSession;
      if (session == null) {
         Intrinsics.throwUninitializedPropertyAccessException("openViduSession");
         session = null;
      }

      Intrinsics.checkNotNullExpressionValue(connectionId, "connectionId");
      Intrinsics.checkNotNullExpressionValue(clientData, "participantName");
      session.newRemoteParticipantAux(connectionId, clientData);
   }

   private final void participantJoinedEvent(JSONObject params) throws JSONException {
      // Only creates the participant; its streams are subscribed when a participantPublished event
      // names them.
      this.newRemoteParticipantAux(params);
   }

   private final void participantLeftEvent(JSONObject params) throws JSONException {
      OpenViduSession session = this.openViduSession;
      if (session == null) {
         Intrinsics.throwUninitializedPropertyAccessException("openViduSession");
         session = null;
      }

      String connectionId = params.getString("connectionId");
      Intrinsics.checkNotNullExpressionValue(connectionId, "params.getString(\"connectionId\")");
      session.removeView(connectionId);

   }

   private final void participantPublishedEvent(JSONObject params) throws JSONException {
      String remoteParticipantId = params.getString("id");
      JSONArray streamsArray = params.getJSONArray("streams");
      // Only the first stream is subscribed; an empty "streams" array makes getJSONObject(0) throw
      // JSONException.
      String streamId = streamsArray.getJSONObject(0).getString("id");
      OpenViduSession session = this.openViduSession;
      if (session == null) {
         Intrinsics.throwUninitializedPropertyAccessException("openViduSession");
         session = null;
      }

      Intrinsics.checkNotNullExpressionValue(remoteParticipantId, "remoteParticipantId");
      Intrinsics.checkNotNullExpressionValue(streamId, "streamId");
      session.subscriptionInitiatedFromClient(remoteParticipantId, streamId);
   }

   @Override
   public void closeWebSocket(@NotNull Function0<Unit> onSuccess) {
      Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
      // leaveRoom is sent before the base close runs. Its response, if it arrives before the
      // socket closes, goes to handleLeaveRoomResponse.
      this.sendLeaveRoom();
      super.closeWebSocket(onSuccess);
   }

   /**
    * Creates the client once, with the secret from seData, but resets the base URL from seData on
    * every call. A changed URL is therefore picked up, while a changed secret is not.
    */
   public final @NotNull OpenViduCustomHttpClient getHttpClientInit() {
      if (this.httpClient == null) {
         SessionData sessionData = this.seData;
         if (sessionData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seData");
            sessionData = null;
         }

         this.httpClient = new OpenViduCustomHttpClient(sessionData.getOpenviduSecret());
      }

      OpenViduCustomHttpClient client = this.httpClient;
      if (client != null) {
         SessionData sessionData = this.seData;
         if (sessionData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seData");
            sessionData = null;
         }

         client.setBaseUrl(sessionData.getOpenviduUrl());
      }

      client = this.httpClient;
      Intrinsics.checkNotNull(client);
      return client;
   }

   @Override
   public long getLatestPongTimeMills() {
      return this.latestPongTimeMills;
   }

   @Override
   public void handleWebSocketError(@NotNull String e) {
      Intrinsics.checkNotNullParameter(e, "e");
      OpenViduSession session = this.openViduSession;
      if (session == null) {
         Intrinsics.throwUninitializedPropertyAccessException("openViduSession");
         session = null;
      }

      // Forwards the error text to the session; failures of the token requests in
      // channelGetSessionsToken also arrive here.
      session.handleWebSocketError(e);
   }

   /**
    * Must be called before any other method. It sets the session and session data the other
    * methods read and passes the network listener to setNetworkStateListener.
    */
   public final void initialize(@NotNull OpenViduSession session, @NotNull SessionData seData, @NotNull NetworkStateListener netListener) {
      Intrinsics.checkNotNullParameter(session, "session");
      Intrinsics.checkNotNullParameter(seData, "seData");
      Intrinsics.checkNotNullParameter(netListener, "netListener");
      this.openViduSession = session;
      this.seData = seData;
      this.setNetworkStateListener(netListener);
   }

   @SuppressLint({"SimpleDateFormat"})
   public final void joinRoom() {
      Map joinRoomParams = new HashMap();
      SimpleDateFormat formatter_seq = new SimpleDateFormat("yyyyMMddHHmmss");
      StringBuilder builder = (new StringBuilder()).append("{\"clientData\": \"");
      SessionData sessionData = this.seData;
      if (sessionData == null) {
         Intrinsics.throwUninitializedPropertyAccessException("seData");
         sessionData = null;
      }

      // JSONObject.quote escapes the name and wraps it in quotes; the append range drops the first
      // and last character, so only the escaped body is inserted. Example: Bo"b quotes to "Bo\"b",
      // and Bo\"b is appended.
      String quotedName = JSONObject.quote(sessionData.getParticipantName());
      String seqValue = builder.append(quotedName, 1, quotedName.length() - 1).append("\",\"seq\": \"").append(formatter_seq.format(new Date())).append("\", \"audience\": \"false\"}").toString();
      joinRoomParams.put("metadata", seqValue);
      joinRoomParams.put("secret", "");
      sessionData = this.seData;
      if (sessionData == null) {
         Intrinsics.throwUninitializedPropertyAccessException("seData");
         sessionData = null;
      }

      joinRoomParams.put("session", sessionData.getSessionId());
      joinRoomParams.put("platform", "Android " + Build.VERSION.SDK_INT);
      sessionData = this.seData;
      if (sessionData == null) {
         Intrinsics.throwUninitializedPropertyAccessException("seData");
         sessionData = null;
      }

      joinRoomParams.put("token", sessionData.getToken());
      // The request id is stored so that handleServerResponse can recognize the joinRoom result.
      this.ID_JOINROOM.set(this.sendJson("joinRoom", joinRoomParams));
   }

   @Override
   public void onConnectError(@Nullable WebSocket websocket, @Nullable WebSocketException exception) {
      Log.e(this.TAG, "Connect error: " + exception);
   }

   @Override
   public void onConnected(@Nullable WebSocket websocket, @Nullable Map<String, List<String>> headers) {
      // On each connection, reJoinChannelSentinel and pingMessageHandler run first, then joinRoom
      // is sent, and only after that is the session told the socket is connected.
      this.reJoinChannelSentinel();
      this.pingMessageHandler();
      this.joinRoom();
      OpenViduSession session = this.openViduSession;
      if (session == null) {
         Intrinsics.throwUninitializedPropertyAccessException("openViduSession");
         session = null;
      }

      session.websocketOnConnected();
      Log.d(this.TAG, "joinRoom: WebSocket 连接成功回调");
   }

   @Override
   public void onDisconnected(@Nullable WebSocket websocket, @Nullable WebSocketFrame serverCloseFrame, @Nullable WebSocketFrame clientCloseFrame, boolean closedByServer) {
      // Only logs both close reasons and whether the server closed; a missing frame prints as
      // null.
      StringBuilder builder = (new StringBuilder()).append("Disconnected ");
      String closeReason;
      if (serverCloseFrame != null) {
         closeReason = serverCloseFrame.getCloseReason();
      } else {
         closeReason = null;
      }

      builder = builder.append(closeReason).append(' ');
      if (clientCloseFrame != null) {
         closeReason = clientCloseFrame.getCloseReason();
      } else {
         closeReason = null;
      }

      Log.e(this.TAG, builder.append(closeReason).append(' ').append(closedByServer).toString());
   }

   /**
    * Sends a local ICE candidate. endpointName is omitted when null, and sdpMLineIndex is sent as
    * a string, so index 0 becomes "0". The request id stays in IDS_ONICECANDIDATE until its
    * response arrives.
    */
   public final void onIceCandidate(@NotNull IceCandidate iceCandidate, @Nullable String endpointName) {
      Intrinsics.checkNotNullParameter(iceCandidate, "iceCandidate");
      Map params = new HashMap();
      if (endpointName != null) {
         params.put("endpointName", endpointName);
      }

      params.put("candidate", iceCandidate.sdp);
      params.put("sdpMid", iceCandidate.sdpMid);
      params.put("sdpMLineIndex", String.valueOf(iceCandidate.sdpMLineIndex));
      this.IDS_ONICECANDIDATE.add(this.sendJson("onIceCandidate", params));
   }

   @Override
   public void onStateChanged(@Nullable WebSocket websocket, @Nullable WebSocketState newState) {
      String tag = this.TAG;
      // A null state throws NullPointerException here.
      Intrinsics.checkNotNull(newState);
      Log.i(tag, "State changed: " + newState.name());
   }

   @Override
   public void onTextMessage(@Nullable WebSocket websocket, @NotNull String text) {
      // Messages with a "result" field are responses to requests; all others are handled as
      // events. Parse failures and any exception from the handlers are rethrown unchanged through
      // sneakyThrow, not wrapped.
      try {
         Intrinsics.checkNotNullParameter(text, "text");
         JSONObject json = new JSONObject(text);
         if (json.has("result")) {
            Log.i(this.TAG, "服务器响应消息: " + text);
            this.handleServerResponse(json);
         } else {
            Log.i(this.TAG, "事件消息: " + text);
            this.handleServerEvent(json);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }

   }

   @SuppressLint({"SimpleDateFormat"})
   public final void publishVideo(@NotNull String sessionDescription) {
      Intrinsics.checkNotNullParameter(sessionDescription, "sessionDescription");
      Map params = new HashMap();
      params.put("audioActive", "true");
      params.put("videoActive", "true");
      params.put("doLoopback", "false");
      params.put("frameRate", "30");
      params.put("hasAudio", "true");
      params.put("hasVideo", "true");
      params.put("typeOfVideo", "CAMERA");
      params.put("videoDimensions", "{\"width\":320, \"height\":240}");
      params.put("sdpOffer", sessionDescription);
      SimpleDateFormat formatter_seq = new SimpleDateFormat("yyyyMMddHHmmss");
      StringBuilder builder = (new StringBuilder()).append("{\"clientData\": \"");
      SessionData sessionData = this.seData;
      if (sessionData == null) {
         Intrinsics.throwUninitializedPropertyAccessException("seData");
         sessionData = null;
      }

      String seqValue = builder.append(sessionData.getParticipantName()).append("\",\"seq\": \"").append(formatter_seq.format(new Date())).append("\", \"audience\": \"false\"}").toString();
      params.put("metadata", seqValue);
      // Overwrites the previous publish id, so only the newest publish's sdpAnswer reaches
      // handlePublishVideoResponse.
      this.ID_PUBLISHVIDEO.set(this.sendJson("publishVideo", params));
   }

   /**
    * Requests streamId using the given offer. The connection id is stored under the request id so
    * the answer can be matched back to that connection.
    */
   public final void receiveVideoFrom(@NotNull String sdpOffer, @NotNull String streamId, @NotNull String connectionId) {
      Intrinsics.checkNotNullParameter(sdpOffer, "sdpOffer");
      Intrinsics.checkNotNullParameter(streamId, "streamId");
      Intrinsics.checkNotNullParameter(connectionId, "connectionId");
      Map params = new HashMap();
      params.put("sdpOffer", sdpOffer);
      params.put("sender", streamId);
      Integer id = this.sendJson("receiveVideoFrom", params);
      this.IDS_RECEIVEVIDEO.put(id, connectionId);
   }

   /**
    * Sends leaveRoom with no parameters and records its id for handleLeaveRoomResponse.
    */
   public final void sendLeaveRoom() {
      Map leaveRoomParams = new HashMap();
      this.ID_LEAVEROOM.set(this.sendJson("leaveRoom", leaveRoomParams));
   }

   @Override
   public void sendPingMessage() {
      Map params = new HashMap();
      // the interval is only sent with the first ping
      if (this.ID_PING.get() == -1) {
         params.put("interval", "5000");
      }

      // After the first send, ID_PING holds a request id rather than -1, so later pings leave out
      // the interval.
      this.ID_PING.set(this.sendJson("ping", params));
   }

   /**
    * Fetches a token, then in the callback stores it on seData, notifies the session and opens the
    * socket with it, in that order. On failure only the error path in channelGetSessionsToken
    * runs.
    */
   public final void startWebSocketWithToken() {
      Log.d(this.TAG, "startWebSocketWithToken: 获取 token 并启动 WebSocket 连接");
      final class StartWebSocketCallback extends Lambda implements Function1<String, Unit> {
         public Unit invoke(String token) {
            Intrinsics.checkNotNullParameter(token, "token");
            SessionData sessionData = WebSocketCustomKt.this.seData;
            if (sessionData == null) {
               Intrinsics.throwUninitializedPropertyAccessException("seData");
               sessionData = null;
            }

            sessionData.setToken(token);
            OpenViduSession session = WebSocketCustomKt.this.openViduSession;
            if (session == null) {
               Intrinsics.throwUninitializedPropertyAccessException("openViduSession");
               session = null;
            }

            session.getTokenOnSuccess();
            WebSocketCustomKt.this.connectWebSocketWithToken(token);
            return Unit.INSTANCE;
         }

         StartWebSocketCallback() {
            super(1);
         }
      }

      this.channelGetSessionsToken((Function1)(new StartWebSocketCallback()));
   }

   public WebSocketCustomKt() {
      // A concurrent Set backed by a ConcurrentHashMap.
      Set set = Collections.newSetFromMap((Map)(new ConcurrentHashMap()));
      Intrinsics.checkNotNullExpressionValue(set, "newSetFromMap(ConcurrentHashMap())");
      this.IDS_ONICECANDIDATE = set;
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the exception passes through unchanged. The
      // method never returns; its RuntimeException return type only lets callers write throw
      // sneakyThrow(t).
      throw (T) thrown;
   }
}
