// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit, retired, not served): there is no FFmpeg here, so every command completes at once with a failing return code.
package com.arthenica.ffmpegkit;

public class FFmpegKit {
    /** Runs on a thread of its own like the real executeAsync; no log line and no statistics come. */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(command);
        Thread worker = new Thread(() -> {
            session.complete(new ReturnCode(1), "FFmpeg is not available on this device");
            if (completeCallback != null) {
                completeCallback.apply(session);
            }
        }, "ffmpeg-kit");
        worker.setDaemon(true);
        worker.start();
        return session;
    }
}
