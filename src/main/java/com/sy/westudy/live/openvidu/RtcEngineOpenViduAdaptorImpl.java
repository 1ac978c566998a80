/*
 * Worker-path engine built on OpenVidu sessions. It gets a token over HTTP, then builds a Session,
 * a LocalParticipant with camera and mic, and a CustomWebSocket that is given the session and the
 * uid-to-view map. One instance lives in INSTANCE; create reuses it until leaveChannel clears it.
 * joinChannel sets the server URLs and HTTP client, getToken posts a session request and then a
 * connection request, and getTokenSuccess builds the session from the token. Failures go to
 * connectionError, which shows a toast and retries after 2 s, while reRunnable checks heartbeat
 * age every 4 s on a background looper and reconnects a stale socket; the leaveChannel flag stops
 * both paths.
 */
package com.sy.westudy.live.openvidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.sy.westudy.live.openvidu.openvidu.LocalParticipant;
import com.sy.westudy.live.openvidu.openvidu.Participant;
import com.sy.westudy.live.openvidu.openvidu.RemoteParticipant;
import com.sy.westudy.live.openvidu.openvidu.Session;
import app.media.HttpClient;
import com.sy.westudy.live.openvidu.websocket.CustomWebSocket;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.MediaStreamTrack;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;
import org.webrtc.EngineProvider;

public class RtcEngineOpenViduAdaptorImpl implements RtcEngineOpenViduAdaptor {

    /**
     * Receives local frames as Bitmaps through notifyBitmap; setLocalVideoFrameBitmapCallback
     * installs it.
     */
    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }

    private static final String TAG = "WS-" + RtcEngineOpenViduAdaptorImpl.class.getSimpleName();

    /**
     * Fetched once when the class loads; getEglBaseContext fetches it again if that result was
     * null.
     */
    private static EglBase.Context eglBaseContext = EngineProvider.getInstance().getEglBaseContext();

    private Context mContext;
    /**
     * Maps uid to its video surface. The current user's entry is the local view, and the map's
     * size serves as the user count for the local target width.
     */
    private HashMap<Long, View> mUidSurface;
    private Long mCurrentUserId;

    /**
     * Role stored by setClientRole; 2 makes the local participant audience when a session is built
     * or video is published or closed.
     */
    private int cRole;
    /**
     * Set by leaveChannel and cleared by create; while it is set, connectionError's delayed retry
     * and reconnectAfterVideoExit do nothing.
     */
    private boolean leaveChannel = false;
    /**
     * Session id from the last getToken call, reused by every reconnect.
     */
    private String sessionId;
    /**
     * Formatted in place by joinChannel, so the first host substituted for %s stays for the rest
     * of this instance's life; it is the HTTP client's base URL, on port 4443.
     */
    private String OPENVIDU_URL = "https://%s:4443/";
    private String OPENVIDU_SECRET;

    /**
     * Formatted in place like OPENVIDU_URL, on port 3478; getTurnURL and getStunURL return these.
     */
    private String turnURL = "turn:%s:3478";
    private String turnUserName = "WeStudy";
    private String turnPassword = "TURN_PASSWORD";
    private String stunURL = "stun:%s:3478";

    private Session session;
    private CustomWebSocket webSocket;

    private HttpClient httpClient;

    /**
     * Delay looper: postDelayedTask keeps at most one task pending, and getTokenSuccess cancels
     * it.
     */
    private Handler mDelayHandler;
    private HandlerThread mHandlerThread;

    /**
     * Static, so a callback set through any instance stays in effect after INSTANCE is replaced.
     */
    private static BitmapListener bitmapCallback;

    /**
     * Main-looper handler created lazily by connectionError or getTokenSuccess. It carries the
     * error toasts and the 2 s retry, so clearing it cancels a pending retry.
     */
    public Handler mainHandler = null;
    /**
     * 1 while a token request is in flight and 0 otherwise; reRunnable and reconnectAfterVideoExit
     * skip reconnecting while it is 1.
     */
    private AtomicInteger CONNECTING_COUNTER = new AtomicInteger(0);

    /**
     * Looper for reRunnable, started in create so the heartbeat check stays off the main thread.
     */
    private HandlerThread mBackThread = new HandlerThread(TAG + "-HandlerThread");
    private Handler mReHandler;

    //定时检查websocket状态，必要时重新获取token重连
    private Runnable reRunnable = new Runnable() {
        @Override
        public void run() {
            // latestPongTimeMills of 0 means no pong has arrived yet; lastPong is then empty and
            // the age test below sees a huge gap, so a disconnected socket is reconnected at once.
            long latestPongTimeMills = webSocket.getLatestPongTimeMills();
            String lastPong;
            if (latestPongTimeMills > 0) {
                lastPong = (System.currentTimeMillis() - latestPongTimeMills) / 1000 + "秒前";
            } else {
                lastPong = "";
            }
            try {
                // Checks run in order: a request in flight wins; next, a disconnected socket with
                // no pong for over 8 s gets a new token; next, a socket silent for over 30 s is
                // dropped and re-fetched. Example: a pong 12 s ago on a disconnected socket takes
                // the second branch, and a pong 12 s ago on a connected socket takes none.
                if (CONNECTING_COUNTER.get() > 0) {
                    Log.w(TAG, "websocket已断开，但是目前正在请求中，不做重联操作，上次心跳时间:" + lastPong);
                } else if (!webSocket.isConnected()
                        && System.currentTimeMillis() - latestPongTimeMills > 8 * 1000) {
                    Log.w(TAG, "websocket已断开，开始重连，上次心跳时间:" + lastPong);
                    getToken(sessionId);
                } else if (System.currentTimeMillis() - latestPongTimeMills > 30 * 1000) {
                    Log.w(TAG, "websocket状态正常，但是已经30S没有收到心跳，开始重联，上次心跳时间:" + lastPong);
                    webSocket.disconnect();
                    getToken(sessionId);
                } else {
                    Log.w(TAG, "websocket状态正常，无需重联，上次心跳时间:" + lastPong);
                }
                // Removing first keeps a single pending copy even if reJoinChannelSentinel posted
                // one; the check then repeats every 4 s until leaveChannel removes it.
                mReHandler.removeCallbacks(RtcEngineOpenViduAdaptorImpl.this.reRunnable);
                mReHandler.postDelayed(this, 4 * 1000);
            } catch (Exception e) {
                Log.e(TAG, "WebSocket error:" + e.getClass().getSimpleName() + ", Detail:" + e.getMessage());
            }
        }
    };

    private static RtcEngineOpenViduAdaptorImpl INSTANCE = null;

    /**
     * On reuse only the leave flag, retry count and view map are refreshed, and the map is also
     * handed to the live WebSocket; the context and user id from the first call are kept.
     */
    public static RtcEngineOpenViduAdaptor create(Context context, HashMap<Long, View> uidSurface,
                                                  Long userId) {
        if (INSTANCE == null) {
            RtcEngineOpenViduAdaptorImpl instance = new RtcEngineOpenViduAdaptorImpl();
            instance.mContext = context;
            instance.mUidSurface = uidSurface;
            instance.mCurrentUserId = userId;
            instance.OPENVIDU_SECRET = "MY_SECRET";
            //新开线程
            instance.mBackThread.start();
            // mReHandler must exist before reJoinChannelSentinel or leaveChannel runs, since both
            // use it.
            instance.mReHandler = new Handler(instance.mBackThread.getLooper());
            instance.leaveChannel = false;
            instance.initDelayThread();
            INSTANCE = instance;
        } else {
            INSTANCE.leaveChannel = false;
            INSTANCE.joinChannelRetryTimes = 3;
            INSTANCE.mUidSurface = uidSurface;
            if (INSTANCE.webSocket != null) {
                INSTANCE.webSocket.setUidSurface(uidSurface);
            }
        }
        return INSTANCE;
    }

    public static RtcEngineOpenViduAdaptorImpl getCurrentInstance() {
        return INSTANCE;
    }

    public static EglBase.Context getEglBaseContext() {
        if (eglBaseContext == null) {
            eglBaseContext = EngineProvider.getInstance().getEglBaseContext();
        }
        return eglBaseContext;
    }

    @Override
    public int switchCamera() {
        if (session == null) return 0;
        LocalParticipant localParticipant = session.getLocalParticipant();
        if (localParticipant == null) return 0;
        localParticipant.switchCamera();
        return 0;
    }

    @Override
    public int setClientRole(int clientRole) {
        cRole = clientRole;
        return 0;
    }

    @Override
    public int setChannelProfile(int i) {
        return 0;
    }

    @Override
    public int setLogFile(String path) {
        return 0;
    }

    /**
     * Reports success without doing anything; the camera is started by getTokenSuccess and
     * publishLocalVideo.
     */
    @Override
    public int startPreview() {
        return 0;
    }

    @Override
    public int enableVideo() {
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean b) {
        return 0;
    }

    @Override
    public int enableDualStreamMode(boolean b) {
        return 0;
    }

    @Override
    public int muteLocalVideoStream(boolean b) {
        return 0;
    }

    @Override
    public boolean isLeaveChannel() {
        return leaveChannel;
    }

    @Override
    public void reconnectAfterVideoExit() {
        Log.d(TAG, "reconnectAfterVideoExit: 重连视频");
        // Each guard only logs and returns: the channel was left, there is no session yet, a token
        // request is in flight, or there is no WebSocket.
        if (leaveChannel) {
            Log.d(TAG, "leaveChannel: Null");
            return;
        }
        if (sessionId == null) {
            Log.d(TAG, "sessionId: Null");
            return;
        }
        if (CONNECTING_COUNTER.get() > 0) {
            Log.d(TAG, "CONNECTING_COUNTER: Null");
            return;
        }
        if (webSocket == null) {
            Log.d(TAG, "webSocket: Null");
            return;
        }

        try {
            Log.d(TAG, "重连");
            // The next getTokenSuccess consumes this and shows a one-time success toast.
            shouldShowReconnectSuccessTip = true;
            // Leaving the session is preferred, and the socket is disconnected directly only when
            // no session exists; cleanup errors are logged so that getToken still runs.
            if (session != null) {
                session.leaveSession();
                session = null;
            } else if (webSocket != null) {
                webSocket.disconnect();
            }
        } catch (Exception e) {
            Log.w(TAG, "reconnect after video exit cleanup failed", e);
        }
        getToken(sessionId);
    }

    @Override
    public int leaveChannel() {
        // Stops the heartbeat check and any queued toast or retry, then leaves the session.
        leaveChannel = true;
        mReHandler.removeCallbacks(reRunnable);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (session != null) {
            session.leaveSession();
        }
        // With INSTANCE cleared, the next create builds a fresh engine with new handler threads
        // and unformatted URLs.
        INSTANCE = null;
        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean b) {
        // With b true the track is disabled. micEnabled records the choice only when a track
        // exists, and getTokenSuccess applies it to each new session's audio track.
        if (session == null) {
        } else {
            Participant localParticipant = session.getLocalParticipant();
            if (localParticipant == null) {
            } else {
                MediaStreamTrack audioTrack = localParticipant.getAudioTrack();
                if (audioTrack == null) {
                } else {
                    audioTrack.setEnabled(!b);
                    micEnabled = !b;
                }
            }
        }
        return 0;
    }

    @Override
    public void reJoinChannelSentinel() {
        mReHandler.removeCallbacks(reRunnable);
        mReHandler.postDelayed(reRunnable, 6 * 1000);
    }

    @Override
    public void reJoinChannelWhenNetworkChanged() {
        // The socket is closed on the caller's thread and participants are disposed on a new
        // thread; a missing session or local participant there ends in the logged exception.
        if (webSocket != null) {
            webSocket.disconnect();
        }
        new Thread(() -> {
            try {
                session.getLocalParticipant().dispose();
                for (RemoteParticipant participant : session.getAllRemoteParticipants()) {
                    VideoTrack track = participant.getVideoTrack();
                    SurfaceViewRenderer view = participant.getVideoView();
                    if (track != null && view != null) {
                        track.removeSink(view);
                    }
                    participant.dispose();
                }
                Log.w(TAG, "cleanup participants ok");
            } catch (Exception e) {
                Log.w(TAG, "cleanup participants failed", e);
            }
        }).start();
    }


    private void getToken(String sessionId) {
        // A connected or connecting socket means nothing is fetched, so callers may call this
        // repeatedly.
        if (webSocket != null && (webSocket.isConnected() || webSocket.isConnecting())) {
            Log.w(TAG, "web socket is connected, so don't need to get token again, sessionId:" + sessionId);
            return;
        }
        try {
            // Stored before the request so that reconnects and connectionError's retry reuse the
            // same id.
            this.sessionId = sessionId;
            // JSONObject.quote escapes the id and adds its quotes; for example, room-1 gives
            // {"customSessionId": "room-1"}.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    "{\"customSessionId\": " + JSONObject.quote(sessionId) + "}");
            // Set before posting and reset to 0 on every exit path below, so the heartbeat check
            // leaves an in-flight request alone.
            CONNECTING_COUNTER.set(1);
            httpClient.post("/openvidu/api/sessions",
                    "POST", "application/json", body, new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            CONNECTING_COUNTER.set(0);
                            Log.e(TAG, "Error POST /api/sessions", e);
                            connectionError(e);
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            String responseString;
                            try {
                                responseString = response.body().string();
                            } catch (IOException e) {
                                CONNECTING_COUNTER.set(0);
                                Log.e(TAG, "Error getting body", e);
                                connectionError(e);
                                return;
                            }
                            // The session response is only logged; the connection request below is
                            // sent whatever it contains.
                            Log.d(TAG, "responseString: " + responseString);
                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
                            // Second step: asks the session for a connection with an empty JSON
                            // body, and the reply carries the token.
                            RtcEngineOpenViduAdaptorImpl.this.httpClient.post("/openvidu/api/sessions/" + sessionId + "/connection", "POST", "application/json", body, new Callback() {
                                @Override
                                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                                    CONNECTING_COUNTER.set(0);
                                    Log.e(TAG, "Error POST /api/tokens", e);
                                    connectionError(e);
                                }

                                @Override
                                public void onResponse(@NotNull Call call, @NotNull Response response) {
                                    // A reply has arrived, so clearing the main handler cancels
                                    // any pending error toast or retry.
                                    if (mainHandler != null) {
                                        mainHandler.removeCallbacksAndMessages(null);
                                    }

                                    CONNECTING_COUNTER.set(0);

                                    String responseString = null;
                                    String token = null;
                                    try {
                                        responseString = response.body().string();
                                        JSONObject tokenJson = new JSONObject(responseString);
                                        token = tokenJson.getString("token");
                                    } catch (IOException | JSONException e) {
                                        Log.e(TAG, "Error getting body", e);
                                        Log.e(TAG, "get token failed", e);
                                        Log.e(TAG, "Error onResponse /api/tokens");
                                    }

                                    // An unreadable body and a missing token field both end here,
                                    // are reported as a network error, and so schedule a retry.
                                    if (token == null) {
                                        connectionError(new Throwable("ENETUNREACH"));
                                        return;
                                    }
                                    Log.d(TAG, "responseString2 received, token obtained");
                                    getTokenSuccess(token, sessionId);
                                }
                            });
                        }
                    });
        } catch (IOException e) {
            CONNECTING_COUNTER.set(0);
            Log.e(TAG, "Error getting token", e);
            connectionError(e);
        }
    }

    private long lastToastTime = 0;

    /**
     * Finds the innermost cause and picks a message, shows it at most once per 10 s, and always
     * schedules getToken 2 s later unless leaveChannel was called. Example: errors at 0 s, 3 s and
     * 12 s show toasts at 0 s and 12 s, and only the latest retry stays queued because each call
     * clears the handler first.
     */
    private void connectionError(Throwable e) {
        Throwable ee = e;
        while (ee.getCause() != null) {
            ee = ee.getCause();
        }
        String message;
        // ENETUNREACH in the root message gets a fixed text; any other error shows its raw
        // message.
        if (ee.getMessage() != null && ee.getMessage().contains("ENETUNREACH")) {
            message = "您的网络不稳定无法连接到服务器";
        } else {
            message = "网络连接错误:" + ee.getMessage();
        }

        if (mainHandler == null) {
            mainHandler = new Handler(mContext.getMainLooper());
        } else {
            mainHandler.removeCallbacksAndMessages(null);
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastToastTime >= 10 * 1000) {
            lastToastTime = currentTimeMillis;
            mainHandler.post(() -> {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            });
        }
        mainHandler.postDelayed(() -> {
            if (!leaveChannel) {
                getToken(sessionId);
            }
        }, 2 * 1000);
    }

    private boolean shouldShowReconnectSuccessTip = false;

    /**
     * Replaces any current session with one built from the new token.
     */
    private void getTokenSuccess(String token, String sessionId) {
        stopDelayTask();
        // The camera in use is carried over, so a reconnect reopens the same camera rather than
        // the default one.
        String cameraDeviceName = null;
        if (session != null) {
            LocalParticipant localParticipant = session.getLocalParticipant();
            if (localParticipant != null) {
                cameraDeviceName = localParticipant.getCurrentCameraDeviceName();
            }
            session.leaveSession();
        }

        session = new Session(sessionId, token, mContext, mCurrentUserId);
        // The local view is the entry for the current user id; a missing entry gives null.
        SurfaceViewRenderer localView = (SurfaceViewRenderer) mUidSurface.get(mCurrentUserId);
        LocalParticipant localParticipant = new LocalParticipant("" + mCurrentUserId, session,
                mContext, localView);
        localParticipant.setAudience(2 == cRole);
        if (cameraDeviceName != null) {
            localParticipant.setCurrentCameraDeviceName(cameraDeviceName);
        }
        localParticipant.startCamera();
        // micEnabled starts false, so a new session's mic stays off until muteLocalAudioStream has
        // changed it.
        localParticipant.getAudioTrack().setEnabled(micEnabled);
        Log.d(TAG, "set mic enabled:" + micEnabled);

        // The socket is built from this session after its local participant is set up, and the
        // target width is then fitted to the number of surfaces.
        startWebSocket();
        session.getLocalParticipant().updateTargetWidthByUserCount(getUidSurfaceSize());

        Log.d(TAG, "getTokenSuccess: 完成");
        if (shouldShowReconnectSuccessTip) {
            shouldShowReconnectSuccessTip = false;
            if (mainHandler == null) {
                mainHandler = new Handler(mContext.getMainLooper());
            } else {
                mainHandler.removeCallbacksAndMessages(null);
            }
            mainHandler.post(() -> {
                Toast.makeText(mContext, "重连成功", Toast.LENGTH_LONG).show();
            });
        }
    }

    private void initDelayThread() {
        mHandlerThread = new HandlerThread("DelayThread");
        mHandlerThread.start();
        mDelayHandler = new Handler(mHandlerThread.getLooper());

    }

    /**
     * Replaces any pending task, so only the last task posted within 1500 ms runs.
     */
    public void postDelayedTask(Runnable runnable) {
        mDelayHandler.removeCallbacksAndMessages(null);
        mDelayHandler.postDelayed(runnable, 1500);
    }

    public void stopDelayTask() {
        mDelayHandler.removeCallbacksAndMessages(null);
    }

    private void startWebSocket() {
        // Each call creates a new socket from the session, base URL and view map, and the session
        // keeps it through setWebSocket.
        webSocket = new CustomWebSocket(session, OPENVIDU_URL, mContext, mUidSurface, mCurrentUserId);
        webSocket.execute();
        session.setWebSocket(webSocket);
    }

    @Override
    public void resumeCamera() {
        if (session != null) {
            session.resumeCamera();
        }
    }

    @Override
    public void pauseCamera() {
        if (session != null) {
            session.pauseCamera();
        }
    }

    @Override
    public void setLocalVideoFrameBitmapCallback(BitmapListener bitmapCallback) {
        RtcEngineOpenViduAdaptorImpl.bitmapCallback = bitmapCallback;
    }

    public static void notifyBitmap(Bitmap bitmap) {
        // The field is read once, so a concurrent set cannot change it between the null check and
        // the call.
        BitmapListener callback = bitmapCallback;
        if (callback != null) {
            callback.onBitmapReady(bitmap);
        }
    }

    @Override
    public void replaceLocalVideoView(SurfaceViewRenderer view) {
        // Expects a session with a local participant; the new view is set before the camera
        // restarts so that frames go to it.
        LocalParticipant localParticipant = session.getLocalParticipant();
        localParticipant.setLocalVideoView(view);
        localParticipant.startCamera();
    }

    public int getUidSurfaceSize() {
        // Counts every entry, the local view included; callers use it as the user count for the
        // target width.
        return mUidSurface.size();
    }

    @Override
    public void refreshRemoteVideo(long uid) {
        if (session == null) {
            Log.w(TAG, "refreshRemoteVideo ignored: session == null");
            return;
        }
        for (RemoteParticipant participant : session.getAllRemoteParticipants()) {
            // Participant names are parsed as numeric uids, and a non-numeric name throws
            // NumberFormatException.
            Long remoteUid = Long.parseLong(participant.getParticipantName());
            // A uid of -1 matches no participant, so only the width update at the end runs.
            if (uid != -1 && remoteUid.intValue() == uid) {
                SurfaceViewRenderer viewRenderer = (SurfaceViewRenderer) mUidSurface.get(uid);
                if (participant.getVideoTrack() == null) {
                    //该用户没有视频轨道，移除该远端参与者
                    session.removeRemoteParticipant(participant.getParticipantName());
                    continue;
                } else {
                    //重置视频流输入至最新的View
                    participant.getVideoTrack().removeSink(participant.getVideoView());
                    participant.setVideoView(viewRenderer);
                    participant.getVideoTrack().addSink(viewRenderer);
                    Log.i(TAG, "refresh remote user:" + uid + "'s video view complete");
                }
            }
        }
        // Runs after the loop whatever matched, so the local target width follows the current
        // surface count.
        session.getLocalParticipant().updateTargetWidthByUserCount(getUidSurfaceSize());
    }

    @Override
    public String getStunURL() {
        return stunURL;
    }

    @Override
    public String getTurnURL() {
        return turnURL;
    }

    @Override
    public String getTurnUserName() {
        return turnUserName;
    }

    @Override
    public String getTurnPassword() {
        return turnPassword;
    }

    @Override
    public void closeLocalVideo(String channel, int uid) {
        if (session == null) return;
        LocalParticipant localParticipant = session.getLocalParticipant();
        // Audience is recomputed from the stored role before the camera stops.
        localParticipant.setAudience(2 == cRole);
        localParticipant.stopCamera();
        session.getLocalParticipant().updateTargetWidthByUserCount(getUidSurfaceSize());
    }

    @Override
    public void publishLocalVideo(String channel, int uid) {
        if (session == null) return;
        LocalParticipant localParticipant = session.getLocalParticipant();
        localParticipant.setAudience(2 == cRole);
        // The view is looked up again, so a surface replaced in mUidSurface is picked up.
        SurfaceViewRenderer localView = (SurfaceViewRenderer) mUidSurface.get(mCurrentUserId);
        localParticipant.setLocalVideoView(localView);
        localParticipant.startCamera();
        // session.publishLocalVideo runs only when getShangmaiCount() is 0; otherwise only the
        // camera restarts.
        if (localParticipant.getShangmaiCount() == 0) {
            session.publishLocalVideo();
        }
        session.getLocalParticipant().updateTargetWidthByUserCount(getUidSurfaceSize());
    }

    @Override
    public void resumeLocalVideoCapture() {
        try {
            if (session != null && session.getLocalParticipant() != null) {
                session.getLocalParticipant().resumeVideoCapture();
                session.getLocalParticipant().updateTargetWidthByUserCount(getUidSurfaceSize());
            }
        } catch (Exception e) {
            Log.i(TAG, "resume local video capture failed", e);
        }
    }

    @Override
    public void recoverRemoteVideoView(HashMap<Long, SurfaceView> bufferedViews) {
        if (session == null) return;
        for (RemoteParticipant participant : session.getAllRemoteParticipants()) {
            Long uid = Long.parseLong(participant.getParticipantName());
            // Only participants with a view in bufferedViews are rebound; the others keep their
            // current view.
            if (bufferedViews.containsKey(uid)) {
                participant.setVideoView((SurfaceViewRenderer) bufferedViews.get(uid));
                VideoTrack videoTrack = participant.getVideoTrack();
                if (videoTrack != null) {
                    videoTrack.addSink(participant.getVideoView());
                }
                // Visibility changes on the main looper because Android views must be touched on
                // the UI thread.
                new Handler(mContext.getMainLooper()).post(() -> participant.getVideoView().setVisibility(View.VISIBLE));
            }
        }
    }

    private int joinChannelRetryTimes = 3;
    private boolean micEnabled = false;

    @Override
    public int joinChannel(String token, String channel, String info, int uid) {
        // If the socket is already connected the call only logs; URLs and credentials are set up
        // only on the other branch.
        if (webSocket != null && webSocket.isConnected()) {
            Log.w(TAG, "channel [" + channel + "] is connected already, so cancel joining this channel again");
        } else {
            Log.w(TAG, "channel [" + channel + "] is not connected, so join this channel first time");
            OPENVIDU_URL = String.format(OPENVIDU_URL, info);
            turnURL = String.format(turnURL, info);
            stunURL = String.format(stunURL, info);

            String creds = "OPENVIDUAPP:" + OPENVIDU_SECRET;
            // Basic auth over OPENVIDUAPP and the secret; Base64.DEFAULT output ends with a
            // newline, which trim removes.
            String authorization = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.DEFAULT).trim();
            httpClient = new HttpClient(OPENVIDU_URL, authorization);
            Log.i(TAG, String.format("join channel with OPENVIDU_URL:%s, turnURL:%s, stunURL:%s", OPENVIDU_URL, turnURL, stunURL));
            // channel doubles as the custom session id, and the token argument is not read.
            getToken(channel);
        }
        return 0;
    }

}
