/*
 * Implements the session contract as one process-wide manager. setSessionConfig derives the
 * server, TURN and STUN URLs and an auth header from the server address into connectionConfig,
 * then initializes mediaManager (OpenViduClient2) and sessionManager (OpenViduWebSocket) with it.
 * Most adaptor calls forward to mediaManager, while joining, offers, ICE candidates and the
 * published description go through sessionManager. Socket errors enter scheduleReconnect, which
 * may tear both sessions down and rejoin later. Progress reaches listeners as NETWORK_ERROR,
 * RECONNECTING, JOINED and LEFT through RemoteListenerRegistry, and the frame callback and
 * instance holder are static and shared.
 */
package com.sy.westudy.live.openvidunewapi;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.sy.westudy.live.openvidunewapi.model.RemoteConnectionDetail;
import com.sy.westudy.live.openvidunewapi.model.RemoteEventType;

import java.util.Arrays;
import java.util.HashMap;

import app.rtc.PeerConnectionHolder;
import app.rtc.StatsMonitor;
import app.rtc.openvidu.OpenViduClient2;
import app.rtc.openvidu.OpenViduWebSocket;
import app.rtc.openvidu.WebSocketManager;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import network2.NetworkStateListener;

import openvidu.capture.CameraPrefs;
import openvidu.capture.RemoteListenerRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.IceCandidate;
import org.webrtc.SurfaceViewRenderer;

import com.sy.westudy.live.openvidunewapi.model.SessionData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Drives one live session through mediaManager and sessionManager. Reconnect attempts are
 * throttled by reconnectThresholdMs and run on a main-looper handler created on first use.
 */
public final class RtcOpenViduManagerImpl implements RtcOpenViduManagerAdaptor {

    /**
     * Static access to the shared instance and the current frame callback.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Minimum gap between the starts of two reconnect attempts, measured from lastReconnectTime;
     * the constructor sets it to 1600.
     */
    public final long reconnectThresholdMs;
    @NotNull
    public final String logTag;

    /**
     * The same SessionData object is passed to both managers on every setSessionConfig call, and
     * later calls overwrite its fields instead of replacing the object.
     */
    @NotNull
    public final SessionData connectionConfig;


    /**
     * Media side of the session: camera, local streams, publishing and remote video; created in
     * the constructor.
     */
    @NotNull
    public OpenViduClient2 mediaManager;

    /**
     * Signalling side: opens the socket with a token and sends offers, ICE candidates and the
     * published description. initialize2 links it to mediaManager.
     */
    @NotNull
    public OpenViduWebSocket sessionManager;


    /**
     * Application context kept by setSessionConfig. scheduleReconnect reaches the main looper
     * through it, so it is null until configuration.
     */
    @Nullable
    public Context appContext;
    /**
     * Stream id to view map supplied by setSessionConfig. While it is null, every renderer lookup
     * returns null.
     */
    @Nullable
    public HashMap<Long, View> videoSurfaces;

    /**
     * Epoch millis of the last started attempt. It stays 0 until then, so the first error always
     * starts an attempt.
     */
    public long lastReconnectTime;

    /**
     * Created lazily in scheduleReconnect. onJoined and leaveChannel clear every callback it
     * holds, which cancels pending retries and rejoins.
     */
    @Nullable
    public Handler handler;

    /**
     * One Runnable, created once and reused for every deferred retry.
     */
    @Nullable
    public Runnable pendingRetry;

    /**
     * getInstance builds the shared manager through InstanceFactory, which calls this constructor
     * on first use.
     */
    public RtcOpenViduManagerImpl() {
        this.logTag = "OpenViduController";
        this.connectionConfig = new SessionData();
        this.mediaManager = new OpenViduClient2();
        this.sessionManager = new OpenViduWebSocket();
        this.reconnectThresholdMs = 1600L;
    }

    public static final Function1 access$getFrameBitmapCallback$cp() {
        return frameBitmapCallback;
    }

    public static final Lazy access$getInstanceLazy$cp() {
        return instanceLazy;
    }

    /**
     * Disconnects the socket before stopping the media session; retry attempts run this before
     * rejoining.
     */
    public final void resetSessions() {
        WebSocketManager.closeWebSocket$default(this.sessionManager, null, 1, null);
        this.mediaManager.stopSession();
    }


    @Override // com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor
    public void closeLocalVideo() {
        this.mediaManager.startCamera();
    }


    /**
     * Joining succeeded, so any queued retry or rejoin is cancelled before JOINED is announced.
     */
    public final void onJoined() {
        Handler handler = this.handler;
        if (handler != null) {
            // Passing null removes every queued callback and message: a pending 1000 ms attempt, a
            // 300 ms rejoin and any throttled retry.
            handler.removeCallbacksAndMessages(null);
        }
        // JOINED is sent even when no handler exists yet, that is, when no error has been handled
        // since start.
        RemoteListenerRegistry.instance.dispatchEvent(RemoteEventType.JOINED);
    }


    @Override // com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor
    public void handleWebSocketError() {
        // The reason text is only logged. External reports go through the same throttle as
        // deferred retries.
        scheduleReconnect("外部调用");
    }

    @Override // com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor
    public void joinChannelGetToken() {
        // Needs setSessionConfig first, since initialize2 is where sessionManager gets
        // mediaManager and the config; retries also rejoin through this call.
        this.sessionManager.startWebSocketWithToken();
    }


    @Override // com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor
    public void leaveChannel() {
        // Pending reconnects are cancelled first, so a queued rejoin cannot reopen the session
        // after leaving.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Media is left before the socket closes. Unlike resetSessions, this uses leaveSession
        // rather than stopSession.
        this.mediaManager.leaveSession();
        WebSocketManager.closeWebSocket$default(this.sessionManager, null, 1, null);
        // LEFT is dispatched before the listeners are cleared, so the current listeners still
        // receive it.
        RemoteListenerRegistry remoteListenerRegistry = RemoteListenerRegistry.instance;
        remoteListenerRegistry.dispatchEvent(RemoteEventType.LEFT);
        remoteListenerRegistry.clearAllListeners();
    }

    @Override // com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor
    public void publishLocalVideo() {
        this.mediaManager.publishLocalVideo();
    }

    @Override // com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor
    public void refreshRemoteVideo(long candidate) {
        // The id is sent in decimal form, the same form that getRendererForStreamId parses back.
        this.mediaManager.refreshRemoteVideo(String.valueOf(candidate));
    }

    @Override // com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor
    public void restartLocalCamera() {
        this.mediaManager.startLocalStreams();
    }

    @Override // com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor
    public void setLocalAudioEnabled(boolean enabled) {
        this.mediaManager.setLocalAudioEnabled(enabled);
    }

    @Override // com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor
    public void setLocalCameraEnabled(boolean enabled) {
        this.mediaManager.setLocalCameraEnabled(enabled);
    }

    @Override // com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor
    public void setLocalVideoFrameBitmapCallback(@NotNull Function1<? super Bitmap, Unit> callback) {
        // Rejects null at runtime, because Java callers can pass null despite the non-null
        // annotation.
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The callback is static, so it is shared by every instance and outlives this one.
        frameBitmapCallback = callback;
    }

    @Override // com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor
    public void setSessionConfig(@NotNull Context con, @NotNull String serverIp, @NotNull String sessionId, @NotNull String participantName, @NotNull HashMap<Long, View> videoSurface) {
        Intrinsics.checkNotNullParameter(con, "con");
        Intrinsics.checkNotNullParameter(serverIp, "serverIp");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(participantName, "participantName");
        Intrinsics.checkNotNullParameter(videoSurface, "videoSurface");

        // Keeps the application context rather than the caller's context, because this singleton
        // outlives screens.
        this.appContext = con.getApplicationContext();
        // Stored by reference, so later changes to the caller's map are seen by getRendererById.
        this.videoSurfaces = videoSurface;
        SessionData sessionData = this.connectionConfig;
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        String format = String.format("https://%s:4443/", Arrays.copyOf(new Object[]{serverIp}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        sessionData.setOpenviduUrl(format);
        SessionData sessionData2 = this.connectionConfig;
        // TURN and STUN share port 3478 on the same host as the API.
        String format2 = String.format("turn:%s:3478", Arrays.copyOf(new Object[]{serverIp}, 1));
        Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
        sessionData2.setTurnURL(format2);
        SessionData sessionData3 = this.connectionConfig;
        String format3 = String.format("stun:%s:3478", Arrays.copyOf(new Object[]{serverIp}, 1));
        Intrinsics.checkNotNullExpressionValue(format3, "format(format, *args)");
        sessionData3.setStunURL(format3);
        SessionData sessionData4 = this.connectionConfig;

        // The openviduSecret field receives the complete "Basic ..." header value, not the bare
        // secret.
        String headers = buildAuthHeader("MY_SECRET");
        sessionData4.setOpenviduSecret(headers);
        this.connectionConfig.setSessionId(sessionId);
        this.connectionConfig.setParticipantName(participantName);

        // The config is fully populated before both managers are initialized with it.
        // sessionManager receives the already initialized mediaManager.
        NetworkStateListener acquire = NetworkStateListener.Companion.getOrCreate(con);
        // Camera preferences get the caller's context before mediaManager.initialize, which
        // receives this manager itself as well as the config.
        CameraPrefs.instance.init(con);
        this.mediaManager.initialize(con, this, this.connectionConfig);
        this.sessionManager.initialize2(this.mediaManager, this.connectionConfig, acquire);
    }

    @Override // com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerAdaptor
    public void switchLocalCamera() {
        this.mediaManager.stopLocalStreams();
    }


    /**
     * Runs 1000 ms after an accepted error. It tears down both sessions, then rejoins 300 ms later
     * on the same handler, which scheduleReconnect has already created.
     */
    public static final void runRetryAttempt(final RtcOpenViduManagerImpl rtcOpenViduManagerImplThis, final long currentTime) {
        Intrinsics.checkNotNullParameter(rtcOpenViduManagerImplThis, "this$0");
        // currentTime is the moment the attempt was accepted, not when it runs, so the logged
        // value is about 1000 ms older than this line's execution.
        Log.d(rtcOpenViduManagerImplThis.logTag, "重连执行时间: " + currentTime + " 开始重试");
        // Both sessions are torn down first, so the rejoin always starts from a closed socket and
        // stopped media.
        rtcOpenViduManagerImplThis.resetSessions();
        Handler handler = rtcOpenViduManagerImplThis.handler;
        Intrinsics.checkNotNull(handler);
        // A new Runnable for each attempt, so only removeCallbacksAndMessages(null) can cancel it.
        // The rejoin runs about 1300 ms after the accepted error: 1000 ms wait plus 300 ms.
        handler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                RtcOpenViduManagerImpl.rejoinChannel(rtcOpenViduManagerImplThis);
            }
        }, 300L);
    }


    @Nullable
    public final SurfaceViewRenderer getRendererForStreamId(@Nullable String streamId) {
        Long l;
        if (streamId != null) {
            // Ids that are not decimal longs, such as "abc", "12.5" or values beyond the long
            // range, give null, so such streams get no renderer.
            l = StringsKt.toLongOrNull(streamId);
        } else {
            l = null;
        }
        Long l2 = l;
        if (l2 != null) {
            long longValue = l2.longValue();
            // For "42" this looks up key 42L in videoSurfaces.
            return getRendererById(longValue);
        }
        return null;
    }


    /**
     * A deferred retry re-enters through handleWebSocketError, so the throttle check runs again at
     * that moment.
     */
    public static final void retryWebSocketError(final RtcOpenViduManagerImpl manager) {
        Intrinsics.checkNotNullParameter(manager, "this$0");
        // Re-entering through the public method means each deferred retry also sends NETWORK_ERROR
        // again, then rechecks the throttle with the current time.
        manager.handleWebSocketError();
    }

    /**
     * Every call reports NETWORK_ERROR. An attempt starts only once reconnectThresholdMs (1600 ms)
     * has passed since the last one. Otherwise the call is rerun after the remaining gap.
     */
    public final void scheduleReconnect(@Nullable String e) {
        Log.d(this.logTag, "handleWebSocketError: 触发重试 e:" + e);
        // This needs appContext, so setSessionConfig must have run before any error is handled.
        if (this.handler == null) {
            Context context = this.appContext;
            Intrinsics.checkNotNull(context);
            Looper mainLooper = context.getMainLooper();
            // Bound to the main looper, so attempts, rejoins and deferred retries all run on the
            // main thread, whatever thread reported the error.
            this.handler = new Handler(mainLooper);
        }
        RemoteListenerRegistry remoteListenerRegistry = RemoteListenerRegistry.instance;
        // Sent before the throttle decision, so listeners get one NETWORK_ERROR per call,
        // including throttled and re-entered ones.
        remoteListenerRegistry.dispatchEvent(RemoteEventType.NETWORK_ERROR);
        // Wall-clock time. If the clock moves back, the gap is negative, counts as too soon, and
        // the wait becomes longer than the threshold.
        final long currentTimeMillis = System.currentTimeMillis();
        long j = currentTimeMillis - this.lastReconnectTime;
        long j2 = this.reconnectThresholdMs;
        // Too soon after the last attempt: try again once the threshold has passed
        if (j < j2) {
            // Example: last attempt at 10000 and now 11000 gives a gap of 1000, so the retry runs
            // after 600 + 100 = 700 ms, when the gap is 1700.
            final long j3 = j2 - j;
            // One Runnable is reused, but postDelayed queues every post separately. Several
            // throttled calls can leave several retries pending, and each one rechecks the
            // throttle when it runs.
            if (this.pendingRetry == null) {
                this.pendingRetry = new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        RtcOpenViduManagerImpl.retryWebSocketError(RtcOpenViduManagerImpl.this);
                    }
                };
            }
            Handler handler = this.handler;
            Intrinsics.checkNotNull(handler);
            Runnable runnable = this.pendingRetry;
            Intrinsics.checkNotNull(runnable);
            // The retry is posted even if an attempt is already queued; at most one new attempt
            // can start per threshold window, because the accepted call updates lastReconnectTime.
            handler.postDelayed(runnable, j3 + 100);
            return;
        }
        // Recorded before the delay, so errors arriving during the 1000 ms wait and teardown are
        // throttled against this attempt.
        this.lastReconnectTime = currentTimeMillis;
        // RECONNECTING is sent only when an attempt is actually scheduled, not for throttled
        // calls.
        remoteListenerRegistry.dispatchEvent(RemoteEventType.RECONNECTING);
        Handler handler2 = this.handler;
        Intrinsics.checkNotNull(handler2);
        // An earlier queued attempt is not removed when a new one is accepted; only onJoined or
        // leaveChannel cancel queued work.
        handler2.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                RtcOpenViduManagerImpl.runRetryAttempt(RtcOpenViduManagerImpl.this, currentTimeMillis);
            }
        }, 1000L);
    }


    public static final void rejoinChannel(RtcOpenViduManagerImpl manager) {
        Intrinsics.checkNotNullParameter(manager, "this$0");
        // The same join call external callers use, so the rejoin reopens the socket with a fresh
        // token request.
        manager.joinChannelGetToken();
    }

    /**
     * Forwards the description string unchanged to sessionManager.publishVideo.
     */
    public final void applyRemoteDescription(@NotNull String sessionDescription) {
        Intrinsics.checkNotNullParameter(sessionDescription, "sessionDescription");
        this.sessionManager.publishVideo(sessionDescription);
    }


    @Nullable
    public final SurfaceViewRenderer getRendererById(long id) {
        HashMap<Long, View> surfaces = this.videoSurfaces;
        // Every lookup also reports the current number of surfaces to
        // mediaManager.setVideoQuality, or null when no map is configured, so each renderer lookup
        // doubles as a quality update.
        this.mediaManager.setVideoQuality(surfaces != null ? Integer.valueOf(surfaces.size()) : null);
        HashMap<Long, View> hashMap = this.videoSurfaces;
        Object value = null;
        if (hashMap != null) {
            // The key is boxed as Long to match the map's key type; a boxed Integer with the same
            // value would not be found.
            value = hashMap.get(Long.valueOf(id));
        }
        // Missing ids and views that are not SurfaceViewRenderer both give null.
        if (value instanceof SurfaceViewRenderer) {
            return (SurfaceViewRenderer) value;
        }
        return null;
    }

    /**
     * The argument order changes here: receiveVideoFrom takes streamId before connectionId.
     */
    public final void sendOffer(@NotNull String sdp, @NotNull String connectionId, @NotNull String streamId) {
        Intrinsics.checkNotNullParameter(sdp, "sdp");
        Intrinsics.checkNotNullParameter(connectionId, "connectionId");
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        this.sessionManager.receiveVideoFrom(sdp, streamId, connectionId);
    }


    public final void notifyRemoteParticipant(@NotNull PeerConnectionHolder participant) {
        Intrinsics.checkNotNullParameter(participant, "participant");
        // Connection listeners receive only the participant's name from the holder, paired with a
        // fixed detail object.
        RemoteListenerRegistry.instance.dispatchConnectionEvent(participant.getParticipantName(), new RemoteConnectionDetail(null, null, "@"));
    }


    public final void sendIceCandidate(@NotNull IceCandidate iceCandidate, @Nullable String connectionId) {
        Intrinsics.checkNotNullParameter(iceCandidate, "iceCandidate");
        // connectionId may be null and is passed on as it is.
        this.sessionManager.sendIceCandidate(iceCandidate, connectionId);
    }

    /**
     * Builds an HTTP Basic header from "OPENVIDUAPP:" plus str, encoded as UTF-8 and then base64.
     * Base64.DEFAULT wraps lines and ends with a newline, so the encoded text goes through G0
     * before the prefix is added.
     */
    public final String buildAuthHeader(String str) {
        byte[] bytes = ("OPENVIDUAPP:" + str).getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        String encodeToString = Base64.encodeToString(bytes, 0);
        Intrinsics.checkNotNullExpressionValue(encodeToString, "encodeToString(\"OPENVIDU…eArray(), Base64.DEFAULT)");
        return "Basic " + StringsKt.trim((CharSequence) encodeToString).toString();
    }


    public final void onParticipantLeft(@NotNull StatsMonitor remoteParticipant) {
        Intrinsics.checkNotNullParameter(remoteParticipant, "remoteParticipant");
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final Function1<Bitmap, Unit> getFrameBitmapCallback() {
            return RtcOpenViduManagerImpl.access$getFrameBitmapCallback$cp();
        }

        /**
         * Always the same instance, created on the first call.
         */
        @NotNull
        public final RtcOpenViduManagerImpl getInstance() {
            return (RtcOpenViduManagerImpl) RtcOpenViduManagerImpl.access$getInstanceLazy$cp().getValue();
        }

        public Companion() {
        }
    }

    /**
     * Mutable and static: setLocalVideoFrameBitmapCallback replaces it and
     * Companion.getFrameBitmapCallback reads it; it starts as the no-op DefaultFrameCallback.
     */
    @SuppressLint({"StaticFieldLeak"})
    @NotNull
    public static Function1<? super Bitmap, Unit> frameBitmapCallback = DefaultFrameCallback.INSTANCE;
    /**
     * lazy without a mode argument is synchronized, so concurrent first calls to getInstance still
     * create only one manager.
     */
    @NotNull
    public static final Lazy<RtcOpenViduManagerImpl> instanceLazy = LazyKt.lazy(InstanceFactory.INSTANCE);

    /**
     * Factory that the lazy holder runs once to build the manager.
     */
    public static final class InstanceFactory extends Lambda<RtcOpenViduManagerImpl> implements Function0<RtcOpenViduManagerImpl> {
        public static final InstanceFactory INSTANCE = new InstanceFactory();

        public InstanceFactory() {
            super(0);
        }

        @Override
        @NotNull
        public final RtcOpenViduManagerImpl invoke() {
            return new RtcOpenViduManagerImpl();
        }
    }

    /**
     * The default callback ignores every frame until setLocalVideoFrameBitmapCallback replaces it.
     */
    public static final class DefaultFrameCallback extends Lambda<Unit> implements Function1<Bitmap, Unit> {
        public static final DefaultFrameCallback INSTANCE = new DefaultFrameCallback();

        public DefaultFrameCallback() {
            super(1);
        }

        public final void onFrameReceived(@NotNull Bitmap it) {
            Intrinsics.checkNotNullParameter(it, "it");
        }

        @Override
        public Unit invoke(Bitmap bitmap) {
            onFrameReceived(bitmap);
            return Unit.INSTANCE;
        }
    }
}
