/*
 * Keeps the listener it was built with and, when run, hands that listener's activity field to the
 * static LearnStatisticsActivity.createShareImage; it holds no other state.
 */
package com.sy.westudy.learntime;

/**
 * Posted by ShowLoadingClickListener once the share panel is shown: draws the statistics into the
 * share image that the panel previews and shares.
 */
final class ShowLoadingRunnable implements Runnable {
    private final ShowLoadingClickListener listener;

    ShowLoadingRunnable(ShowLoadingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LearnStatisticsActivity.createShareImage(listener.activity);
    }
}
