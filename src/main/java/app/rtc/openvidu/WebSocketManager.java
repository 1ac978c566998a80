/*
 * Abstract base for an OpenVidu JSON-RPC signalling connection over a WebSocket; subclasses supply
 * the heartbeat send, the last-heartbeat time and the rejoin action. connectWithToken stores the
 * server URL and, on a single-thread executor, either closes an open socket and reconnects or
 * drops a stale one and builds a new socket pointing at the "/openvidu" endpoint. A shared
 * scheduler runs the heartbeat ticker and the heartbeat watchdog, and closeWebSocket shuts that
 * scheduler and the executor down, while the getters rebuild them on the next use. Failures found
 * by the URL parser, the connect path, the watchdog or the network listener all end in
 * reJoinChannel.
 */
package app.rtc.openvidu;

import kotlin.jvm.internal.Lambda;

import android.annotation.SuppressLint;
import android.util.Log;

import network2.NetworkStateListener;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.Unit;

import com.neovisionaries.ws.client.ThreadType;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

/**
 * 统一管理 WebSocket 的创建和关闭逻辑.
 */
public abstract class WebSocketManager implements WebSocketListener {
    /**
     * Log tag shared by every message of this class except the connect-address log in
     * createWebSocket.
     */
    public final String logTag = "WebSocketOpenviduMgr";
    public WebSocket webSocket;
    public NetworkStateListener networkStateListener;
    public ScheduledThreadPoolExecutor scheduler;
    public ExecutorService executor;
    /**
     * Set true by startHeartbeatCheck and cleared by closeWebSocket; the network callback only
     * rejoins while it is true, so a drop before the first successful session or after a
     * deliberate close does not trigger a rejoin.
     */
    public boolean hasConnectedBefore = false;
    /**
     * Source of JSON-RPC ids; it starts at 0 and goes up by one per successfully built request.
     */
    public final AtomicInteger requestId = new AtomicInteger(0);
    /**
     * Holds the full URL given to connectWithToken; only its scheme, host and port are kept when
     * the socket address is built.
     */
    public String serverUrl = "";
    public final int heartbeatIntervalSeconds = 5;

    /**
     * Synchronized so that reading the id and incrementing it form one step, giving each request a
     * distinct id even across threads. A JSONException returns -1 without using up an id. When no
     * socket exists the request is logged but not sent, yet the id is still consumed and returned;
     * for example, the first two calls return 0 and 1.
     */
    public final synchronized int sendJsonRpc(@Nullable String method, @NotNull Map<String, String> paramMap) {
        int reqId = requestId.get();
        JSONObject json = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                params.put(item.getKey(), item.getValue());
            }
            json.put("jsonrpc", "2.0");
            json.put("method", method);
            json.put("id", reqId);
            json.put("params", params);
        } catch (JSONException e) {
            Log.e(logTag, "发送失败 - JSONException raised on sendJson", e);
            return -1;
        }
        Log.d(logTag, "-> sendJson: " + json);
        if (webSocket != null) {
            webSocket.sendText(json.toString());
        }
        requestId.incrementAndGet();
        return reqId;
    }

    /*
     * 初始化ws链接
     * */
    public final void initializeWebSocket() {
        Log.d(logTag, "开始ws链接 - WebSocket initialize() running in background thread");
        // Re-enabled on every connect because doCloseWebSocket disables it.
        if (networkStateListener != null) {
            networkStateListener.enable();
        }
        try {
            webSocket = this.createWebSocket();
            if (webSocket != null) {
                webSocket.addListener(this);
            }
            if (webSocket != null) {
                webSocket.connectAsynchronously();
            }
        } catch (Exception e) {
            WebSocketManager.this.reJoinChannel("connectWebSocket - error:" + e.getMessage());
        }
    }

    /**
     * Only the first listener is kept, and later calls are ignored. Its callback reads the live
     * socket state at the moment the network changes, not a cached flag.
     */
    public final void setNetworkStateListener(@NotNull NetworkStateListener networkStateListener) {
        if (this.networkStateListener != null) {
            return;
        }
        this.networkStateListener = networkStateListener;
        networkStateListener.setCallback(state -> {
            boolean isConnected = webSocket != null && webSocket.isOpen();
            Log.d(logTag, "networkStateListener: 当前网络状态: " + state + " 是否已链接:" + isConnected + " hasConnectedBefore:" + hasConnectedBefore);
            if (!isConnected && hasConnectedBefore) {
                WebSocketManager.this.reJoinChannel("setNetworkStateListener - 网络链接失败?");
            }
            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }

    /**
     * 初始化WS连接
     */
    public final void connectWithToken(@NotNull String token) {
        Log.d(logTag, "开始ws链接 - websocket:" + webSocket + " token:" + token + " ");
        serverUrl = token;
        WebSocketManager.this.getExecutor().execute(() -> {
            WebSocketManager.this.reconnectIfNeeded(WebSocketManager.this);
        });
    }

    /*
     * 关闭WebSocket链接，所有资源被释放
     *
     * */
    public void closeWebSocket(@NotNull Function0<Unit> onSuccess) {
        hasConnectedBefore = false;
        WebSocketManager.this.getExecutor().execute(() -> doCloseWebSocket(WebSocketManager.this, onSuccess));
    }

    /**
     * A non-null marker is refused. When bit 0 of mask is set, the shared no-op callback replaces
     * onSuccess; for example, mask 1 ignores the passed callback and mask 0 uses it.
     */
    public static void closeWebSocket$default(WebSocketManager manager, Function0 onSuccess, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: closeWebSocket");
        }
        manager.closeWebSocket((mask & 1) != 0 ? DefaultCloseCallback.INSTANCE : onSuccess);
    }

    /**
     * Initialising the TLS context with null key and trust managers uses the platform defaults.
     * The URL comes from getWebSocketAddress, so the scheme of serverUrl (ws or wss) decides
     * whether TLS is used.
     */
    public final WebSocket createWebSocket() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        WebSocketFactory factory = new WebSocketFactory();
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, new SecureRandom());
        factory.setSSLContext(sslContext);
        String wsUrl = getWebSocketAddress();
        Log.d("WebRTC", "WebSocket 连接地址: " + wsUrl);
        return factory.createSocket(wsUrl);
    }

    /**
     * Synchronized lazy creation. After doCloseWebSocket shuts the executor down, the next call
     * builds a fresh single-thread executor, which lets a reconnect submit new work.
     */
    public final synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /**
     * Rebuilt after doCloseWebSocket calls shutdownNow, so heartbeat tasks scheduled after a
     * reconnect run on a new scheduler.
     */
    public final synchronized ScheduledThreadPoolExecutor getScheduler() {
        if (scheduler == null || scheduler.isShutdown() || scheduler.isTerminated()) {
            scheduler = new ScheduledThreadPoolExecutor(1);
        }
        return scheduler;
    }

    /**
     * Builds trust managers from the platform default algorithm and the default key store; a
     * security failure is rethrown as IllegalStateException.
     */
    public final TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            return trustManagerFactory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public final String getWebSocketAddress() {
        try {
            java.net.URI uri = new java.net.URI(serverUrl);
            String wsUrl;
            if (uri.getPort() > -1) {
                wsUrl = uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort() + "/openvidu";
            } else {
                wsUrl = uri.getScheme() + "://" + uri.getHost() + "/openvidu";
            }
            return wsUrl;
        } catch (URISyntaxException e) {
            Log.e(logTag, "Wrong URL", e);
            WebSocketManager.this.reJoinChannel("getWebSocketAddress - error:" + e.getMessage());
        }
        return "";
    }

    /**
     * Disconnects without clearing the field or removing the listener, so the close events still
     * reach this manager.
     */
    public final void closeIfOpen() {
        if (webSocket != null && webSocket.isOpen()) {
            webSocket.disconnect();
        }
    }

    /**
     * 每5秒一次应用层心跳
     */
    public final void startHeartbeatTicker() {
        heartbeatTicker = getScheduler().scheduleWithFixedDelay(() -> WebSocketManager.this.sendHeartbeat(), 0L, heartbeatIntervalSeconds, TimeUnit.SECONDS);
    }

    private java.util.concurrent.ScheduledFuture<?> heartbeatTicker;

    /**
     * Cancels the ticker that startHeartbeatTicker scheduled, so a reconnect does not run two.
     */
    public final void stopHeartbeatTicker() {
        if (heartbeatTicker != null) {
            // Passing false lets a sendHeartbeat already running finish instead of interrupting
            // it.
            heartbeatTicker.cancel(false);
            heartbeatTicker = null;
        }
    }

    /**
     * Epoch milliseconds of the last heartbeat; checkHeartbeat compares it against
     * System.currentTimeMillis.
     */
    public abstract long getLastHeartbeatTime();

    /**
     * Also marks the session as having connected, which arms the network callback. The first check
     * runs 6 seconds after the call and then 6 seconds after each check ends. This future is not
     * stored; only doCloseWebSocket's shutdownNow of the scheduler stops it.
     */
    public final void startHeartbeatCheck() {
        hasConnectedBefore = true;
        int checkIntervalMillis = 6000;
        getScheduler().scheduleWithFixedDelay(() -> WebSocketManager.this.checkHeartbeat(WebSocketManager.this), checkIntervalMillis, checkIntervalMillis, TimeUnit.MILLISECONDS);
    }

    public abstract void sendHeartbeat();

    public final boolean isConnected() {
        return webSocket != null && webSocket.isOpen();
    }

    /**
     * The argument is a reason string that the callers here build for logging.
     */
    public abstract void reJoinChannel(@NotNull String sentinel);

    @Override
    public void onTextMessage(@Nullable WebSocket webSocket, @Nullable byte[] binary) {
        Log.i(logTag, "onTextMessage");
    }

    @Override
    public void onThreadCreated(@Nullable WebSocket webSocket, @Nullable ThreadType threadType, @Nullable Thread thread) {
        Log.i(logTag, "Thread created");
    }

    @Override
    public void onMessageDecompressionError(@Nullable WebSocket webSocket, @Nullable WebSocketException exception, @Nullable byte[] data) {
        Log.e(logTag, "Text message error! " + exception);
    }

    @Override
    public void onError(@Nullable WebSocket webSocket, @Nullable WebSocketException cause) {
        Log.e(logTag, "Error!", cause);
    }

    @Override
    public void onConnectError(@Nullable WebSocket webSocket, @Nullable WebSocketException exception) {
        Log.e(logTag, "Connect error: " + exception);
    }

    @Override
    public void onThreadStarted(@Nullable WebSocket webSocket, @Nullable ThreadType threadType, @Nullable Thread thread) {
        Log.i(logTag, "Thread started");
    }

    /**
     * The frame-level callbacks below are left empty, so subclasses override only the events they
     * need.
     */
    @Override
    public void onPongFrame(@Nullable WebSocket webSocket, @Nullable WebSocketFrame frame) {
    }

    @Override
    public void onTextMessageError(@Nullable WebSocket webSocket, @Nullable WebSocketException cause, @Nullable byte[] bytes) {
        Log.e(logTag, "Send error! " + cause);
    }

    @Override
    public void onSendError(@Nullable WebSocket webSocket, @Nullable WebSocketException cause, @Nullable WebSocketFrame frame) {
        Log.e(logTag, "Unexpected error! " + cause);
    }

    @Override
    public void onFrameError(@Nullable WebSocket webSocket, @Nullable WebSocketException cause, @Nullable WebSocketFrame frame) {
        Log.e(logTag, "Frame error!");
    }

    @Override
    public void onSendingHandshake(@Nullable WebSocket webSocket, @Nullable String requestLine, @Nullable List<String[]> headers) {
        Log.i(logTag, "Sending Handshake! Hello!");
    }

    @Override
    public void onSendingFrame(@Nullable WebSocket webSocket, @Nullable WebSocketFrame frame) {
    }

    @Override
    public void onFrameSent(@Nullable WebSocket webSocket, @Nullable WebSocketFrame frame) {
    }

    @Override
    public void onBinaryFrame(@Nullable WebSocket webSocket, @Nullable WebSocketFrame frame) {
    }

    @Override
    public void onTextFrame(@Nullable WebSocket webSocket, @Nullable WebSocketFrame frame) {
    }

    @Override
    public void onContinuationFrame(@Nullable WebSocket webSocket, @Nullable WebSocketFrame frame) {
    }

    @Override
    public void onFrame(@Nullable WebSocket webSocket, @Nullable WebSocketFrame frame) {
    }

    @Override
    public void onPingFrame(@Nullable WebSocket webSocket, @Nullable WebSocketFrame serverCloseFrame) {
    }

    @Override
    public void onMessageError(@Nullable WebSocket webSocket, @Nullable WebSocketException cause, @Nullable List<WebSocketFrame> frames) {
        Log.e(logTag, "Message error! " + cause);
    }

    @Override
    public void onFrameUnsent(@Nullable WebSocket webSocket, @Nullable WebSocketFrame frame) {
        Log.i(logTag, "Frame unsent");
    }

    @Override
    public void onThreadStopping(@Nullable WebSocket webSocket, @Nullable ThreadType threadType, @Nullable Thread thread) {
        Log.i(logTag, "Thread stopping");
    }

    @Override
    public void handleCallbackError(@Nullable WebSocket webSocket, @Nullable Throwable exception) {
        Log.e(logTag, "回调方法内部抛出异常时的兜底回调: ", exception);
    }

    @Override
    public void onCloseFrame(@Nullable WebSocket webSocket, @Nullable WebSocketFrame serverCloseFrame) {
        Log.i(logTag, "Close Frame");
    }

    @Override
    public void onUnexpectedError(@Nullable WebSocket webSocket, @Nullable WebSocketException exception) {
        Log.e(logTag, "Handle callback error! " + exception);
    }

    @Override
    public void onBinaryMessage(@Nullable WebSocket webSocket, @Nullable byte[] data) {
        Log.i(logTag, "Binary Message");
    }

    private void runConnect(WebSocketManager manager) {
        manager.initializeWebSocket();
    }

    /**
     * Two thresholds: a closed socket rejoins once the last heartbeat is over 8 seconds old, and
     * an open socket rejoins only after 30 seconds. For example, closed and 9 s old rejoins, open
     * and 20 s old logs as normal, and closed and 5 s old also falls through to the normal log.
     */
    private void checkHeartbeat(WebSocketManager manager) {
        long lastHeartbeat = manager.getLastHeartbeatTime();
        long now = System.currentTimeMillis();
        if (!manager.isConnected() && now - lastHeartbeat > 8000) {
            Log.d(logTag, "检测到 WebSocket 已断开，尝试重连，上次心跳时间：" + lastHeartbeat);
            manager.reJoinChannel("reJoinChannelSentinel - 检测到 WebSocket 已断开");
        } else if (now - lastHeartbeat > 30 * 1000) {
            Log.d(logTag, "检测到心跳超时超过30秒，触发错误处理，上次心跳时间：" + lastHeartbeat);
            manager.reJoinChannel("reJoinChannelSentinel - 检测到心跳超时超过30秒");
        } else {
            Log.d(logTag, "WebSocket 正常，上次心跳时间：" + lastHeartbeat + "，当前时间：" + now);
        }
    }

    /**
     * Runs as an executor task. The network listener is disabled first, so its callback cannot
     * call reJoinChannel while the socket is torn down. shutdownNow then drops the heartbeat
     * ticker and watchdog and interrupts any running one.
     */
    private void doCloseWebSocket(WebSocketManager manager, Function0<Unit> onSuccess) {
        Log.d(manager.logTag, "closeWebSocket: 关闭链接");
        if (manager.networkStateListener != null) {
            manager.networkStateListener.disable();
        }
        manager.getScheduler().shutdownNow();
        try {
            if (manager.webSocket != null) {
                manager.webSocket.disconnect();
            }
            // Cleared even when no socket existed, so isConnected reports false from here on.
            manager.webSocket = null;

        } catch (Exception e) {
            Log.e(manager.logTag, "closeWebSocket: disconnect error", e);
        } finally {
            // This shuts down the executor this task is running on, and tasks already queued on it
            // still run. onSuccess still runs on this thread afterwards, and the next getExecutor
            // call builds a new executor.
            manager.getExecutor().shutdown();
            onSuccess.invoke();
            Log.d(manager.logTag, "closeWebSocket: WebSocket released");
        }
    }

    /**
     * An open socket goes through the full close, and CloseAndReconnectAction then runs
     * initializeWebSocket on the executor thread once teardown is done. A socket that is not open
     * has this manager removed as its listener before disconnecting, so its late close or error
     * events cannot reach the new connection.
     */
    private void reconnectIfNeeded(WebSocketManager manager) {
        if (manager.isConnected()) {
            CloseAndReconnectAction closeAndReconnectAction = new CloseAndReconnectAction(manager);
            manager.closeWebSocket(closeAndReconnectAction);
        } else {
            if (manager.webSocket != null) {
                manager.webSocket.removeListener(manager);
                manager.webSocket.disconnect();
            }
            manager.initializeWebSocket();
        }
    }

    /**
     * Every check returns without throwing and no issuers are listed.
     */
    public static final class TrustAllCertificates implements X509TrustManager {
        @Override
        public void checkClientTrusted(@NotNull X509Certificate[] certs, @NotNull String authType) {
        }

        @Override
        public void checkServerTrusted(@NotNull X509Certificate[] certs, @NotNull String authType) {
        }

        @NotNull
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Shared no-op callback, used by closeWebSocket$default when the caller passes no onSuccess.
     */
    public static final class DefaultCloseCallback extends Lambda implements Function0 {
        public static final DefaultCloseCallback INSTANCE = new DefaultCloseCallback();

        public DefaultCloseCallback() {
            super(0);
        }

        @Override
        public Object invoke() {
            doNothing();
            return Unit.INSTANCE;
        }

        public final void doNothing() {
        }
    }

    /**
     * Completion callback for a close started by reconnectIfNeeded. It is invoked inside
     * doCloseWebSocket's finally block, after the executor has been shut down, and starts a new
     * connection on that same thread.
     */
    public static final class CloseAndReconnectAction extends Lambda implements Function0 {
        public final WebSocketManager manager;

        public CloseAndReconnectAction(WebSocketManager manager) {
            super(0);
            this.manager = manager;
        }

        @Override
        public Object invoke() {
            runConnectAction();
            return Unit.INSTANCE;
        }

        public final void runConnectAction() {
            manager.runConnect(this.manager);
        }
    }
}
