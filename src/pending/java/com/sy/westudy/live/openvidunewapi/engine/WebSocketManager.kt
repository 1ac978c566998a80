/*
 * Keeps a single WebSocket session for a JSON-RPC signalling channel, addressed by the scheme,
 * host and port of a token URL plus the path "/openvidu". Connecting and closing run on a
 * single-thread executor that is rebuilt on demand. A separate one-thread scheduler runs the ping
 * task and a watchdog that compares the current time with the latest pong time. Subclasses supply
 * ping sending, the pong time, error handling and the connection and message callbacks, because
 * this class registers itself with the socket as its v0_2 listener. connectWebSocketWithToken must
 * store the token before an address is derived, and only reJoinChannelSentinel arms the
 * network-loss check that closeWebSocket disarms.
 */
package com.sy.westudy.live.openvidunewapi.engine

import android.util.Log
import com.sy.westudy.live.openvidunewapi.model.NetworkState
import com.sy.westudy.live.openvidunewapi.utlis.NetworkStateListener
import java.net.URI
import java.net.URISyntaxException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import k5.m0_2
import k5.o0_2
import k5.q0_2
import k5.s0_2
import k5.t0_2
import k5.v0_2
import k5.x0_2
import org.json.JSONException
import org.json.JSONObject

/**
 * 用于管理 WebSocket 连接
 */
internal abstract class WebSocketManager : v0_2 {
    private val TAG = "WebSocketOpenviduMgr"

    /**
     * Current socket, replaced on every connectWebSocket and set to null by closeWebSocket; all
     * other uses go through safe calls, so null means there is no session.
     */
    private var websocket: o0_2? = null

    /**
     * Id of the next JSON-RPC message, starting at 0; sendJson reads it and advances it only after
     * the message is handed to the socket.
     */
    private val RPC_ID = AtomicInteger(0)

    /** Single thread executor for WebSocket operations */
    private var executor: ExecutorService? = null

    private var heartbeatScheduler: ScheduledThreadPoolExecutor? = null

    private var networkStateListener: NetworkStateListener? = null

    /**
     * Set true by reJoinChannelSentinel and false by closeWebSocket; the network callback raises
     * an error only while it is true.
     */
    private var hasConnectedBefore: Boolean = false

    /**
     * Parsed by getWebSocketAddress, so it must be assigned before connectWebSocket runs.
     */
    private var token: String = ""

    /**
     * The flag is cleared at once on the caller's thread, while the teardown is queued behind any
     * task already on the executor; shutdownNow cancels the ping and watchdog tasks, and the next
     * getHeartbeatScheduler call builds a fresh scheduler.
     */
    open fun closeWebSocket(onSuccess: () -> Unit = {}) {
        hasConnectedBefore = false
        getExecutor().execute {
            Log.d(TAG, "closeWebSocket: 关闭链接")
            networkStateListener?.stopListening()
            getHeartbeatScheduler().shutdownNow()
            try {
                websocket?.e()
                websocket = null
            } catch (exception: Exception) {
                Log.e(TAG, "closeWebSocket: disconnect error", exception)
            } finally {
                // Now shutdown the executor safely
                getExecutor().shutdown()

                // Execute the success callback
                onSuccess()

                Log.d(TAG, "closeWebSocket: WebSocket released")
            }
        }
    }

    /**
     * Runs synchronously on the calling thread, normally the executor thread; an exception from
     * creating the socket or from d() goes to handleWebSocketError, and websocket keeps the new
     * instance.
     */
    internal fun connectWebSocket() {
        Log.d(TAG, "开始ws链接 - WebSocket initialize() running in background thread")

        // 确保网络检测已开启
        networkStateListener?.startListening()

        try {
            // 创建一个新的 WebSocket
            websocket = createWebSocket()
            // 设置监听器
            websocket?.a(this)
            // Execute the connection attempt synchronously (on background thread)
            websocket?.d()
        } catch (error: Exception) {
            handleWebSocketError("connectWebSocket - error:${error.message}")
        }
    }

    /**
     * The token is stored before the task is queued; when a session is already up, the reconnect
     * runs inside the close callback, so the new socket is created only after the old one is
     * nulled.
     */
    fun connectWebSocketWithToken(token: String) {
        Log.d(TAG, "开始ws链接 - websocket:$websocket token:$token ")
        this.token = token
        getExecutor().execute {
            if (websocketIsConnected()) {
                closeWebSocket {
                    connectWebSocket()
                }
            } else {
                connectWebSocket()
            }
        }
    }

    private fun createWebSocket(): o0_2 {
        val factory = s0_2()
        // The TLS context uses the platform's default trust managers and a fresh SecureRandom.
        factory.m(SSLContext.getInstance("TLS").apply {
            init(null, getTrustManagers(), SecureRandom())
        })
        factory.n(false)
        val address = getWebSocketAddress()

        Log.d("WebRTC", "WebSocket 连接地址: $address")

        return factory.d(address)
    }

    /**
     * 获取单线程执行器
     */
    @Synchronized
    private fun getExecutor(): ExecutorService {
        // 如果执行器不存在或者已经被销毁，则创建一个新的
        if (executor == null || executor!!.isShutdown || executor!!.isTerminated) {
            executor = Executors.newSingleThreadExecutor()
        }
        return executor!!
    }

    /**
     * 获取心跳定时器
     */
    @Synchronized
    private fun getHeartbeatScheduler(): ScheduledThreadPoolExecutor {
        // Same rebuild rule; with one thread, the ping and watchdog tasks never run at the same
        // time.
        if (heartbeatScheduler == null || heartbeatScheduler!!.isShutdown || heartbeatScheduler!!.isTerminated) {
            heartbeatScheduler = ScheduledThreadPoolExecutor(1)
        }
        return heartbeatScheduler!!
    }

    // Trust managers backed by the platform's default trust store
    private fun getTrustManagers(): Array<TrustManager> {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        return trustManagerFactory.trustManagers
    }

    /**
     * Seconds between the end of one ping run and the start of the next.
     */
    private val pingMessageInterval = 5

    /**
     * Compared with System.currentTimeMillis, so it must be in epoch milliseconds.
     */
    abstract val latestPongTimeMills: Long

    fun pingMessageHandler() {
        // The first ping goes out immediately; fixed delay means a slow send pushes later pings
        // back, and each call adds another repeating task.
        getHeartbeatScheduler().scheduleWithFixedDelay({ sendPingMessage() }, 0, pingMessageInterval.toLong(), TimeUnit.SECONDS)
    }

    /* 发送ping消息 */
    abstract fun sendPingMessage()

    /**
     * Watchdog that first runs after 6 s and then every 6 s. Example: disconnected with the last
     * pong 9 s ago takes the first branch; connected with the last pong 31 s ago takes the second;
     * connected at 20 s only logs. Each call adds another task.
     */
    fun reJoinChannelSentinel() {
        hasConnectedBefore = true
        getHeartbeatScheduler().scheduleWithFixedDelay({
            val latestPongTime = latestPongTimeMills
            val currentTime = System.currentTimeMillis()
            // 此处是预防一直收不到 pong 消息但是也不发起重连机制问题
            if (!websocketIsConnected() && currentTime - latestPongTime > 8 * 1000) {
                Log.d(TAG, "检测到 WebSocket 已断开，尝试重连，上次心跳时间：$latestPongTime")
                handleWebSocketError("reJoinChannelSentinel - 检测到 WebSocket 已断开")
            } else if ((currentTime - latestPongTime) > 30 * 1000) {
                Log.d(TAG, "检测到心跳超时超过30秒，触发错误处理，上次心跳时间：$latestPongTime")
                handleWebSocketError("reJoinChannelSentinel - 检测到心跳超时超过30秒")
            } else {
                Log.d(TAG, "WebSocket 正常，上次心跳时间：$latestPongTime，当前时间：$currentTime")
            }
        }, 6000, 6000, TimeUnit.MILLISECONDS)
    }

    abstract fun handleWebSocketError(message: String)

    private fun getWebSocketAddress(): String {
        try {
            val myUri = URI(token)
            return if (myUri.port > -1) {
                myUri.scheme + "://" + myUri.host + ":" + myUri.port + "/openvidu"
            } else {
                myUri.scheme + "://" + myUri.host + "/openvidu"
            }
        } catch (exception: URISyntaxException) {
            Log.e(TAG, "Wrong URL", exception)
            handleWebSocketError("getWebSocketAddress - error:${exception.message}")
        }
        // Wrong URL. Reject it
        return ""
    }

    /**
     * Synchronized, so reading the id, sending and incrementing never interleave with another
     * sendJson call. It returns the id used, or -1 when building the JSON fails, and the counter
     * does not advance in that case. With no socket nothing is sent, yet the id is still returned
     * and advanced.
     */
    @Synchronized
    fun sendJson(
        s: String?,
        params: Map<String?, String?>,
    ): Int {
        val id = RPC_ID.get()
        val message: JSONObject = JSONObject()

        try {
            val paramN: JSONObject = JSONObject()
            for (entry in params.entries) {
                paramN.put(entry.key, entry.value)
            }
            message.put("jsonrpc", "2.0")
            message.put("method", s)
            message.put("id", id)
            message.put("params", paramN)
        } catch (e: JSONException) {
            Log.e(TAG, "发送失败 - JSONException raised on sendJson", e)
            return -1
        }

        Log.d(TAG, "-> sendJson: $message")
        websocket?.K(message.toString())
        RPC_ID.incrementAndGet()
        return id
    }

    /**
     * The error callbacks below only log; none calls handleWebSocketError, so reconnecting is left
     * to the abstract callbacks and the watchdog.
     */
    override fun handleCallbackError(
        websocket: o0_2?,
        cause: Throwable?,
    ) {
        Log.e(TAG, "回调方法内部抛出异常时的兜底回调: ", cause)
    }

    override fun onError(websocket: o0_2?, exception: q0_2?) {
        Log.e(TAG, "Error!", exception)
    }

    override fun onFrameError(
        websocket: o0_2?,
        exception: q0_2?,
        frame: t0_2?,
    ) {
        Log.e(TAG, "Frame error!")
    }

    override fun onMessageError(
        websocket: o0_2?,
        exception: q0_2?,
        frames: List<t0_2>?,
    ) {
        Log.e(TAG, "Message error! " + exception)
    }

    override fun onMessageDecompressionError(
        websocket: o0_2?,
        exception: q0_2?,
        compressed: ByteArray?,
    ) {
        Log.e(TAG, "Text message error! " + exception)
    }

    override fun onTextMessageError(
        websocket: o0_2?,
        exception: q0_2?,
        data: ByteArray?,
    ) {
        Log.e(TAG, "Send error! " + exception)
    }

    override fun onSendError(
        websocket: o0_2?,
        exception: q0_2?,
        frame: t0_2?,
    ) {
        Log.e(TAG, "Unexpected error! " + exception)
    }

    override fun onUnexpectedError(
        websocket: o0_2?,
        exception: q0_2?,
    ) {
        Log.e(TAG, "Handle callback error! " + exception)
    }

    /**
     * The frame-level callbacks with empty bodies are deliberate no-ops.
     */
    override fun onSendingFrame(
        websocket: o0_2?,
        frame: t0_2?,
    ) {
    }

    override fun onFrameSent(
        websocket: o0_2?,
        frame: t0_2?,
    ) {
    }

    override fun onFrameUnsent(
        websocket: o0_2?,
        frame: t0_2?,
    ) {
        Log.i(TAG, "Frame unsent")
    }

    override fun onThreadCreated(
        websocket: o0_2?,
        threadType: m0_2?,
        thread: Thread?,
    ) {
        Log.i(TAG, "Thread created")
    }

    override fun onThreadStarted(
        websocket: o0_2?,
        threadType: m0_2?,
        thread: Thread?,
    ) {
        Log.i(TAG, "Thread started")
    }

    override fun onThreadStopping(
        websocket: o0_2?,
        threadType: m0_2?,
        thread: Thread?,
    ) {
        Log.i(TAG, "Thread stopping")
    }

    override fun onBinaryFrame(
        websocket: o0_2?,
        frame: t0_2?,
    ) {
    }

    /**
     * The byte-array overload only logs; text payloads reach the abstract String overload below.
     */
    override fun onTextMessage(
        websocket: o0_2?,
        data: ByteArray?,
    ) {
        Log.i(TAG, "onTextMessage")
    }

    @Throws(Exception::class)
    abstract override fun onTextMessage(
        websocket: o0_2,
        text: String,
    )

    override fun onCloseFrame(
        websocket: o0_2?,
        frame: t0_2?,
    ) {
        Log.i(TAG, "Close Frame")
    }

    override fun onSendingHandshake(
        websocket: o0_2?,
        requestLine: String?,
        headers: List<Array<String>>?,
    ) {
        Log.i(TAG, "Sending Handshake! Hello!")
    }

    override fun onBinaryMessage(
        websocket: o0_2?,
        binary: ByteArray?,
    ) {
        Log.i(TAG, "Binary Message")
    }

    /**
     * Calls e() only while z() reports true. Unlike closeWebSocket, it runs on the caller's thread
     * and keeps the socket reference, executors and network listener.
     */
    fun handleLeaveRoomResponse() {
        if (websocket?.z() == true) {
            websocket?.e()
        }
    }

    /**
     * Subclass hooks for the connection lifecycle; they are abstract, so every concrete manager
     * must handle them.
     */
    @Throws(Exception::class)
    abstract override fun onConnected(
        websocket: o0_2,
        headers: Map<String?, List<String>>,
    )

    @Throws(Exception::class)
    abstract override fun onConnectError(
        websocket: o0_2,
        exception: q0_2,
    )

    @Throws(Exception::class)
    abstract override fun onDisconnected(
        websocket: o0_2,
        clientCloseFrame: t0_2,
        serverCloseFrame: t0_2,
        closedByServer: Boolean,
    )

    @Throws(Exception::class)
    abstract override fun onStateChanged(
        websocket: o0_2,
        state: x0_2,
    )

    override fun onTextFrame(
        websocket: o0_2?,
        frame: t0_2?,
    ) {
    }

    override fun onContinuationFrame(
        websocket: o0_2?,
        frame: t0_2?,
    ) {
    }

    override fun onFrame(
        websocket: o0_2?,
        frame: t0_2?,
    ) {
    }

    override fun onPingFrame(
        websocket: o0_2?,
        frame: t0_2?,
    ) {
    }

    override fun onPongFrame(
        websocket: o0_2?,
        frame: t0_2?,
    ) {
    }

    /**
     * Only the first listener is kept and later calls are ignored, so the callback is registered
     * once.
     */
    fun setNetworkStateListener(networkStateListener: NetworkStateListener) {
        if (this.networkStateListener != null) {
            return
        }
        this.networkStateListener = networkStateListener
        this.networkStateListener?.setCallback { networkState: NetworkState ->
            run {
                // Read directly on whichever thread the listener calls back on, without going
                // through the executor.
                val isConnected: Boolean = websocket?.z() == true
                Log.d(TAG, "networkStateListener: 当前网络状态: $networkState 是否已链接:$isConnected hasConnectedBefore:$hasConnectedBefore")
                // 如果未连接且之前连接过则触发错误处理
                if (!isConnected && hasConnectedBefore) {
                    handleWebSocketError("setNetworkStateListener - 网络链接失败?")
                }
            }
        }
    }

    /**
     * 判断 WebSocket 是否已连接，防止重复连接
     */
    fun websocketIsConnected(): Boolean {
        // False when there is no socket, as well as when z() returns false.
        return websocket?.z() == true
    }
}
