// Stand-in for FFmpegKit's Statistics (not served): the frame count the app reads.
package com.arthenica.ffmpegkit;

public class Statistics {
    private int videoFrameNumber;

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }
}
