/*
 * Adds media tracks, a video renderer and a stats poll that runs once a second to a peer
 * connection holder. start sets polling and posts pollRunnable. The runnable polls and then posts
 * itself again after 1000 ms for as long as polling is true. stop clears the flag and removes any
 * pending post. Each poll asks the PeerConnection for a stats report and picks the transport whose
 * selected candidate pair has succeeded. It then finds the inbound video RTP stats on that
 * transport and sends the frame rate and packets lost, keyed by participant name, to
 * RemoteListenerRegistry.
 */
package app.rtc;

import android.os.Handler;
import android.os.Looper;

import openvidu.capture.RemoteListenerRegistry;

import com.sy.westudy.live.openvidunewapi.model.RemoteConnectionDetail;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.webrtc.AudioTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RTCStats;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

public final class StatsMonitor extends PeerConnectionHolder {
	/**
	 * The handler is bound to the main looper, so pollRunnable, and with it pollStats, runs on the
	 * main thread.
	 */
	public final @NotNull Handler handler = new Handler(Looper.getMainLooper());
	@Nullable public AudioTrack audioTrack;
	@Nullable public VideoTrack videoTrack;
	@Nullable public SurfaceViewRenderer videoRenderer;
	@NotNull
	public final Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			// This check ends the loop after stop() even when a post was already queued.
			if (!polling) {
				return;
			}
			pollStats();
			// Posting again after each poll spaces polls about 1 s apart; the chain ends once
			// polling is false.
			handler.postDelayed(this, 1000);
		}
	};

	public boolean polling;

	@Override
	public void reset() {
		// Stopping first ends the poll loop before the base class closes the connection.
		stop();
		super.reset();
	}

	public final void setAudioTrack(final @Nullable AudioTrack audioTrack) {
		this.audioTrack = audioTrack;
	}

	public final void setVideoTrack(final @Nullable VideoTrack videoTrack) {
		this.videoTrack = videoTrack;
	}

	public final void setVideoRenderer(final @Nullable SurfaceViewRenderer videoRenderer) {
		// The old renderer is detached from the current video track before it is replaced; the new
		// renderer is not attached here.
		if (this.videoRenderer != null && videoTrack != null) {
			videoTrack.removeSink(this.videoRenderer);
		}
		this.videoRenderer = videoRenderer;
	}

	@Nullable
	public final VideoTrack getVideoTrack() {
		return videoTrack;
	}


	public final void start() {
		// Without this guard a second start would post a second chain, and stats would be polled
		// twice per second.
		if (polling) {
			return;
		}
		polling = true;
		handler.post(pollRunnable);
	}

	public final void stop() {
		polling = false;
		handler.removeCallbacks(pollRunnable);
	}

	/**
	 * Poll current PeerConnection stats report.
	 */
	public final void pollStats() {
		if (!polling) {
			return;
		}
		final var connection = getPeerConnection();
		if (connection == null) {
			return;
		}
		connection.getStats(report -> {
			// The whole report is evaluated and dispatched once per entry of the stats map
			for (RTCStats ignore : report.getStatsMap().values()) {
				// The maps are keyed by stat id, and LinkedHashMap keeps report order, so the
				// searches below take the earliest match.
				final Map<String, RTCStats> rtpMap = new LinkedHashMap<>();
				final Map<String, RTCStats> candidatePairMap = new LinkedHashMap<>();
				final Map<String, RTCStats> transportMap = new LinkedHashMap<>();

				for (RTCStats stat : report.getStatsMap().values()) {
					// A switch on a null String throws NullPointerException, so entries without a
					// type are skipped.
					if (stat.getType() == null) {
						continue;
					}
					switch (stat.getType()) {
						case "transport": /* Transport */
							transportMap.put(stat.getId(), stat);
							break;
						case "candidate-pair": /* Candidate-Pair */
							candidatePairMap.put(stat.getId(), stat);
							break;
						case "inbound-rtp": /* Inbound-RTP */
							rtpMap.put(stat.getId(), stat);
							break;
					}
				}

				// The lambda passes out the chosen transport id through this holder; it keeps its
				// starting value if no transport has a succeeded pair.
				final Ref.ObjectRef<String> transportIdRef = new Ref.ObjectRef<>();
				transportIdRef.element = "";
				findSucceededPair(transportMap, candidatePairMap, (id, pair) -> {
					transportIdRef.element = id;
					return Unit.INSTANCE;
				});

				RTCStats inboundRtp = null;
				// Takes the first inbound-rtp entry whose transportId and kind, read as strings,
				// match the chosen transport and "video".
				for (RTCStats rtp : rtpMap.values()) {
					if (Objects.equals(getStatString(rtp, "transportId"), transportIdRef.element)
					    && Objects.equals(getStatString(rtp, "kind"), "video")) {
						inboundRtp = rtp;
						break;
					}
				}

				Double framesPerSecond = null;
				Integer packetsLost = null;
				if (inboundRtp != null) {
					// Values are parsed from their string form, and missing or unparseable text
					// gives null, e.g. "30.0" gives 30.0 and "5" gives 5 packets lost.
					String fps = getStatString(inboundRtp, "framesPerSecond");
					if (fps != null) {
						framesPerSecond = StringsKt.toDoubleOrNull(fps);
					}
					final String packetLost = getStatString(inboundRtp, "packetsLost");
					if (packetLost != null) {
						packetsLost = StringsKt.toIntOrNull(packetLost);
					}
					getStatString(inboundRtp, "transportId");
					getStatString(inboundRtp, "video");
					getStatString(inboundRtp, "packetsReceived");
				}

				// This is sent even when no inbound video entry matched, with both figures null.
				RemoteListenerRegistry.instance.dispatchConnectionEvent(getParticipantName(), new RemoteConnectionDetail(framesPerSecond, packetsLost, null));
			}
		});
	}

	/**
	 * Walks the transports in map order and looks up each one's selectedCandidatePairId. A missing
	 * pair yields a null state and no match. The consumer runs once, for the first pair in state
	 * "succeeded", and the walk stops there. Example: if transport T1's pair is "in-progress" and
	 * T2's is "succeeded", only ("T2", pair) is passed.
	 */
	public final void findSucceededPair(final @NotNull Map<String, ? extends RTCStats> transportMap, final @NotNull Map<String, ? extends RTCStats> candidatePairMap,
	                               @NotNull Function2<? super String, ? super RTCStats, Unit> consumer) {
		for (var entry : transportMap.entrySet()) {
			final var transport = entry.getValue();
			final var id = entry.getKey();
			final var pairId = getStatString(transport, "selectedCandidatePairId");
			final var pair = candidatePairMap.get(pairId);
			if (Objects.equals(getStatString(pair, "state"), "succeeded")) {
				consumer.invoke(id, pair);
				break;
			}
		}
	}

	/**
	 * Returns the member's toString, or null when the stats object, its members map or the key is
	 * missing.
	 */
	public final @Nullable String getStatString(final @Nullable RTCStats stats, final @NotNull String key) {
		if (stats == null) {
			return null;
		}
		final var map = stats.getMembers();
		if (map == null) {
			return null;
		}
		final var member = map.get(key);
		if (member == null) {
			return null;
		}

		return member.toString();
	}
}
