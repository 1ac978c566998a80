/*
 * Keeps the WebRTC side of a video room: one local publishing participant, plus a map of remote
 * participants keyed by connection id, each with its own peer connection. Signaling results come
 * in from the websocket class through onRoomJoined, addRemoteParticipant, setLocalAnswer,
 * answerRemoteOffer, setRemoteAnswer and addIceCandidate. Outgoing SDP and ICE candidates go back
 * through RtcOpenViduManagerImpl. initialize must run first, because it sets the lateinit manager
 * and session data and builds the shared PeerConnectionFactory. The joined flag gates publishing,
 * and the teardown in leaveSession and stopSession runs on a background coroutine behind one
 * mutex.
 */
package app.rtc.openvidu

import android.content.Context
import android.util.Log
import app.rtc.LocalParticipant
import app.rtc.PeerConnectionHolder
import app.rtc.StatsMonitor
import com.sy.westudy.live.openvidunewapi.model.PeerConnObserver
import com.sy.westudy.live.openvidunewapi.model.SessionData
import com.sy.westudy.live.openvidunewapi.RtcOpenViduManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import java.util.concurrent.ConcurrentHashMap

class OpenViduClient2 {

    // 记录音视频状态
    private var cameraEnabled:Boolean? = null
    /**
     * Like cameraEnabled, this stays null until its setter runs. Only leaveSession clears it
     * again; stopSession keeps both choices for the next publish.
     */
    private var microphoneEnabled:Boolean? = null

    /**
     * Set only by onRoomJoined and cleared by leaveSession and stopSession. While it is false,
     * publishLocalVideo does nothing.
     */
    private var joined = false
    val logTag = "OpenViduClient"

    /**
     * openViduManager and sessData are assigned in initialize; reading either one before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var  openViduManager: RtcOpenViduManagerImpl
    lateinit var sessData: SessionData

    private var rtcHelper = WebRtcManager()

    /**
     * Shared by leaveSession and stopSession, so their teardown blocks run one at a time.
     */
    private val mutexRunner = createMutexLauncher()

    // 本地用户
    private var localParticipant = LocalParticipant()

    // 远端用户
    private val remoteParticipants = ConcurrentHashMap<String, StatsMonitor>()

    // rtc基础配置
    private var peerConnectionFactory: PeerConnectionFactory? = null

    // 刷新远端camera
    fun refreshRemoteVideo(participantName: String) {
        // Finds the participant by name rather than by connectionId. It needs both a renderer and
        // an already received video track, and otherwise logs and returns. addRemoteParticipant
        // keeps at most one entry per name, so first() picks that entry.
        Log.d(logTag, "refreshRemoteVideo: 远端_刷新远端视频 participantName:$participantName")

        val newRemoteSurfaceView = openViduManager.getRendererForStreamId(participantName)
        if (newRemoteSurfaceView == null) {
            Log.d(logTag, "远端_refreshRemoteVideo: newRemoteSurfaceVie为空,未找到 participantName:$participantName")
            return
        }

        // 根据participantName找到对应的配置
        val result = remoteParticipants.values.filter { it.participantName == participantName }
        if (result.isNullOrEmpty()) {
            return
        }
        // 获取第一个
        val monitor = result.first()

        if (monitor.videoTrack == null) {
            Log.d(logTag, "远端_refreshRemoteVideo: videoTrack为空 participantName:$participantName")
            return
        }

        // 更新参与者状态
        monitor.setVideoRenderer(newRemoteSurfaceView)
        monitor.videoTrack?.addSink(newRemoteSurfaceView)

        Log.d(logTag, "远端_ ok refresh remote user:$participantName's video view complete")
    }

    /**
     * 销毁资源并移除远端用户
     */
    fun removeRemoteParticipant(connectionId: String) {
        // The connectionId must be present in remoteParticipants.
        val remoteParticipantRemove = remoteParticipants.remove(connectionId)!!
        // reset runs before the manager is told, so onParticipantLeft receives a participant that
        // has already been reset.
        remoteParticipantRemove.reset()
        openViduManager.onParticipantLeft(remoteParticipantRemove)
        notifyParticipantsChanged()
    }

    fun isNotJoined(): Boolean {
        return !this.joined
    }

    /**
     * 从房间中离开
     */
    fun leaveSession() {
        // joined is cleared synchronously, before the cleanup that runs in the background, so
        // publishLocalVideo returns early from now on.
        this.joined = false
        mutexRunner {
            // startCamera removes the renderer sink, disables both tracks and notifies the
            // manager, keeping the peer connection. It does nothing if the local participant is
            // stopped, and must run before reset().
            startCamera()
            // Clearing to null makes the next publishLocalVideo fall back to the defaults: camera
            // on, microphone off.
            cameraEnabled = null
            microphoneEnabled = null
            localParticipant.reset()
            removeAllRemoteParticipants()
        }
    }

    /**
     * 停止会话释放资源
     */
    fun stopSession() {
        this.joined = false
        mutexRunner {
            // Unlike leaveSession, this releases the tracks instead of only disabling them, and it
            // leaves cameraEnabled and microphoneEnabled as they were.
            localParticipant.releaseTracks()
            removeAllRemoteParticipants()
        }
    }

    fun publishLocalVideo() {
        if (isNotJoined()) {
            return
        }

        // Tracks come first because the send transceivers use audioTrack and videoTrack. The offer
        // comes last because createLocalOffer returns without a peer connection.
        if (localParticipant.isStopped()) {
            // peerConnectionFactory!! throws here if initialize has not run.
            localParticipant.createTracks(peerConnectionFactory!!)
            createLocalPeerConnection(localParticipant)
            createLocalOffer()
        }
        // When the local participant is already running, the block above is skipped: only the
        // renderer is rebound and the stored enable flags are reapplied. Calling this again is
        // therefore how a new local view gets attached.
        val videoRenderer = openViduManager.getRendererForStreamId(sessData.participantName)

        localParticipant.renderer = videoRenderer
        localParticipant.addSinks()

        // 未设置时摄像头默认开启,麦克风默认关闭
        localParticipant.setVideoEnabled(cameraEnabled ?: true)
        localParticipant.setAudioEnabled(microphoneEnabled ?: false)
    }

    fun startLocalStreams() {
        localParticipant.restartCapture()
    }

    fun stopLocalStreams() {
        localParticipant.switchCamera2()
    }

    fun notifyJoined() {
        openViduManager.onJoined()
    }

    /**
     * 移除所有用户
     */
    private fun removeAllRemoteParticipants() {
        // Iterates over a copy, then clears the map in one step.
        remoteParticipants.values.toList()
            .forEach { participant ->
                participant.reset()
                openViduManager.onParticipantLeft(participant)
            }
        remoteParticipants.clear()
    }

    fun initialize(con: Context, rtcOpenVidu: RtcOpenViduManagerImpl, sessData: SessionData) {
        this.openViduManager = rtcOpenVidu
        this.sessData = sessData
        // Only the application context is passed on, so an Activity given as con is not handed to
        // the local participant or the factory.
        initLocalParticipant(con.applicationContext, sessData.participantName)
    }

    private fun initLocalParticipant(context: Context, participantName: String) {

        // 为了防止多次创建,只在每次加入时创建即可
        if (peerConnectionFactory == null) {
            peerConnectionFactory = rtcHelper.initPeerConnectionFactory(context)
        }

        // 初始化各项参数
        localParticipant.initialize(context)
        localParticipant.assignParticipantName(participantName)
    }

    fun setVideoQuality(videoQuality: Int?) {
        // A null quality falls back to 4. Nothing happens when videoProcessor is null.
        localParticipant.videoProcessor?.updateTargetWidth(videoQuality ?: 4)
    }

    private fun createRemotePeerConnection(connectionId: String) {
        // Without a factory no peer connection is created and the participant stays without one.
        val peerConnectionFactory = this.peerConnectionFactory ?: return

        // Built with the same RTC configuration as the local connection. Both transceivers added
        // below are receive-only, so this connection sends no local media.
        val peerConnection = peerConnectionFactory.createPeerConnection(
            rtcHelper.createRtcConfiguration(sessData),
            object  : PeerConnObserver("remote") {
                override fun onAddTrack(
                    rtpReceiver: RtpReceiver,
                    mediaStreams: Array<out MediaStream>
                ) {
                    super.onAddTrack(rtpReceiver, mediaStreams)
                    // Only the first stream is used.
                    val remoteMediaStream = mediaStreams[0]
                    // The participant is looked up when the track arrives. If it was removed
                    // meanwhile, setRemoteMediaStream receives null and returns.
                    setRemoteMediaStream(remoteMediaStream, remoteParticipants[connectionId])
                }

                override fun onIceCandidate(iceCandidate: IceCandidate) {
                    super.onIceCandidate(iceCandidate)
                    openViduManager.sendIceCandidate(iceCandidate, connectionId)
                }

                override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {
                    // 当连接状态为stable, 把缓存中的候选人全部加入
                    if (PeerConnection.SignalingState.STABLE == signalingState) {
                        remoteParticipants[connectionId]?.let { rtcHelper.addPendingIceCandidates(it) }
                    }
                }
            }
        )

        val remoteParticipant =  remoteParticipants[connectionId]!!
        remoteParticipant.setPeerConnection(peerConnection)
        // 为了支持音视频,还得分别添加这两个属性
        rtcHelper.addReceiveOnlyTransceiver(peerConnection, MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO)
        rtcHelper.addReceiveOnlyTransceiver(peerConnection, MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO)
    }

    /**
     * A connectionId equal to the local one targets the publishing connection. Any other id is
     * looked up among the remote participants, and an id that matches neither is dropped by the
     * return below.
     */
    fun addIceCandidate(sdpMid: String, sdpMLineIndex: Int, candidate: String, connectionId: String) {

        // 找远端或本地用户
        var stateBase: PeerConnectionHolder?
        if (localParticipant.connectionId != connectionId) {
            // 赋值远端对象
            stateBase = remoteParticipants[connectionId]
        } else {
            // 赋值是本地对象
            stateBase = localParticipant
        }

        val iceCandidate = IceCandidate(sdpMid, sdpMLineIndex, candidate)

        // Candidates are saved rather than applied, and are flushed when the signaling state
        // becomes STABLE.
        rtcHelper.saveIceCandidate(stateBase ?: return, iceCandidate)
    }

    /**
     * Called from the websocket's handleResponse with the connection id recorded by
     * receiveVideoFrom, which is why the lookup is in remoteParticipants.
     */
    fun setRemoteAnswer(participantId: String, sdpAnswer: String) {
        // 找远端对象
        val stateBase: PeerConnectionHolder? = remoteParticipants[participantId]
        if (stateBase == null) {
            return
        }
        // 判断是否有peerConnection
        val peerConnection = stateBase.peerConnection ?: return
        // Silently ignored when the participant is unknown or has no peer connection yet.
        rtcHelper.setRestartRemoteAnswer(peerConnection, sdpAnswer)
    }

    /**
     * Here the server supplies the offer. The answer built from it is sent through the same
     * sendOffer call that createRemoteOffer uses, together with the participant's own connectionId
     * and the streamId.
     */
    fun answerRemoteOffer(participantId: String, streamId: String,  sdpOffer: String) {
        // 判断远端用户
        val participants = remoteParticipants[participantId] ?: return

        // 判断远端连接
        val peerConnection = participants.peerConnection ?: return

        rtcHelper.createSubscribingAnswer(peerConnection, sdpOffer) { spd ->
            openViduManager.sendOffer(spd.description, participants.connectionId, streamId)
        }
    }

    fun setRemoteMediaStream(stream: MediaStream, remoteParticipant: StatsMonitor?) {
        if (remoteParticipant == null) {
            return
        }

        // Only the first video and audio track of the stream are kept; a stream lacking either
        // leaves that track null.
        remoteParticipant.setVideoTrack(stream.videoTracks.firstOrNull())
        remoteParticipant.setAudioTrack(stream.audioTracks.firstOrNull())

        // A missing renderer does not stop the setup: the tracks are still stored and start()
        // still runs, so refreshRemoteVideo can attach a view later by name.
        val videoRenderer = openViduManager.getRendererForStreamId(remoteParticipant.participantName)
        if (videoRenderer != null) {
            remoteParticipant.setVideoRenderer(videoRenderer)
            remoteParticipant.videoTrack?.addSink(videoRenderer)
        }
        Log.d(logTag, "远端_setRemoteMediaStream: addSink userName:${remoteParticipant.participantName} videoTrack:${stream.videoTracks} audioTracks:${stream.audioTracks} videoView:$videoRenderer")

        remoteParticipant.start()
    }

    fun notifyParticipantsChanged() {
    }

    private fun createLocalPeerConnection(participant :LocalParticipant) {

        val peerConnectionFactory = this.peerConnectionFactory ?: return

        val peerConnection = peerConnectionFactory.createPeerConnection(
            rtcHelper.createRtcConfiguration(sessData),
            object  : PeerConnObserver("local") {
                override fun onIceCandidate(iceCandidate: IceCandidate) {
                    super.onIceCandidate(iceCandidate)
                    // participant.connectionId is read each time a candidate fires, so it carries
                    // the id that onRoomJoined assigned before calling publishLocalVideo.
                    openViduManager.sendIceCandidate(iceCandidate, participant.connectionId)
                }

                override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {
                    // 当连接状态为stable, 把缓存中的候选人全部加入
                    if (PeerConnection.SignalingState.STABLE == signalingState) {
                        rtcHelper.addPendingIceCandidates(participant)
                    }
                }
            }
        )

        participant.setPeerConnection(peerConnection)
        // 为了支持音视频,还得分别添加这两个属性
        rtcHelper.addSendOnlyTransceiver(peerConnection, participant.audioTrack)
        rtcHelper.addSendOnlyTransceiver(peerConnection, participant.videoTrack)
    }

    fun setLocalAudioEnabled(enabled: Boolean) {
        Log.d(logTag, "setLocalAudioEnabled:原开启麦克风:$microphoneEnabled 现在传入enabled:$enabled")
        // The choice is stored before it is applied, so it survives stopSession and is applied
        // again by the next publishLocalVideo.
        microphoneEnabled = enabled
        localParticipant.setAudioEnabled(enabled)
    }

    fun startCamera() {
        // Although it disables both tracks, it leaves cameraEnabled and microphoneEnabled
        // unchanged. The log below therefore shows the stored choices, not the current state of
        // the tracks.
        if (localParticipant.isStopped()) {
            return
        }

        // 1.先移除视图绑定和sink
        localParticipant.removeRendererSink()

        // 仅关闭自己的音视频流，而不需要销毁原来的peerconnect对象
        // 2.1关闭音频发布
        localParticipant.setAudioEnabled(false)
        // 2.2关闭视频发布
        localParticipant.setVideoEnabled(false)

        Log.d(logTag, "startCamera: 开启摄像头:$cameraEnabled 麦克风:$microphoneEnabled")
        // 3.通知本地用户状态
        openViduManager.notifyRemoteParticipant(localParticipant)
    }

    fun setLocalAnswer(sdpAnswer: String) {
        val peerConnection =  localParticipant.peerConnection ?: return
        // Applies the answer to the local offer. Nothing happens until publishLocalVideo has
        // created the local peer connection.
        rtcHelper.setRemoteAnswer(peerConnection, sdpAnswer)
    }

    fun addRemoteParticipant(connectionId: String, participantName: String) {

        // Any entry with the same participantName is torn down first, even one with this
        // connectionId, so a rejoin always gets a fresh StatsMonitor and peer connection.
        val sameParticipants = remoteParticipants.filter { it.value.participantName.equals(participantName) }.values
        sameParticipants.forEach { remoteParticipant ->
            removeRemoteParticipant(remoteParticipant.connectionId)
            Log.d(logTag, "远端_移除同id远端视频: connectionId:${remoteParticipant.connectionId} participantName:$participantName remoteParticipant:$remoteParticipant")
        }

        // Example: name A is mapped under c1, and A arrives again as c2. The entry c1 is reset and
        // removed above, this lookup finds nothing under c2, and a fresh StatsMonitor is created
        // for c2.
        var newRemoteParticipant = remoteParticipants[connectionId];

        // 创建StatsMonitor对象
        if (newRemoteParticipant == null) {
            val candidateParticipant = StatsMonitor()
            newRemoteParticipant = candidateParticipant
            Log.d(logTag, "远端_创建远端视频: connectionId:$connectionId participantName:$participantName remoteParticipant:$candidateParticipant")
            // 赋值标识属性
            candidateParticipant.setConnectionId(connectionId)
            candidateParticipant.setParticipantName(participantName)

            // 通过putIfAbsent返回值处理并发插入
            val oldRemoteParticipant = remoteParticipants.putIfAbsent(connectionId, candidateParticipant)
            // put不为空,说明已插入成功,则取原有
            if (oldRemoteParticipant != null) {
                newRemoteParticipant = oldRemoteParticipant
            }
        }
        // Writes back whichever instance was chosen. This is a no-op when it is already mapped.
        remoteParticipants[connectionId] = newRemoteParticipant

        Log.d(logTag, "远端_newRemoteParticipantAux:远端视频创建: connectionId:$connectionId participantName:$participantName remoteParticipant:$newRemoteParticipant")

        // 通知远程用户进入房间
        openViduManager.notifyRemoteParticipant(newRemoteParticipant)


        // Must run after the entry is in the map, because createRemotePeerConnection reads
        // remoteParticipants[connectionId] with !!.
        createRemotePeerConnection(newRemoteParticipant.connectionId)

        Log.d(logTag, "远端_getRemoteParticipant: 大小:${remoteParticipants.size}")

        notifyParticipantsChanged()
    }

    fun setLocalCameraEnabled(enabled: Boolean) {
        Log.d(logTag, "setLocalCameraEnabled:原开启摄像头:$cameraEnabled 现在传入enabled:$enabled")
        cameraEnabled = enabled
        localParticipant.setVideoEnabled(enabled)
    }

    /**
     * 创建本地SDP offer
     */
    fun createLocalOffer() {
        val localPeer = localParticipant.peerConnection ?: return

        rtcHelper.createPublishOffer(localPeer) { sdp ->
            openViduManager.applyRemoteDescription(sdp.description)
        }
    }

    /**
     * 上报错误
     * @param e 错误信息
     */
    fun reportError(e: String) {
        // Reached from the websocket when session creation fails. The error text goes to the
        // manager's scheduleReconnect.
        openViduManager.scheduleReconnect(e)
    }

    /**
     * 创建远端SDP offer
     */
    fun createRemoteOffer(participantId: String, streamId: String) {
        // 判断remoteParticipants是否有值
        val participants = remoteParticipants[participantId] ?: return

        // Returns quietly when addRemoteParticipant has not yet run for participantId, or when no
        // peer connection was created. For that reason the websocket registers a participant
        // before it asks for that participant's streams.
        val peerConnection = participants.peerConnection ?: return

        // The offer for an existing remote connection is built as an ICE restart.
        rtcHelper.createRestartOffer(peerConnection) { spd ->
            openViduManager.sendOffer(spd.description, participants.connectionId, streamId)
        }
    }

    /**
     * 创建互斥锁协程器
     */
    private fun createMutexLauncher() : (suspend () -> Unit ) -> Unit {
        // Each call launches its block on Dispatchers.Default and returns at once. withLock makes
        // the block wait while another one is still running, so overlapping leaveSession and
        // stopSession calls run one after the other.
        val mutex = Mutex()

        return {
            CoroutineScope(Dispatchers.Default).launch {
                mutex.withLock {
                    it()
                }
            }
        }
    }

    fun releaseResources() {
    }

    /**
     * 完成加入房间
     */
    fun onRoomJoined(localConnectionId: String) {
        // Called by the websocket when the joinRoom reply arrives, with the local connection id
        // from that reply. The id is assigned before publishing so that local ICE candidates carry
        // it.
        Log.d(logTag, "onRoomJoined: 完成加入房间")
        // joined must be true before publishLocalVideo, which otherwise returns without
        // publishing.
        this.joined = true

        // 本地用户绑定id
        localParticipant.assignConnectionId(localConnectionId)

        // 已有本地视图时开始推流
        val videoRenderer = openViduManager.getRendererForStreamId(sessData.participantName)
        // Without a renderer for this participant, joining does not publish.
        if (videoRenderer != null) {
            Log.d(logTag, "onRoomJoined: 加入已传入view对象,需开启视频")
            this.publishLocalVideo()
        }
    }
}
