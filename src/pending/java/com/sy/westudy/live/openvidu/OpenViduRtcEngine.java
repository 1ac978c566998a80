/*
 * Runs one video call through a single shared engine. joinChannel fills the server host into URL
 * templates and starts requestToken, which POSTs a session and then a connection. The nested
 * callbacks hand the returned token to connectSession, which builds a Session, a LocalParticipant
 * and the web socket. Failures reset connectingCounter and go to handleConnectionError, which
 * shows a throttled toast and retries after two seconds unless leaveChannel was called. A
 * heartbeat loop on a worker thread watches the socket's last heartbeat time and asks for a new
 * token when it goes quiet, while the other methods rebind camera, microphone and remote renderers
 * on the current session.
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

import com.sy.westudy.live.openvidu.openvidu.LocalParticipant;
import com.sy.westudy.live.openvidu.openvidu.Participant;
import com.sy.westudy.live.openvidu.openvidu.RemoteParticipant;
import com.sy.westudy.live.openvidu.openvidu.Session;

import app.media.HttpClient;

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

import androidx.annotation.NonNull;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;

import com.sy.westudy.live.openvidu.websocket.CustomWebSocket;

public class OpenViduRtcEngine implements RtcEngineOpenViduAdaptor {
    public static final String TAG = "WS-" + OpenViduRtcEngine.class.getSimpleName();
    /**
     * Fetched once when the class loads; getEglContext fetches it again if it was null then.
     */
    public static EglBase.Context eglContext = EngineProvider.getInstance().getEglBaseContext();
    /**
     * Single engine shared by getOrCreate, getInstance and leaveChannel; leaveChannel sets it back
     * to null, so the next getOrCreate builds a new engine with new threads.
     */
    public static OpenViduRtcEngine instance = null;

    /**
     * Last session id passed to requestToken; the heartbeat, retryJoin and reconnectAfterVideoExit
     * reuse it to ask for a token again.
     */
    public String sessionId;
    public String secret;
    public Context context;

    public Session session;

    public HttpClient openViduClient;

    public CustomWebSocket webSocket;

    public Long userId;
    /**
     * Compared with 2 in connectSession, closeLocalVideo and publishLocalVideo to decide whether
     * the local participant publishes video.
     */
    public int clientRole;

    /**
     * Renderers keyed by user id; the entry under the engine's own userId is used as the local
     * view, and the map's size is passed on as the remote count.
     */
    public HashMap<Long, View> remoteViews;

    /**
     * URL templates whose %s joinChannel replaces with the host it is given; the fields are
     * overwritten with the result, so once formatted they keep that first host.
     */
    public String openViduUrl = "https://%s:4443/";
    public String turnUrl = "turn:%s:3478";
    public String turnUserName = "TURN_USERNAME";
    public String turnPassword = "TURN_PASSWORD";
    public String stunUrl = "stun:%s:3478";

    /**
     * Set by leaveChannel and cleared by getOrCreate; while true, retryJoin and
     * reconnectAfterVideoExit do nothing.
     */
    public boolean leaveChannel = false;

    //重试次数,默认为3次
    public int maxRetries = 3;
    /**
     * Remembered microphone state, set by muteLocalAudioStream and applied to the new audio track
     * each time connectSession builds a publisher.
     */
    public boolean micEnabled = false;
    /**
     * Created lazily on the main looper and shared by error toasts, the delayed retryJoin and the
     * reconnect toast; each error clears it first so only one retry is pending.
     */
    public Handler reconnectHandler = null;
    /**
     * Used as a flag rather than a count: set to 1 when the session POST starts and back to 0 on
     * every failure path and when the connection response arrives. While it is above 0, the
     * heartbeat and reconnectAfterVideoExit leave the request alone.
     */
    public AtomicInteger connectingCounter = new AtomicInteger(0);
    /**
     * 重连时是否提示Toast
     */
    public boolean reconnecting = false;

    /**
     * Started by getOrCreate; cancelPendingTasks clears whatever is queued on delayHandler before
     * a new session is built.
     */
    public HandlerThread delayThread;
    public Handler delayHandler;

    /**
     * Runs only heartbeatTask, through heartbeatHandler, so the checks stay off the main thread;
     * getOrCreate starts it once for each new engine.
     */
    public HandlerThread workerThread = new HandlerThread(TAG + "-HandlerThread");
    public Handler heartbeatHandler;

    /**
     * Runs every 4 seconds once reJoinChannelSentinel posts it, and picks one of four cases from
     * the socket state and the age of the last heartbeat. For example, with the socket down and
     * the last heartbeat 10 seconds ago, 10 > 8, so a token is requested. With the socket up and
     * the last heartbeat 20 seconds ago, nothing happens until the gap passes 30 seconds.
     */
    public Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {

            String lastBeat = "";
            long lastHeartbeatTimestamp = getWebSocket(OpenViduRtcEngine.this).getLastHeartbeatTime();
            // A timestamp of 0 means no heartbeat yet: the label stays empty, and the 8 and 30
            // second checks below see the whole epoch time as the gap, so a down socket is
            // reconnected at once.
            if (lastHeartbeatTimestamp > 0) {
                lastBeat = (System.currentTimeMillis() - lastHeartbeatTimestamp) / 1000 + "秒前";
            }

            try {
                // A token request is already in flight, so starting another would race with its
                // callbacks.
                if (getConnectingCounter(OpenViduRtcEngine.this).get() > 0) {
                    //若连接中断
                    Log.w(getTag(), "websocket已断开，但是目前正在请求中，不做重联操作，上次心跳时间:" + lastBeat);
                } else if (!getWebSocket(OpenViduRtcEngine.this).isConnected()
                        && System.currentTimeMillis() - lastHeartbeatTimestamp > 8 * 1000) {
                    Log.w(getTag(), "websocket已断开，开始重连，上次心跳时间:" + lastBeat);
                    requestTokenFor(OpenViduRtcEngine.this, getSessionId(OpenViduRtcEngine.this));
                } else if (System.currentTimeMillis() - lastHeartbeatTimestamp > 30 * 1000) {
                    //websocket连通，但是还要看心跳是否确实
                    Log.w(getTag(), "websocket状态正常，但是已经30S没有收到心跳，开始重联，上次心跳时间:" + lastBeat);
                    // Disconnecting first matters because requestToken returns early while the
                    // socket reports connected or connecting.
                    getWebSocket(OpenViduRtcEngine.this).disconnect();
                    requestTokenFor(OpenViduRtcEngine.this, getSessionId(OpenViduRtcEngine.this));
                } else {
                    Log.w(getTag(), "websocket状态正常，无需重联，上次心跳时间:" + lastBeat);
                }
                // Removing before posting keeps one pending copy even if reJoinChannelSentinel
                // also posted the task. The reschedule sits inside the try, so an exception ends
                // the loop until the sentinel posts it again.
                getHeartbeatHandler(OpenViduRtcEngine.this).removeCallbacks(getHeartbeatTask(OpenViduRtcEngine.this));
                getHeartbeatHandler(OpenViduRtcEngine.this).postDelayed(this, 4 * 1000);
            } catch (Exception exception) {
                Log.e(getTag(), "WebSocket error:" + exception.getClass().getSimpleName() + ", Detail:" + exception.getMessage());
            }
        }
    };

    /**
     * Posted with a 2 second delay by handleConnectionError; it checks leaveChannel when it runs,
     * so a retry queued before leaving does nothing.
     */
    private void retryJoin() {
        if (leaveChannel) {
            return;
        }
        requestTokenFor(this, sessionId);
    }

    /**
     * Returns the shared engine, creating it on first use with its secret, worker thread and delay
     * thread. Later calls reset the leave flag and retry count and swap in the new remoteViews,
     * also on the current web socket if there is one, while the session and URLs stay as they
     * were.
     */
    public static RtcEngineOpenViduAdaptor getOrCreate(Context context, HashMap<Long, View> remoteViews, Long userId) {
        if (instance == null) {
            instance = new OpenViduRtcEngine();
            instance.context = context;
            instance.remoteViews = remoteViews;
            instance.userId = userId;
            instance.secret = "MY_SECRET";

            //worker线程只用来作心跳任务，避免阻塞主线程
            instance.workerThread.start();
            // The handler needs the thread's looper, so the thread must be started before this
            // line.
            instance.heartbeatHandler = new Handler(instance.workerThread.getLooper());

            instance.leaveChannel = false;

            instance.startDelayThread();
        } else {
            instance.leaveChannel = false;
            instance.maxRetries = 3;
            instance.remoteViews = remoteViews;
            //没有websocket实例就没必要传入新的remoteViews
            if (instance.webSocket != null) {
                instance.webSocket.setRemoteViews(remoteViews);
            }
        }

        return instance;
    }

    public final void startDelayThread() {
        delayThread = new HandlerThread("DelayThread");
        delayThread.start();
        delayHandler = new Handler(delayThread.getLooper());
    }

    /**
     * Reads session, so connectSession calls it only after assigning the new Session; the socket
     * gets the same remoteViews and userId and is then attached to that session.
     */
    public final void startWebSocket() {
        webSocket = new CustomWebSocket(session, openViduUrl, context, remoteViews, userId);
        webSocket.execute();
        session.setWebSocket(webSocket);
    }

    /**
     * First step of the token chain: POST a session whose customSessionId is the given id, then
     * SessionCallback posts a connection and ConnectionCallback passes the token to
     * connectSession. Skipped while the socket is connected or connecting. Requires joinChannel to
     * have created openViduClient.
     */
    public final void requestToken(final String sessionId) {

        if (webSocket != null && (webSocket.isConnected() || webSocket.isConnecting())) {
            Log.w(TAG, "web socket is connected, so don't need to get token again, sessionId:" + sessionId);
            return;
        }

        try {
            this.sessionId = sessionId;
            // Session + Token
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"customSessionId\": \"" + sessionId + "\"}");

            // Marked before the request so the heartbeat won't start a second chain while this one
            // runs.
            connectingCounter.set(1);

            openViduClient.request("/openvidu/api/sessions", "POST", "application/json", body, new SessionCallback(this, sessionId));
        } catch (IOException e) {
            // A synchronous failure never reaches the callbacks, so the flag is cleared here
            // before the retry path.
            connectingCounter.set(0);

            Log.e(TAG, "Error getting token", e);
            handleConnectionError(e);
        }
    }

    public void cancelPendingTasks() {
        delayHandler.removeCallbacksAndMessages(null);
    }

    public static String getTag() {
        return TAG;
    }

    private void showToast(String message) {
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
    }

    private void showReconnectToast() {
        Toast.makeText(this.context, "重连成功", Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on its own thread from reJoinChannelWhenNetworkChanged. It disposes the local
     * participant, detaches each remote video track from its renderer before disposing it, and
     * logs instead of throwing if any step fails.
     */
    private void cleanupParticipants() {
        try {
            session.getLocalParticipant().dispose();

            for (RemoteParticipant subscriber : session.getRemoteParticipants()) {
                VideoTrack videoTrack = subscriber.getVideoTrack();
                SurfaceViewRenderer videoRenderer = subscriber.getRenderer();

                if (videoTrack != null && videoRenderer != null) {
                    videoTrack.removeSink(videoRenderer);
                }

                subscriber.dispose();
            }

            Log.w(getTag(), "cleanup participants ok");
        } catch (Exception exception) {
            Log.w(getTag(), "cleanup participants failed", exception);
        }
    }

    public static EglBase.Context getEglContext() {
        if (eglContext == null) {
            eglContext = EngineProvider.getInstance().getEglBaseContext();
        }
        return eglContext;
    }

    public int getRemoteViewCount() {
        return remoteViews.size();
    }

    public static OpenViduRtcEngine getInstance() {
        return instance;
    }

    /**
     * Replaces any current session with one built from the token. The old publisher's session id
     * carries over to the new publisher, video publishing follows clientRole == 2, and the
     * microphone follows micEnabled. When reconnecting is set, a one-time success toast goes to
     * the main thread.
     */
    public final void connectSession(String token, String channelName) {
        // Drops delayed work queued for the old session before that session is left.
        cancelPendingTasks();

        // Create session
        String oldSessionId = null;
        if (session != null) {
            LocalParticipant publisher = session.getLocalParticipant();
            if (publisher != null) {
                oldSessionId = publisher.getSessionId();
            }
            session.leave();
        }
        session = new Session(channelName, token, context, userId);
        // The view stored under the engine's own userId serves as the local preview renderer.
        SurfaceViewRenderer remoteView = (SurfaceViewRenderer) remoteViews.get(userId);
        LocalParticipant publisher = new LocalParticipant((userId + ""), session, context, remoteView);
        publisher.setPublishVideo(2 == clientRole);
        if (oldSessionId != null) {
            //这里应该把旧的sessionId传入
            publisher.setSessionId(oldSessionId);
        }
        publisher.startVideo();

        publisher.getAudioTrack().setEnabled(micEnabled);
        Log.d(TAG, "set mic enabled:" + micEnabled);

        startWebSocket();

        session.getLocalParticipant().setRemoteCount(getRemoteViewCount());
        Log.d(TAG, "getTokenSuccess: 完成");

        // Set by reconnectAfterVideoExit; cleared here so the toast shows once for each reconnect.
        if (reconnecting) {
            reconnecting = false;

            if (reconnectHandler == null) {
                reconnectHandler = new Handler(context.getMainLooper());
            } else {
                reconnectHandler.removeCallbacksAndMessages(null);
            }
            reconnectHandler.post(this::showReconnectToast);
        }
    }

    public long lastToastTime = 0;

    /**
     * Finds the deepest cause, turns it into a toast message and schedules retryJoin in 2 seconds.
     * Clearing reconnectHandler first cancels any retry or toast still queued, so a burst of
     * errors leaves a single retry.
     */
    public final void handleConnectionError(Throwable throwable) {
        // When the throwable has no cause, it is its own root.
        Throwable rootThrowable = throwable;
        while (throwable.getCause() != null) {
            throwable = throwable.getCause();
            rootThrowable = throwable;
        }

        String message = "";
        String rootMessage = rootThrowable.getMessage();
        // A root message containing ENETUNREACH gets the unstable-network text; ConnectionCallback
        // relies on this by passing a Throwable with exactly that message.
        if (rootMessage != null && rootMessage.contains("ENETUNREACH")) {
            message = "您的网络不稳定无法连接到服务器";
        } else {
            message = "网络连接错误:" + rootMessage;
        }
        if (reconnectHandler == null) {
            reconnectHandler = new Handler(context.getMainLooper());
        } else {
            reconnectHandler.removeCallbacksAndMessages(null);
        }

        // show the error toast at most once every 10 seconds
        long currentTimeMillis = System.currentTimeMillis();
        // lastToastTime starts at 0, so the first error always shows. Errors at 0 s, 4 s and 12 s
        // show toasts at 0 s and 12 s only, since 4000 < 10000 and 12000 >= 10000.
        if (currentTimeMillis - lastToastTime >= 10000) {
            lastToastTime = currentTimeMillis;
            String finalMessage = message;
            reconnectHandler.post(() -> showToast(finalMessage));
        }

        // Retries even when the toast was skipped; retryJoin itself returns if the channel was
        // left.
        reconnectHandler.postDelayed(this::retryJoin, 2000);
    }

    /**
     * Static, so it outlives any one engine from getOrCreate; read through dispatchLocalFrame.
     */
    public static LocalFrameCallback localFrameCallback;

    public interface LocalFrameCallback {
        void onFrame(Bitmap bitmap);
    }

    public static void dispatchLocalFrame(Bitmap bitmap) {
        // Copied to a local so a callback cleared between the null check and the call can't cause
        // a null dereference.
        LocalFrameCallback callback = localFrameCallback;
        if (callback != null) {
            callback.onFrame(bitmap);
        }
    }

    /**
     * Static pass-throughs that the anonymous heartbeat task and the nested callbacks use to reach
     * the engine's fields and methods.
     */
    public static void requestTokenFor(OpenViduRtcEngine engine, String sessionId) {
        engine.requestToken(sessionId);
    }

    public static void handleError(OpenViduRtcEngine engine, Throwable throwable) {
        engine.handleConnectionError(throwable);
    }

    public static void connectSessionFor(OpenViduRtcEngine engine, String token, String channelName) {
        engine.connectSession(token, channelName);
    }

    public static CustomWebSocket getWebSocket(OpenViduRtcEngine engine) {
        return engine.webSocket;
    }

    public static AtomicInteger getConnectingCounter(OpenViduRtcEngine engine) {
        return engine.connectingCounter;
    }

    public static String getSessionId(OpenViduRtcEngine engine) {
        return engine.sessionId;
    }

    public static Runnable getHeartbeatTask(OpenViduRtcEngine engine) {
        return engine.heartbeatTask;
    }

    public static Handler getHeartbeatHandler(OpenViduRtcEngine engine) {
        return engine.heartbeatHandler;
    }

    public static HttpClient getOpenViduClient(OpenViduRtcEngine engine) {
        return engine.openViduClient;
    }

    /**
     * Does nothing and reports 0, like the other methods here that only return 0.
     */
    @Override
    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    @Override
    public void closeLocalVideo(String token, int mRemoteNo) {
        // Stops the local camera but keeps the session, then refreshes the remote count; a session
        // must already exist.
        LocalParticipant publisher = session.getLocalParticipant();
        publisher.setPublishVideo(2 == clientRole);
        // 关闭本地摄像头
        publisher.stopVideo();

        session.getLocalParticipant().setRemoteCount(getRemoteViewCount());
    }

    /*
     * join the session if the web socket is not connected yet.
     * */
    @Override
    public int joinChannel(String token, String sessionId, String openviduURL, int remoteCount) {
        /*
         * if webSocket was not null and webSocket was connected, we think that
         * webSocket and RTC are working, get no need to join again, otherwise, join again.
         */
        if (webSocket != null && webSocket.isConnected()) {
            // Only a connected socket counts here; a socket still connecting falls to the else
            // branch, where requestToken then returns early.
            Log.w(TAG, "channel [" + sessionId + "] is connected already, so cancel joining this channel again");
        } else {
            Log.w(TAG, "channel [" + sessionId + "] is not connected, so join this channel first time");
            this.openViduUrl = String.format(this.openViduUrl, openviduURL);
            this.turnUrl = String.format(this.turnUrl, openviduURL);
            this.stunUrl = String.format(this.stunUrl, openviduURL);
            // The Basic header is base64 of OPENVIDUAPP:secret, trimmed because Base64.DEFAULT
            // ends its output with a line break.
            this.openViduClient = new HttpClient(this.openViduUrl, "Basic " + Base64.encodeToString(("OPENVIDUAPP:" + this.secret).getBytes(), Base64.DEFAULT).trim());
            Log.i(TAG, String.format("join channel with OPENVIDU_URL:%s, turnURL:%s, stunURL:%s", this.openViduUrl, this.turnUrl, this.stunUrl));
            requestToken(sessionId);
        }

        return 0;
    }

    @Override
    public String getStunURL() {
        return stunUrl;
    }

    @Override
    public String getTurnPassword() {
        return turnPassword;
    }

    @Override
    public String getTurnURL() {
        return turnUrl;
    }

    @Override
    public String getTurnUserName() {
        return turnUserName;
    }

    @Override
    public int setLogFile(String filePath) {
        return 0;
    }

    @Override
    public int setChannelProfile(int communication) {
        return 0;
    }

    @Override
    public boolean isLeaveChannel() {
        return leaveChannel;
    }

    @Override
    public int startPreview() {
        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public int switchCamera() {
        // Returns 0 whether or not there was a publisher to switch.
        if (session == null) {
            return 0;
        }

        LocalParticipant publisher = session.getLocalParticipant();
        if (publisher == null) {
            return 0;
        }

        publisher.switchCamera();
        return 0;
    }

    @Override
    public int enableVideo() {
        return 0;
    }

    @Override
    public void pauseCamera() {
        // Delegated to the session; before the first connect, this does nothing.
        if (session != null) {
            session.pauseCamera();
        }
    }

    @Override
    public void resumeCamera() {
        if (session != null) {
            session.resumeCamera();
        }
    }

    @Override
    public int muteLocalVideoStream(boolean b) {
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean micOff) {
        // An argument of true turns the mic off. micEnabled changes only when a track exists, so a
        // mute before the first connect is not remembered.
        if (session == null) {
            return 0;
        }

        Participant liveStream = session.getLocalParticipant();
        if (liveStream == null) {
            return 0;
        }

        MediaStreamTrack track = liveStream.getAudioTrack();
        if (track == null) {
            return 0;
        }

        track.setEnabled(!micOff);
        micEnabled = !micOff;
        return 0;
    }

    @Override
    public void refreshRemoteVideo(long streamId) {
        // Rebinds the remote participant whose id equals streamId to its current view in
        // remoteViews; -1 matches nobody and only refreshes the remote count. A matching
        // participant without a video track is removed from the session instead.
        if (session == null) {
            Log.w(getTag(), "refreshRemoteVideo ignored: session == null");
            return;
        }

        for (RemoteParticipant subscriber : session.getRemoteParticipants()) {
            // Participant ids are parsed as numbers, so a non-numeric id throws
            // NumberFormatException.
            Long remoteUserId = Long.parseLong(subscriber.getParticipantId());
            if (streamId != -1 && remoteUserId.intValue() == streamId) {
                SurfaceViewRenderer remoteView = (SurfaceViewRenderer) remoteViews.get(streamId);
                if (subscriber.getVideoTrack() == null) {
                    session.removeRemoteParticipant(subscriber.getParticipantId());
                } else {
                    // The sink moves from the old renderer to the new one, so frames stop going to
                    // a view that was replaced.
                    subscriber.getVideoTrack().removeSink(subscriber.getRenderer());
                    subscriber.setRenderer(remoteView);
                    subscriber.getVideoTrack().addSink(remoteView);
                    Log.i(getTag(), "refresh remote user:" + streamId + "'s video view complete");
                }
            }
        }
        session.getLocalParticipant().setRemoteCount(getRemoteViewCount());
    }

    /**
     * Reattaches each remote participant with an entry in the given map, keyed by its parsed id,
     * to that view and makes the view visible; participants missing from the map are left alone. A
     * session must exist.
     */
    @Override
    public void recoverRemoteVideoView(HashMap<Long, SurfaceView> remoteViews) {
        for (RemoteParticipant subscriber : session.getRemoteParticipants()) {
            Long remoteUserId = Long.parseLong(subscriber.getParticipantId());
            if (remoteViews.containsKey(remoteUserId)) {
                subscriber.setRenderer((SurfaceViewRenderer) remoteViews.get(remoteUserId));

                if (subscriber.getVideoTrack() != null) {
                    subscriber.getVideoTrack().addSink(subscriber.getRenderer());
                }

                // Visibility is changed on the main looper because Android views must be touched
                // on the UI thread.
                new Handler(context.getMainLooper()).post(() -> {
                    subscriber.getRenderer().setVisibility(View.VISIBLE);
                });
            }
        }
    }

    @Override
    public void replaceLocalVideoView(SurfaceViewRenderer videoView) {
        // Swaps the preview renderer and restarts local video so frames go to the new view.
        LocalParticipant publisher = session.getLocalParticipant();
        publisher.setLocalView(videoView);
        publisher.startVideo();
    }

    @Override
    public void reconnectAfterVideoExit() {
        // Forces a fresh token chain after leaving the video screen. Returns early when the
        // channel was left, no session id is stored, a request is in flight or there is no socket.
        // Sets reconnecting so connectSession shows the success toast.
        Log.d(TAG, "reconnectAfterVideoExit: 重连视频");

        if (leaveChannel) {
            Log.d(TAG, "leaveChannel: Null");
            return;
        }
        if (sessionId == null) {
            Log.d(TAG, "sessionId: Null");
            return;
        }
        if (connectingCounter.get() > 0) {
            Log.d(TAG, "CONNECTING_COUNTER: Null");
            return;
        }
        if (webSocket == null) {
            Log.d(TAG, "webSocket: Null");
            return;
        }

        try {
            Log.d(TAG, "重连");
            reconnecting = true;
            if (session != null) {
                session.leave();
                session = null;
            } else {
                // The socket is disconnected because requestToken returns early while it reports
                // connected or connecting.
                if (webSocket != null) {
                    webSocket.disconnect();
                }
            }
        } catch (Exception exception) {
            Log.w(getTag(), "reconnect after video exit cleanup failed", exception);
        }

        requestToken(sessionId);
    }

    /*
     * this func was callback while network changed.
     * */
    @Override
    public void reJoinChannelWhenNetworkChanged() {
        // Only tears down here; the heartbeat later sees the disconnected socket and requests a
        // new token once 8 seconds have passed since the last heartbeat.
        if (webSocket != null) {
            webSocket.disconnect();
        }
        // Cleanup runs off the calling thread, and its failures are only logged.
        new Thread(this::cleanupParticipants).start();
    }

    @Override
    public void reJoinChannelSentinel() {
        // Removing before posting keeps a single heartbeat loop; the first check runs 6 seconds
        // later, then every 4.
        heartbeatHandler.removeCallbacks(heartbeatTask);
        heartbeatHandler.postDelayed(heartbeatTask, 6000);
    }

    @Override
    public int setClientRole(int clientRole) {
        this.clientRole = clientRole;
        return 0;
    }

    @Override
    public void setLocalVideoFrameBitmapCallback(LocalFrameCallback callback) {
        // Stored in the static field, so it applies across engines.
        localFrameCallback = callback;
    }

    @Override
    public void publishLocalVideo(String token, int mRemoteNo) {
        // Turns on local video on the current session, using the view under the engine's own
        // userId; session.publishVideo is called only when getStreamCount is 0.
        if (session == null) {
            return;
        }

        LocalParticipant publisher = session.getLocalParticipant();
        publisher.setPublishVideo(2 == clientRole);
        publisher.setLocalView((SurfaceViewRenderer) remoteViews.get(userId));
        publisher.startVideo();

        if (publisher.getStreamCount() == 0) {
            session.publishVideo();
        }

        session.getLocalParticipant().setRemoteCount(getRemoteViewCount());
    }

    @Override
    public int leaveChannel() {
        // Marks the engine as left so queued retries and reconnects stop, stops the heartbeat
        // loop, leaves the session and drops the shared instance.
        leaveChannel = true;
        heartbeatHandler.removeCallbacks(heartbeatTask);

        if (session != null) {
            session.leave();
        }
        instance = null;

        return 0;
    }

    @Override
    public void resumeLocalVideoCapture() {
        // Resumes capture and refreshes the remote count; any failure is logged at info level and
        // swallowed.
        try {
            if (session != null) {
                if (session.getLocalParticipant() != null) {
                    session.getLocalParticipant().resumeCapture();

                    session.getLocalParticipant().setRemoteCount(getRemoteViewCount());
                }
            }
        } catch (Exception exception) {
            Log.i(getTag(), "resume local video capture failed", exception);
        }
    }

    /**
     * First callback of the token chain. It keeps the engine and the requested id, so the second
     * request and connectSession use the id this chain began with, even if requestToken is later
     * called with another.
     */
    private static class SessionCallback implements Callback {
        private final OpenViduRtcEngine engine;
        private final String sessionId;

        public SessionCallback(OpenViduRtcEngine engine, String sessionId) {
            this.engine = engine;
            this.sessionId = sessionId;
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            getConnectingCounter(engine).set(0);
            Log.e(getTag(), "Error POST /api/sessions", e);

            handleError(engine, e);
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
            try {
                // The session response body is only logged, and its status is not checked before
                // the connection request for the same id is sent.
                String responseString = response.body().string();
                Log.d(getTag(), "responseString: " + responseString);

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
                HttpClient openViduClient = getOpenViduClient(engine);
                openViduClient.request("/openvidu/api/sessions/" + sessionId + "/connection", "POST", "application/json", body, new ConnectionCallback(this));
            } catch (IOException e) {
                // A synchronous failure here clears the in-flight flag and takes the same error
                // path as a failed call.
                getConnectingCounter(engine).set(0);
                Log.e(getTag(), "Error POST /api/sessions connection", e);

                handleError(engine, e);
            }
        }

        /**
         * Second callback; it reaches the engine through the outer SessionCallback it holds.
         */
        private static class ConnectionCallback implements Callback {
            final SessionCallback sessionCallback;

            public ConnectionCallback(SessionCallback sessionCallback) {
                this.sessionCallback = sessionCallback;
            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                OpenViduRtcEngine.getConnectingCounter(sessionCallback.engine).set(0);

                Log.e(OpenViduRtcEngine.getTag(), "Error POST /api/tokens", e);
                OpenViduRtcEngine.handleError(sessionCallback.engine, e);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                //取消超时重试
                if (sessionCallback.engine.reconnectHandler != null) {
                    // Success cancels any retry or toast queued on reconnectHandler, so a retry
                    // from an earlier error doesn't start another chain.
                    sessionCallback.engine.reconnectHandler.removeCallbacksAndMessages(null);
                }
                // The flag is cleared before parsing, so a parse failure leaves it at 0 for the
                // retry.
                OpenViduRtcEngine.getConnectingCounter(sessionCallback.engine).set(0);

                String responseString = null;
                try {
                    responseString = response.body().string();
                    // The token comes from the token field of the JSON reply; a missing field
                    // throws JSONException.
                    String token = new JSONObject(responseString).getString("token");
                    Log.d(OpenViduRtcEngine.getTag(), "responseString2: " + responseString + " token:" + token);
                    OpenViduRtcEngine.connectSessionFor(sessionCallback.engine, token, sessionCallback.sessionId);
                } catch (IOException | JSONException e) {
                    Log.e(OpenViduRtcEngine.getTag(), "Error getting body", e);
                    Log.e(OpenViduRtcEngine.getTag(), "get token failed", e);
                    Log.e(OpenViduRtcEngine.getTag(), "Error onResponse /api/tokens");

                    // A bad body is reported as ENETUNREACH, so handleConnectionError shows the
                    // unstable-network message and schedules a retry.
                    OpenViduRtcEngine.handleError(sessionCallback.engine, new Throwable("ENETUNREACH"));
                }
            }
        }
    }
}
