/*
 * Manages the WebRTC side of one session: a local participant that publishes camera and
 * microphone, and remote participants keyed by connection id. Each participant has its own peer
 * connection, built from one shared PeerConnectionFactory. Signalling goes both ways through
 * RtcOpenViduManager. Offers, answers and ICE candidates made here are sent through it, and socket
 * responses come back into the handle* methods, which find the right participant by connection id.
 * initialize must run first, because openViduManager and sessData are lateinit. onRoomJoined must
 * run before publishing does anything. Both leave paths clean up on a background coroutine behind
 * one shared mutex.
 */
package com.sy.westudy.live.openvidunewapi.engine

import android.content.Context
import android.util.Log

import com.sy.westudy.live.openvidunewapi.RtcOpenViduManager
import com.sy.westudy.live.openvidunewapi.model.PeerConnObserver
import com.sy.westudy.live.openvidunewapi.model.SessionData
import com.sy.westudy.live.openvidunewapi.rtcparticipant.ParticipantKt
import com.sy.westudy.live.openvidunewapi.rtcparticipant.ParticipantLocalKt
import com.sy.westudy.live.openvidunewapi.rtcparticipant.ParticipantRemoteKt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

import java.util.concurrent.ConcurrentHashMap

import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver

class OpenViduSession {
    private val TAG = "OpenViduClient"
    private lateinit var openViduManager: RtcOpenViduManager
    private var webRtcMgr = WebRtcManager()
    /**
     * These two fields hold null until setLocalCameraEnabled or setLocalAudioEnabled is called.
     * Only leaveChannel resets them, so the user's choice survives leaveChannelInner during a
     * reconnect.
     */
    private var cameraEnabled: Boolean? = null
    private var audioEnabled: Boolean? = null
    private lateinit var sessData: SessionData
    /**
     * Neither leave path disposes the factory, so a rejoin reuses it.
     */
    private var peerConnectionFactory: PeerConnectionFactory? = null

    /**
     * Set to true by onRoomJoined and to false by both leave methods. publishLocalVideo reads it
     * through isNotExited.
     */
    private var isOpenViduExited = false
    private var localParticipant: ParticipantLocalKt = ParticipantLocalKt()//本地用户
    /**
     * Keyed by connection id. The ConcurrentHashMap lets the cleanup coroutine on
     * Dispatchers.Default clear it while other threads read or add entries.
     */
    private val remoteParticipants = ConcurrentHashMap<String, ParticipantRemoteKt>()//远端用户列表


    /**
     * Only the application context is passed on, so the session does not keep the caller's context
     * alive.
     */
    fun initialize(con: Context, rtcOpenVidu: RtcOpenViduManager, sessData: SessionData) {
        openViduManager = rtcOpenVidu
        this.sessData = sessData
        initSession(
            con.applicationContext,
            sessData.participantName
        )
    }

    private fun initSession(context: Context, participantName: String) {
        // Created once and reused when initialize is called again.
        if (peerConnectionFactory == null) {
            peerConnectionFactory = webRtcMgr.initPeerConnectionFactory(context)
        }
        // These two steps run on every initialize call, even when the factory is reused.
        localParticipant.initSurfaceTextureHelper(context)  //初始化帧获取模块
        localParticipant.setParParticipantName(participantName)
    }

    fun websocketOnConnected() {
        openViduManager.websocketOnConnected()
    }

    /**
     * Routes a candidate sent by the server. If the connection id matches the local participant it
     * goes to the local connection, otherwise to the matching remote. A candidate for an unknown
     * connection id is dropped.
     */
    fun iceCandidateEvent(sdpMid: String, sdpMLineIndex: Int, candidate: String, connectionId: String) {
        val partKt: ParticipantKt?
        partKt = if (localParticipant.connectionId != connectionId) {
            remoteParticipants[connectionId]
        } else {
            localParticipant
        }

        webRtcMgr.handleIceCandidate(partKt ?: return, IceCandidate(sdpMid, sdpMLineIndex, candidate))
    }

    // 互斥执行:上一个任务未结束时,新任务直接丢弃
    private fun createSafeLauncher(): (suspend () -> Unit) -> Unit {
        // Each launch starts a new CoroutineScope that is tied to no lifecycle. The caller returns
        // before the block runs.
        val mutex = Mutex()
        return { block ->
            CoroutineScope(Dispatchers.Default).launch {
                // tryLock, not lock: a block passed while an earlier one still runs is dropped
                // rather than queued, so a second leave request during cleanup does nothing.
                if (mutex.tryLock()) {
                    try {
                        block()
                    } finally {
                        mutex.unlock()
                    }
                }
            }
        }
    }
    /**
     * A single launcher per session, so leaveChannel and leaveChannelInner share one mutex and
     * never run their cleanup at the same time.
     */
    private val safeLaunch = createSafeLauncher()

    //参与者成功进入房间,(或保留participant视频)
    fun onRoomJoined(localConnectionId: String) {
        Log.d(TAG, "onRoomJoined: 完成加入房间")
        // publishLocalVideo returns at once until this flag is true, so local publishing is only
        // possible after the room is joined.
        isOpenViduExited = true
        //绑定本地CnnId
        localParticipant.setParConnectionId(localConnectionId)

        // Publishing starts automatically only if the caller has already registered a view under
        // this participant's name. Otherwise publishLocalVideo has to be called later.
        val localVideoView =
            openViduManager.getVideoSurface(sessData.participantName)
        if (localVideoView != null) {
            Log.d(TAG, "onRoomJoined: 加入已传入view对象,需开启视频")
            publishLocalVideo()
        }
    }

    //离开房间
    fun leaveChannel() {
        // Cleared synchronously, before the launched cleanup runs, so a publishLocalVideo call
        // arriving in between already returns early.
        isOpenViduExited = false
        // closeLocalVideo runs before dispose, so the view sink is removed while the local
        // participant is still usable. The remote participants are cleared last.
        safeLaunch {
            closeLocalVideo()
            cameraEnabled = null
            audioEnabled = null
            localParticipant.dispose()
            clearRemoteParticipants()
        }
    }

    //仅限内部调用,切换授课/培训教室bug修复
    fun leaveChannelInner() {
        isOpenViduExited = false
        safeLaunch {
            // Only the local peer connection is closed here. The local participant is not
            // disposed, and the camera and audio choices are kept.
            localParticipant.closePeerConnection()
            clearRemoteParticipants()
        }
    }

    private fun clearRemoteParticipants() {
        // Iterates over a snapshot copy, then clears the map, so each remote is disposed before
        // its view is removed.
        remoteParticipants.values.toList().forEach { participant ->
            // 清理本地资源
            participant.dispose()
            // 通知看图，移除视图
            openViduManager.removeView(participant)
        }
        remoteParticipants.clear()
    }

    //成功获取token
    fun getTokenOnSuccess() {

    }

    //只将surface对象先保存到ov中
    fun publishLocalVideo() {
        // Returns early until onRoomJoined has set the flag, and again after either leave method
        // clears it.
        if (isNotExited()) return
        // Camera, peer connection and offer are created only when the camera is not started; later
        // calls only rebind the view and sink.
        if (localParticipant.isNotStartCamera()) {
            // The !! throws if initialize never created the factory.
            localParticipant.newStartCamera(peerConnectionFactory!!)
            createLocalPeerConnection(localParticipant)  //若非初始化,需重新创建
            createOfferForPublishing()
        }
        val localVideoView =
            openViduManager.getVideoSurface(sessData.participantName)
        localParticipant.setLocalVideoView(localVideoView)
        localParticipant.startCameraAddSink()

        // With no explicit choice the camera starts on and the microphone off; leaveChannel resets
        // both to null, so the next publish uses these defaults again.
        localParticipant.setLocalCameraEnabled(cameraEnabled ?: true)
        localParticipant.setLocalAudioEnabled(audioEnabled ?: false)
    }

    private fun createOfferForPublishing() {
        // If there is no local peer connection, no offer is made and nothing is sent.
        localParticipant.peerConnection?.let { pCnn ->
            webRtcMgr.createOfferForPublishing(pCnn) { spd ->
                openViduManager.webSocketPublishVideo(spd.description)
            }
        }
    }

    //处理本地推流成功响应
    fun handlePublishVideoResponse(sdpAnswer: String) {
        // The server's answer is applied to the local peer connection. It is ignored when there is
        // none.
        localParticipant.peerConnection?.let {
            webRtcMgr.handlePublishVideoResponse(it, sdpAnswer)
        }
    }


    /**
     * Any existing remote with the same participantName is disposed and removed first, including
     * one with the same connectionId. For example, if name "7" on connection A joins again on
     * connection B, entry A is removed before B is created.
     */
    fun newRemoteParticipantAux(connectionId: String, participantName: String) {
        // 移除同名的旧远端视频
        remoteParticipants.values.filter { it.participantName == participantName }
            .forEach { old ->
                removeView(old.connectionId)
                Log.d(
                    TAG,
                    "远端_移除同id远端视频: connectionId:${old.connectionId} participantName:${participantName} remoteParticipant:${old}"
                )
            }
        // 创建或复用远端参与者
        val remoteParticipant = remoteParticipants.getOrPut(connectionId) {
            ParticipantRemoteKt().also { created ->
                Log.d(
                    TAG,
                    "远端_创建远端视频: connectionId:${connectionId} participantName:${participantName} remoteParticipant:${created}"
                )
                created.connectionId = connectionId
                created.participantName = participantName
            }
        }
        remoteParticipants[connectionId] = remoteParticipant
        Log.d(
            TAG,
            "远端_newRemoteParticipantAux:远端视频创建: connectionId:${connectionId} participantName:${participantName} remoteParticipant:${remoteParticipant}"
        )
        // 创建视频视图
        openViduManager.createRemoteParticipantVideo(remoteParticipant)

        // 创建 PeerConnection
        createRemotePeerConnection(remoteParticipant.connectionId)
        //移动布局
        Log.d(TAG, "远端_getRemoteParticipant: 大小:${remoteParticipants.size}")
        dispatchEvent2()
    }


    /**
     * participantName also serves as the view key. For example, "7" looks up surface 7L through
     * getVideoSurface.
     */
    fun refreshRemoteVideo(participantName: String) {
        Log.d(TAG, "refreshRemoteVideo: 远端_刷新远端视频 participantName:$participantName")
        val newRemoteSurfaceView = openViduManager.getVideoSurface(participantName)
        if (newRemoteSurfaceView == null) {
            Log.d(TAG, "远端_refreshRemoteVideo: newRemoteSurfaceVie为空,未找到 participantName:${participantName}")
            return
        }
        // 找到第一个符合条件的 Participant
        val participant = remoteParticipants.values.firstOrNull {
            it.participantName == participantName
        } ?: return

        // Before onAddTrack stores a track there is nothing to render; setRemoteMediaStream
        // attaches the view when it arrives.
        if (participant.videoTrack == null) {
            Log.d(TAG, "远端_refreshRemoteVideo: videoTrack为空 participantName:${participantName}")
            return
        }

        // 更新视频视图
        participant.setRemoteVideoView(newRemoteSurfaceView)

        // 添加视频轨道到 SurfaceViewRenderer
        participant.videoTrack?.addSink(newRemoteSurfaceView)

        Log.d(TAG, "远端_ ok refresh remote user:${participantName}'s video view complete")
    }

    private fun createRemotePeerConnection(endPointName: String) {
        // Without a factory no peer connection is set, so later subscription and answer handlers
        // stop at their peerConnection null checks.
        val factory = peerConnectionFactory ?: return
        val peerConnection =
            factory.createPeerConnection(
                webRtcMgr.createRTCConfiguration(sessData),
                object : PeerConnObserver("remote") {
                    override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {
                        //信令稳定后发送缓存的ICE候选
                        if (PeerConnection.SignalingState.STABLE == signalingState) {
                            // endPointName is the connection id. It is looked up again at each
                            // state change, so a participant that has already been removed is
                            // skipped.
                            remoteParticipants[endPointName]?.let { webRtcMgr.flushIceCandidates(it) }
                        }
                    }

                    override fun onIceCandidate(iceCandidate: IceCandidate) {
                        super.onIceCandidate(iceCandidate)
                        // The candidate is sent tagged with this remote's connection id.
                        openViduManager.onIceCandidate(iceCandidate, endPointName)
                    }

                    override fun onAddTrack(
                        rtpReceiver: RtpReceiver,
                        mediaStreams: Array<MediaStream>
                    ) {
                        super.onAddTrack(rtpReceiver, mediaStreams)
                        // Only the first stream is used; an empty array throws
                        // IndexOutOfBoundsException.
                        setRemoteMediaStream(
                            mediaStreams[0],
                            remoteParticipants[endPointName]
                        )
                    }

                }
            )
        // The entry exists because newRemoteParticipantAux stored it just before calling this
        // method.
        val remoteParticipant = remoteParticipants[endPointName]!!

        remoteParticipant.setParPeerConnection(peerConnection)

        // Receive-only transceivers, audio then video, so the offer or answer carries both media
        // sections even though nothing is sent.
        webRtcMgr.addRecvTransceiver(peerConnection, MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO)
        webRtcMgr.addRecvTransceiver(peerConnection, MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO)

    }

    private fun isNotExited(): Boolean {
        return !isOpenViduExited
    }

    // 创建本地 PeerConnection
    private fun createLocalPeerConnection(localPar: ParticipantLocalKt) {
        // If the factory is null, no local connection is bound, and createOfferForPublishing then
        // finds no peer connection and sends nothing.
        peerConnectionFactory?.let {
            val peerConnection = it.createPeerConnection(
                webRtcMgr.createRTCConfiguration(sessData),
                object : PeerConnObserver("local") {
                    override fun onIceCandidate(iceCandidate: IceCandidate) {
                        super.onIceCandidate(iceCandidate)
                        // connectionId is read when each candidate arrives, so it carries the id
                        // that onRoomJoined set.
                        openViduManager.onIceCandidate(iceCandidate, localPar.connectionId)
                    }

                    override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {
                        //信令稳定后发送缓存的ICE候选
                        if (PeerConnection.SignalingState.STABLE == signalingState) {
                            webRtcMgr.flushIceCandidates(localPar)
                        }
                    }
                }
            )
            //把本地的peerConnection绑定到本地参与者
            localPar.setParPeerConnection(peerConnection)
            // Local tracks are attached as send transceivers right after the connection is bound,
            // before createOfferForPublishing builds the offer.
            webRtcMgr.addSendTransceiver(peerConnection, localPar.audioTrack)
            webRtcMgr.addSendTransceiver(peerConnection, localPar.videoTrack)
        }
    }

    /**
     * Client-side subscription: webRtcMgr creates an offer on the remote's peer connection, and
     * that SDP is sent with the streamId through webSocketReceiveVideoFrom.
     */
    fun subscriptionInitiatedFromClient(participantId: String, streamId: String) {
        // An unknown participant is ignored without error.
        val remoteParticipant = remoteParticipants[participantId] ?: return

        remoteParticipant.peerConnection?.let { peerConnection ->
            webRtcMgr.subscriptionInitiatedFromClient(peerConnection) {
                openViduManager.webSocketReceiveVideoFrom(
                    it.description,
                    remoteParticipant.connectionId,
                    streamId
                )
            }
        }
    }

    ///用于远端真正有流的时候
    fun setRemoteMediaStream(stream: MediaStream, remote: ParticipantRemoteKt?) {
        //远端
        remote ?: return
        // Takes the first video and audio track; a stream lacking either leaves that track null.
        remote.videoTrack = stream.videoTracks.firstOrNull()
        remote.audioTrack = stream.audioTracks.firstOrNull()

        val newRemoteSurfaceView =
            openViduManager.getVideoSurface(remote.participantName)
        // The view may not exist yet; refreshRemoteVideo attaches it later once the track is
        // stored.
        if (newRemoteSurfaceView != null) {
            // 更新视频视图
            remote.setRemoteVideoView(newRemoteSurfaceView)
            remote.videoTrack?.addSink(newRemoteSurfaceView)
        }
        Log.d(
            TAG,
            "远端_setRemoteMediaStream: addSink userName:${remote.participantName} videoTrack:${stream.videoTracks}" +
                    " audioTracks:${stream.audioTracks} videoView:${newRemoteSurfaceView}"
        )
        remote.startLoop()
    }

    /**
     * The choice is stored first and then applied at once. The stored value is applied again on
     * the next publishLocalVideo.
     */
    fun setLocalCameraEnabled(isCameraOn: Boolean) {
        Log.d(TAG, "setLocalCameraEnabled:原开启摄像头:$cameraEnabled 现在传入enabled:$isCameraOn")
        cameraEnabled = isCameraOn
        localParticipant.setLocalCameraEnabled(isCameraOn)
    }

    //开启或关闭麦克风
    fun setLocalAudioEnabled(isAudioOn: Boolean) {
        Log.d(TAG, "setLocalAudioEnabled:原开启麦克风:$audioEnabled 现在传入enabled:$isAudioOn")
        audioEnabled = isAudioOn
        localParticipant.setLocalAudioEnabled(isAudioOn)
    }

    //关闭本地摄像头
    fun closeLocalVideo() {
        // There is nothing to close before the camera has been started.
        if (localParticipant.isNotStartCamera()) {
            return
        }
        // Only participant state is switched off; cameraEnabled and audioEnabled keep the user's
        // choice for the next publishLocalVideo.
        localParticipant.removeVideoViewSink() ///保留一个track备用
        //更新状态
        localParticipant.setLocalAudioEnabled(false)
        localParticipant.setLocalCameraEnabled(false)
        Log.d(
            TAG,
            "startCamera: 开启摄像头:${cameraEnabled} 麦克风:${audioEnabled}"
        )

        // The removal notice is sent under the local participant's name.
        openViduManager.removeView(localParticipant)
    }

    //移除用户窗口
    fun removeView(connectionId: String) {
        // Throws NullPointerException if connectionId is not in the map.
        val remoteParticipant = remoteParticipants.remove(connectionId)!!
        remoteParticipant.dispose()
        openViduManager.removeView(remoteParticipant)
        dispatchEvent2()
    }

    fun switchLocalCamera() {
        localParticipant.switchCamera()
    }

    /**
     * Resumes capture on the existing camera. It creates no peer connection and no new offer.
     */
    fun restartLocalCamera() {
        localParticipant.resumeVideoCapture()
    }

    //处理异常
    fun handleWebSocketError(e: String) {
        // Passes the error to the manager, which throttles it and handles the reconnect.
        openViduManager.handleWebSocketError(e)
    }

    // 处理接收视频的预备响应
    fun handlePrepareReceiveVideoResponse(
        participantId: String,
        streamId: String,
        sdpOffer: String,
    ) {
        // Server-side offer path: webRtcMgr applies sdpOffer to the remote's existing peer
        // connection, and its answer goes out through the same webSocketReceiveVideoFrom call as a
        // client offer. An unknown participant or a missing connection ends the handling silently.
        val remoteParticipant = remoteParticipants[participantId] ?: return
        val peerConnection = remoteParticipant.peerConnection ?: return
        webRtcMgr.handlePrepareReceiveVideoResponse(peerConnection, sdpOffer) {
            openViduManager.webSocketReceiveVideoFrom(
                it.description,
                remoteParticipant.connectionId,
                streamId
            )
        }
    }

    /**
     * Applies the answer to an offer that subscriptionInitiatedFromClient started. It is ignored
     * when the id is unknown or the participant has no peer connection.
     */
    fun handleReceiveVideoResponse(participantId: String, sdpAnswer: String) {
        remoteParticipants[participantId]?.peerConnection?.also {
            webRtcMgr.handleReceiveVideoResponse(it, sdpAnswer)
        }
    }

    private fun dispatchEvent2(){

    }

    //用户增减时更新targetwidth
    fun updateTargetWidthByUserCount(userCount: Int?) {
        // A null count is treated as 4 users.
        localParticipant.videoScaleProcessor?.updateTargetWidthByUserCount(userCount ?: 4)
    }


}
