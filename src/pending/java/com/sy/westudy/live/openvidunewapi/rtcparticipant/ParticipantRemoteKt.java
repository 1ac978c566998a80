/*
 * Extends the participant state with the remote audio and video tracks, the view that renders the
 * video, and a once-per-second stats poll. startLoop posts a task on a main-thread handler; the
 * task calls getFps and reposts itself every 1000 ms while running is true, and stopLoop or
 * dispose cancels it. getFps reads the peer connection's stats report and finds the transport
 * whose selected candidate pair has succeeded. It then takes the inbound video stream on that
 * transport and reports its frame rate and lost packets for this participant through
 * RtcEventCallback.
 */
package com.sy.westudy.live.openvidunewapi.rtcparticipant;

import android.os.Handler;
import android.os.Looper;

import com.sy.westudy.live.openvidunewapi.model.RemoteConnectionDetail;
import com.sy.westudy.live.openvidunewapi.utlis.RtcEventCallback;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.AudioTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

import ra.r_2;
import ra.s_2;

import kotlin.Unit;

/**
 * WebRTC 连接参数
 */
public final class ParticipantRemoteKt extends ParticipantKt {

    @Nullable
    private AudioTrack audioTrack;

    /**
     * Baseline for calcBitrate: the bytes and timestamp from its previous call. A timestamp of 0.0
     * means no baseline has been taken yet.
     */
    private long lastBytesReceived;

    private double lastTimestamp;

    private boolean running;

    @NotNull
    private final Handler handler;

    @Nullable
    private VideoTrack videoTrack;

    @Nullable
    private SurfaceViewRenderer videoView;

    @NotNull
    private final Runnable task;

    /**
     * Walks the transports in map order and, for each one, looks up the candidate pair named by
     * its selectedCandidatePairId. The first pair whose state reads "succeeded" is passed, with
     * the transport id, to onSucceeded, and the walk stops. If no pair has succeeded, onSucceeded
     * is never called.
     */
    private final void findSucceededCandidatePair(Map<String, ? extends RTCStats> transports, Map<String, ? extends RTCStats> candidatePairs, Function2<? super String, ? super RTCStats, Unit> onSucceeded) {
        Iterator<? extends Map.Entry<String, ? extends RTCStats>> iterator = transports.entrySet().iterator();

        while (iterator.hasNext()) {
            //获取Transport 和 candidatePair
            Map.Entry<String, ? extends RTCStats> entry = iterator.next();
            String id = entry.getKey();
            RTCStats stats = entry.getValue();
            RTCStats member = candidatePairs.get(this.memberStr(stats, "selectedCandidatePairId"));
            if (Intrinsics.areEqual(this.memberStr(member, "state"), "succeeded")) {
                onSucceeded.invoke(id, member);
                break;
            }
        }

    }

    /**
     * Null-safe member lookup: returns the member's toString, or null when the stats object, its
     * members map or the key is missing.
     */
    private final String memberStr(RTCStats stats, String key) {
        if (stats != null) {
            Map<String, Object> members = stats.getMembers();
            if (members != null) {
                Object member = members.get(key);
                if (member != null) {
                    return member.toString();
                }
            }
        }
        return null;
    }

    public final long calcBitrate(long bytes, double timestamp) {
        // The first call, or any call while the baseline is 0.0, only records the baseline and
        // returns 0.
        if (this.lastTimestamp == 0.0D) {
            this.lastBytesReceived = bytes;
            this.lastTimestamp = timestamp;
            return 0L;
        } else {
            long bytesNow = bytes - this.lastBytesReceived;
            // Divides the difference by 1,000,000, treating timestamps as microseconds. For
            // example, 125000 more bytes over 1,000,000 units gives 1.0 s, so the result is 125000
            // × 8 = 1,000,000 bits per second.
            double tsNow = (timestamp - this.lastTimestamp) / (double) 1000000;
            this.lastBytesReceived = bytes;
            this.lastTimestamp = timestamp;
            byte bitrateDivider = 8;
            // A zero or negative interval returns 0 instead of dividing, but the baseline is still
            // moved to this sample.
            return tsNow <= (double) 0 ? 0L : (long) ((double) (bytesNow * (long) bitrateDivider) / tsNow);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Stops the poll after the peer connection is freed. getFps already returns without doing
        // anything when getPeerConnection is null.
        this.stopLoop();
    }

    @Nullable
    public final AudioTrack getAudioTrack() {
        return this.audioTrack;
    }

    public final void getFps() {
        PeerConnection peerConnection = this.getPeerConnection();
        if (peerConnection != null) {
            peerConnection.getStats(new RTCStatsCollectorCallback() {
                @Override
                public void onStatsDelivered(@NotNull RTCStatsReport report) {
                    Intrinsics.checkNotNullParameter(report, "report");

                    // 报告中的每个统计项都会触发一次完整的统计和帧率回调
                    for (RTCStats unused : report.getStatsMap().values()) {
                        Map<String, RTCStats> candidatePairs = new LinkedHashMap<>();
                        Map<String, RTCStats> transports = new LinkedHashMap<>();
                        Map<String, RTCStats> inboundRtps = new LinkedHashMap<>();

                        // 按类型分组
                        for (RTCStats stat : report.getStatsMap().values()) {
                            String type = stat.getType();
                            if (type != null) {
                                switch (type) {
                                    case "candidate-pair": {
                                        String id = stat.getId();
                                        Intrinsics.checkNotNullExpressionValue(id, "stat.id");
                                        candidatePairs.put(id, stat);
                                        break;
                                    }
                                    case "transport": {
                                        String id = stat.getId();
                                        Intrinsics.checkNotNullExpressionValue(id, "stat.id");
                                        transports.put(id, stat);
                                        break;
                                    }
                                    case "inbound-rtp": {
                                        String id = stat.getId();
                                        Intrinsics.checkNotNullExpressionValue(id, "stat.id");
                                        inboundRtps.put(id, stat);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }

                        // A mutable holder, so that SelectedPairIdSetter can write the chosen
                        // transport id into it. It stays empty when no candidate pair has
                        // succeeded.
                        Ref.ObjectRef<String> selectedPairId = new Ref.ObjectRef<>();
                        selectedPairId.element = "";

                        findSucceededCandidatePair(transports, candidatePairs, new SelectedPairIdSetter(selectedPairId));

                        // 查找该 transport 上的视频接收流
                        RTCStats videoStats = null;
                        for (RTCStats stats : inboundRtps.values()) {
                            // Takes the first inbound stream on the chosen transport whose kind is
                            // video; audio streams on the same transport are skipped.
                            if (Intrinsics.areEqual(memberStr(stats, "transportId"), selectedPairId.element) && Intrinsics.areEqual(memberStr(stats, "kind"), "video")) {
                                videoStats = stats;
                                break;
                            }
                        }

                        // When no stream matched, videoStats is null, so fps and lost become null
                        // and the update still goes out with empty values.
                        String fpsStr = memberStr(videoStats, "framesPerSecond");
                        Double fps = fpsStr != null ? r_2.i(fpsStr) : null;
                        String lostStr = memberStr(videoStats, "packetsLost");
                        Integer lost = lostStr != null ? s_2.j(lostStr) : null;
                        memberStr(videoStats, "transportId");
                        memberStr(videoStats, "video");
                        memberStr(videoStats, "packetsReceived");
                        RtcEventCallback.INSTANCE.callFpsUpdate(getParticipantName(), new RemoteConnectionDetail(fps, lost, null, 4, null));
                    }
                }
            });
        }
    }

    @Nullable
    public final VideoTrack getVideoTrack() {
        return this.videoTrack;
    }

    public final void setAudioTrack(@Nullable AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    /**
     * Detaches the previous view as a sink of the current video track before storing the new view.
     */
    public final void setRemoteVideoView(@Nullable SurfaceViewRenderer newView) {
        if (this.videoView != null) {
            VideoTrack track = this.videoTrack;
            if (track != null) {
                track.removeSink(this.videoView);
            }
        }

        this.videoView = newView;
    }

    public final void setVideoTrack(@Nullable VideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    public final void startLoop() {
        if (!this.running) {
            this.running = true;
            // Posting on the main looper runs the first poll there right away; later runs are
            // rescheduled by the task itself.
            this.handler.post(this.task);
        }
    }

    public final void stopLoop() {
        this.running = false;
        // Removes any queued run. Because the flag is cleared as well, any run that still fires
        // afterwards returns without rescheduling itself.
        this.handler.removeCallbacks(this.task);
    }


    public ParticipantRemoteKt() {
        // The handler is bound to the main looper, so the task's getFps call and its rescheduling
        // run on the main thread whichever thread called startLoop.
        this.handler = new Handler(Looper.getMainLooper());
        this.task = new Runnable() {
            @Override
            public void run() {
                if (!ParticipantRemoteKt.this.running) return;
                ParticipantRemoteKt.this.getFps();
                ParticipantRemoteKt.this.handler.postDelayed(this, 1000L);
            }
        };
    }
}
