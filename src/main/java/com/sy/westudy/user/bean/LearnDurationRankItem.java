/*
 * Describes one entry in a learning-time ranking: minute counts, a user id, a name and head
 * string, and an index. The defaults mark unset values: userId and index start at -1, the two
 * strings at empty text, learnMinutes at 0, and the two boxed minute counts at null.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LearnDurationRankItem {
    /**
     * focusMinutes and linkMinutes are boxed and may be null, while learnMinutes is a primitive
     * int that reads 0 when unset. Only the first two can signal that a value is absent.
     */
    @Nullable
    private Integer focusMinutes;
    private int learnMinutes;
    @Nullable
    private Integer linkMinutes;
    /**
     * Starts at -1 rather than 0 until setUserId is called, so a check for a real id can test for
     * -1.
     */
    private long userId = -1;
    @NotNull
    private String userName = "";
    @NotNull
    private String userHead = "";
    /**
     * Also -1 until it is set. Nothing here computes it from a list position, so a caller must
     * assign it explicitly.
     */
    private int index = -1;

    @Nullable
    public final Integer getFocusMinutes() {
        return this.focusMinutes;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getLearnMinutes() {
        return this.learnMinutes;
    }

    @Nullable
    public final Integer getLinkMinutes() {
        return this.linkMinutes;
    }

    @NotNull
    public final String getUserHead() {
        return this.userHead;
    }

    public final long getUserId() {
        return this.userId;
    }

    @NotNull
    public final String getUserName() {
        return this.userName;
    }

    public final void setFocusMinutes(@Nullable Integer focusMinutes) {
        this.focusMinutes = focusMinutes;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setLearnMinutes(int learnMinutes) {
        this.learnMinutes = learnMinutes;
    }

    public final void setLinkMinutes(@Nullable Integer linkMinutes) {
        this.linkMinutes = linkMinutes;
    }

    public final void setUserHead(@NotNull String userHead) {
        this.userHead = userHead;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setUserName(@NotNull String userName) {
        this.userName = userName;
    }
}
