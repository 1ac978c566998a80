/*
 * Holds one usage snapshot: two flags and two counts in seconds, starting at false and 0.
 */
package com.sy.westudy.user.bean;

public final class MinorsModeHeartbeatData {
    /**
     * exceeded and inCurfew are separate flags. Either can be true without the other, and nothing
     * here derives them from the counts.
     */
    private boolean exceeded;
    private boolean inCurfew;
    /**
     * remainingSeconds and todayUsedSeconds are independent ints. This class never adds or
     * subtracts them, so a caller reads each exactly as it was set.
     */
    private int remainingSeconds;
    private int todayUsedSeconds;

    public final boolean getExceeded() {
        return this.exceeded;
    }

    public final boolean getInCurfew() {
        return this.inCurfew;
    }

    public final int getRemainingSeconds() {
        return this.remainingSeconds;
    }

    public final int getTodayUsedSeconds() {
        return this.todayUsedSeconds;
    }

    public final void setExceeded(boolean exceeded) {
        this.exceeded = exceeded;
    }

    public final void setInCurfew(boolean inCurfew) {
        this.inCurfew = inCurfew;
    }

    public final void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public final void setTodayUsedSeconds(int todayUsedSeconds) {
        this.todayUsedSeconds = todayUsedSeconds;
    }
}
