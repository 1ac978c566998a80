/*
 * Swapping the arguments to compareValues reverses ascending order: with start times 5 and 9,
 * compare returns a positive value, so the 9 item sorts first.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.live.model.VideoItemModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders items by start time, newest first.
public final class StartTimeComparator implements Comparator<VideoItemModel> {
    @Override
    public final int compare(VideoItemModel it, VideoItemModel t) {
        return ComparisonsKt.compareValues(t.getStartTime(), it.getStartTime());
    }
}
