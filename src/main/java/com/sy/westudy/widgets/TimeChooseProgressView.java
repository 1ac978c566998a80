/*
 * Seek bar that turns its progress into a minute count between minTime and maxTime.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Duration slider of CreateTimeDialog: progress 0..100 maps linearly onto minTime..maxTime minutes.
 */
public class TimeChooseProgressView extends SeekBar {
    private int minTime;
    private int maxTime;

    public TimeChooseProgressView(Context context) {
        super(context);
    }

    public TimeChooseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    /** The chosen duration in minutes. */
    public int getRealTime() {
        // Scales progress by the span over getMax, then rounds. With min 15, max 120, getMax 100
        // and progress 50, this gives 15 + round(52.5) = 68. Both bounds are 0 until they are set.
        return minTime + Math.round(getProgress() * (maxTime - minTime) / (float) getMax());
    }
}
