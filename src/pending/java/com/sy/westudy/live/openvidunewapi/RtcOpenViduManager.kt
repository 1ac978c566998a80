/*
 * Keeps one process-wide controller that links the app to an OpenVidu session, with a WebRTC
 * session object and a signalling socket as its two working parts. setSessionConfig stores the
 * application context and the map from user id to view, fills the shared SessionData with server
 * addresses, and then initializes OpenViduSession and WebSocketCustomKt with that data. Public
 * calls such as join, publish, camera and audio toggles, and leave are forwarded to those two
 * parts. They call back in through the methods here that are not overrides, for view lookup, ICE
 * candidates, SDP and errors. Errors lead to a throttled teardown and rejoin that is scheduled on
 * one main-thread Handler, and a successful connect or a leave cancels everything still pending on
 * it.
 */
package com.sy.westudy.live.openvidunewapi

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.View

import com.sy.westudy.live.openvidunewapi.engine.OpenViduSession
import com.sy.westudy.live.openvidunewapi.engine.WebSocketCustomKt
import com.sy.westudy.live.openvidunewapi.model.RemoteConnectionDetail
import com.sy.westudy.live.openvidunewapi.model.RemoteEventType
import com.sy.westudy.live.openvidunewapi.model.SessionData
import com.sy.westudy.live.openvidunewapi.rtcparticipant.ParticipantKt
import com.sy.westudy.live.openvidunewapi.rtcparticipant.ParticipantRemoteKt
import com.sy.westudy.live.openvidunewapi.utlis.DeviceUtilsKt
import com.sy.westudy.live.openvidunewapi.utlis.NetworkStateListener
import com.sy.westudy.live.openvidunewapi.utlis.RtcEventCallback

import org.webrtc.IceCandidate
import org.webrtc.SurfaceViewRenderer

class RtcOpenViduManager : RtcOpenViduManagerAdaptor {

    //--------------------------------配置信息---------------------------------------

    private val TAG = "OpenViduController"
    //连接设置
    private val seData = SessionData()

    //-------------------------------核心功能参数-------------------------------------

    // webSocket状态
    private var webSocketCustom = WebSocketCustomKt()

    //RTC
    private var openViduSession = OpenViduSession()

    //上次重连时间（用于控制重连间隔）
    private var lastErrorTime = 0L
    //重连间隔（毫秒）
    private val minReconnectInterval = 1600L
    //定时器
    private var mainHandler: Handler?=null
    //上下文
    private var context: Context? = null
    //用于存储runnable引用
    private var pendingRunnable: Runnable? = null

    //视频列表
    private  var videoSurface: HashMap<Long, View>? =null

    /**
     * Holds the single instance and a bitmap callback that is shared by every caller. The default
     * callback does nothing until setLocalVideoFrameBitmapCallback replaces it.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: RtcOpenViduManager? = null

        //共享视频流帧数据回调
        var bitmapCallback: (Bitmap) -> Unit = {}

        /**
         * Callers get only the RtcOpenViduManagerAdaptor members. OpenViduSession receives the
         * concrete object through initialize, and that is how it reaches getVideoSurface,
         * onIceCandidate, removeView and the other methods that are not overrides.
         */
        fun getInstance(): RtcOpenViduManagerAdaptor {
            // Double-checked locking. @Volatile makes the assigned instance visible to other
            // threads.
            return instance ?: synchronized(this) {
                instance ?: RtcOpenViduManager().also { instance = it }
            }
        }
    }

    //-------------------------------模块通信接口-------------------------------------
    // OpenViduSession 和 WebSocketCustom 相互使用的接口

    fun getContext():Context{
        // Throws if setSessionConfig has not been called.
        return context!!
    }

    //获取视频流
    fun getVideoSurface(id: String?): SurfaceViewRenderer? {
        // A null or non-numeric id gives null.
        val userId = id?.toLongOrNull() ?: return null
        // For example, the participant name "1001" parses to 1001L and looks up that key in the
        // registered view map.
        return getVideoSurface(userId)
    }

    /**
     * OpenViduSession looks up views here from onRoomJoined, publishLocalVideo, refreshRemoteVideo
     * and setRemoteMediaStream, so each of those lookups also passes the current number of
     * surfaces to the local video scaler.
     */
    private fun getVideoSurface(id: Long): SurfaceViewRenderer? {
        // The target width follows the number of registered surfaces. A null map passes null.
        openViduSession.updateTargetWidthByUserCount(videoSurface?.size)
        // A registered View that is not a SurfaceViewRenderer gives null through the safe cast,
        // exactly as a missing key does.
        return videoSurface?.get(id) as? SurfaceViewRenderer
    }

    //加入频道
    override fun joinChannelGetToken() {
        // Joining only opens the socket here. JOINED is dispatched later, from
        // websocketOnConnected. The reconnect path also calls this method to rejoin.
        webSocketCustom.startWebSocketWithToken()
    }

    //离开频道
    override fun leaveChannel() {
        //停止webSocket重连任务
        mainHandler?.removeCallbacksAndMessages(null)
        //销毁 OpenviduSession
        openViduSession!!.leaveChannel()
        //销毁连接
        webSocketCustom!!.closeWebSocket()
        //回收所有监听器
        RtcEventCallback.INSTANCE.dispatchEvent(RemoteEventType.LEFT)
        // LEFT is dispatched before the listeners are removed so they still receive it.
        RtcEventCallback.INSTANCE.removeAllListeners()
    }

    /**
     * Candidates from both the local and the remote peer connections arrive here and go out over
     * the socket, tagged with the connection id of the participant that owns them.
     */
    fun onIceCandidate(iceCandidate: IceCandidate, connectionId: String?) {
        webSocketCustom.onIceCandidate(iceCandidate, connectionId)
    }

    //开始发布视频
    override fun publishLocalVideo() {
        openViduSession.publishLocalVideo()
    }

    override fun setLocalVideoFrameBitmapCallback(callback: (Bitmap) -> Unit) {
        // A single shared callback. A new one replaces the previous one.
        bitmapCallback = callback
    }

    //刷新指定用户的订阅视频
    override fun refreshRemoteVideo(id: Long) {
        // The Long id becomes a string so that OpenViduSession can match it against
        // participantName, and getVideoSurface parses it back. For example, 7 becomes "7", which
        // looks up key 7L.
        openViduSession.refreshRemoteVideo(id.toString())
    }

    //创建远端订阅视频显示
    fun createRemoteParticipantVideo(remoteParticipant: ParticipantRemoteKt) {}

    //移除远端订阅视频显示
    fun removeView(participant: ParticipantKt) {
        // No view is touched here. The removal is reported only as an FPS update under the
        // participant's name, carrying null values, to the listeners of callFpsUpdate.
        RtcEventCallback.INSTANCE.callFpsUpdate(participant.participantName, RemoteConnectionDetail(null, null, "@"))
    }

    /**
     * OpenViduSession also stores this choice and applies it again on the next publishLocalVideo.
     */
    override fun setLocalCameraEnabled(enabled: Boolean){
        openViduSession.setLocalCameraEnabled(enabled)
    }

    // 5. 控制音频
    override fun setLocalAudioEnabled(enabled: Boolean){
        openViduSession.setLocalAudioEnabled(enabled)
    }

    // 6. 重启摄像头
    override fun restartLocalCamera(){
        openViduSession.restartLocalCamera()
    }

    // 7. 切换摄像头
    override fun switchLocalCamera(){
        openViduSession.switchLocalCamera()
    }

    // 8. 关闭音视频
    override fun closeLocalVideo(){
        // Only the local sink and the enabled flags are switched off, so a later publishLocalVideo
        // can attach the view again.
        openViduSession.closeLocalVideo()
    }

    // -------------------------------- 内部辅助方法 -------------------------------- //

    //生成鉴权密钥
    private fun buildOpenViduAuth(secret: String): String {
        // Builds an HTTP Basic credential: the name and the secret joined by a colon, encoded as
        // UTF-8, then Base64, then prefixed with "Basic ".
        val authString = "OPENVIDUAPP:$secret"
        val bytes = authString.toByteArray(Charsets.UTF_8) // ✅ 简洁写法
        val encodedAuth = Base64.encodeToString(bytes, Base64.DEFAULT)
        // Base64.DEFAULT ends the output with a line break, which trim removes before the value is
        // used as a header.
        return "Basic ${encodedAuth.trim()}"
    }
    //WebSocket连接成功后停止重连任务并通知已加入
    fun websocketOnConnected() {
        // Clears every pending post on this handler, including deferred retries and a scheduled
        // rejoin, so a successful connect is not torn down again.
        mainHandler?.removeCallbacksAndMessages(null)
        // JOINED is dispatched only after the pending handler work has been cleared.
        RtcEventCallback.INSTANCE.dispatchEvent(RemoteEventType.JOINED)
    }

    //WebSocket error回调,当 WebSocketCustom 模块出现error时，通知 RTCManager进行重新建立连接
    override fun handleWebSocketError(){
        // The pending retry Runnable calls this overload, so deferred retries log a fixed label
        // instead of the original error text.
        handleWebSocketError("外部调用")
    }

    fun webSocketPublishVideo(sessionDescription: String){
        // Sends the local offer SDP that OpenViduSession created for publishing the camera stream.
        webSocketCustom.publishVideo(sessionDescription)
    }

    fun webSocketReceiveVideoFrom(sdp: String, connectionId: String, streamId: String){
        // The second and third arguments are passed on in swapped order: streamId comes before
        // connectionId.
        webSocketCustom.receiveVideoFrom(sdp,streamId,connectionId)
    }

    /**
     * Flow on each error: NETWORK_ERROR, then the throttle check, then RECONNECTING. After 1000 ms
     * the socket and peer connections are torn down, and 300 ms later the channel is joined again.
     * For example, an error accepted at 5000 tears down at 6000 and rejoins at 6300.
     */
    fun handleWebSocketError(E:String?) {
            Log.d(TAG, "handleWebSocketError: 触发重试 e:$E")
            //重新建立连接流程

           //初始化主线程
            if(mainHandler==null){
                // Requires setSessionConfig to have run first, otherwise context!! throws.
                mainHandler = Handler(context!!.mainLooper)
            }
            // This is dispatched on every call, including deferred re-entries, so one outage can
            // produce several NETWORK_ERROR events.
            RtcEventCallback.INSTANCE.dispatchEvent(RemoteEventType.NETWORK_ERROR)
            //检查重连间隔
            val currentTime = System.currentTimeMillis()
            // Retries are throttled to one per 1600 ms. If the last retry started at 1000 and this
            // error comes at 2000, the call is deferred by 1600 - 1000 + 100 = 700 ms and then
            // re-checked.
            if (currentTime - lastErrorTime < minReconnectInterval) {
                //需要等待的时间
                val intervalTime = minReconnectInterval - (currentTime - lastErrorTime)
                //创建延迟回调（如果还没有）
                if (pendingRunnable == null) {
                    // A single Runnable instance is kept and reused. When it runs it re-enters
                    // this method through the no-argument overload.
                    pendingRunnable = Runnable { handleWebSocketError() }
                }
                // 添加额外延迟
                mainHandler!!.postDelayed(pendingRunnable!!, intervalTime + 100)
                return
            }
            // The timestamp is updated only when a retry is actually scheduled. Deferred calls
            // leave it unchanged.
            lastErrorTime = currentTime
            //通知UI当前正在重连
            RtcEventCallback.INSTANCE.dispatchEvent(RemoteEventType.RECONNECTING)
            //重连流程
            mainHandler!!.postDelayed({
                // The logged time is when the retry was accepted, which is 1000 ms before this
                // block runs.
                Log.d(
                    TAG, "重连执行时间: ${currentTime} " +
                            "开始重试"
                )
                //销毁旧的连接
                leaveChannelInner()
                //重新获取key再连接
                mainHandler!!.postDelayed({
                    // Because lastErrorTime was set when this retry was accepted, errors arriving
                    // during the following 1600 ms are deferred rather than starting a second
                    // teardown.
                    joinChannelGetToken()
                },300)
            }, 1000)

    }

    //销毁OpenviduSession
    private fun leaveChannelInner() {
        // Unlike leaveChannel, this sends no LEFT event and keeps the listeners registered, so the
        // UI stays attached across the reconnect.
        webSocketCustom!!.closeWebSocket() //销毁连接
        openViduSession!!.leaveChannelInner() //销毁 openviduSession
    }

    //外部setup
    override fun setSessionConfig(
        con: Context,
        serverIp: String,
        sessionId: String,
        participantName: String,
        videoSurface: HashMap<Long, View>
    ){
        // Only the application context is kept, because the singleton outlives any activity.
        context = con.applicationContext
        // The map is kept by reference. Views the caller adds or removes later are seen by every
        // lookup and change the surface count given to the scaler.
        this.videoSurface = videoSurface
        // 设置连接信息
        seData.run {
            openviduUrl = String.format("https://%s:4443/", serverIp)
            turnURL = String.format("turn:%s:3478", serverIp)
            stunURL = String.format("stun:%s:3478", serverIp)
            openviduSecret = buildOpenViduAuth("MY_SECRET")
            this.sessionId = sessionId
            this.participantName = participantName
        }
        //网络状态
        val networkStateListener = NetworkStateListener.getInstance(con)
        //设备信息
        DeviceUtilsKt.INSTANCE.setPrefs(con)
        // 初始化OpenViduSession
        openViduSession.initialize(con,this,seData)
        // 初始化websocket 并配置connection参数
        webSocketCustom.initialize(openViduSession,seData,networkStateListener)
    }

}
