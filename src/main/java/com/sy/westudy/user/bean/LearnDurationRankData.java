/*
 * Groups ranking data for learning time: two lists of LearnDurationRankItem, one item for the
 * current user, and start and end sort bounds. Every field is nullable and starts null. The
 * setters store the given references as they are, so later changes to a list that was passed in
 * show up through the getters.
 */
package com.sy.westudy.user.bean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class LearnDurationRankData {
    /**
     * startSort and endSort are boxed and independent of each other; nothing checks that start is
     * not past end.
     */
    @Nullable
    private Integer endSort;
    /**
     * learnRankList and userLearnRankList share the item type but are separate fields, so setting
     * one leaves the other unchanged.
     */
    @Nullable
    private List<LearnDurationRankItem> learnRankList;
    @Nullable
    private LearnDurationRankItem myselfLearnInfo;
    @Nullable
    private Integer startSort;
    @Nullable
    private List<LearnDurationRankItem> userLearnRankList;

    @Nullable
    public final Integer getEndSort() {
        return this.endSort;
    }

    @Nullable
    public final List<LearnDurationRankItem> getLearnRankList() {
        return this.learnRankList;
    }

    @Nullable
    public final LearnDurationRankItem getMyselfLearnInfo() {
        return this.myselfLearnInfo;
    }

    @Nullable
    public final Integer getStartSort() {
        return this.startSort;
    }

    @Nullable
    public final List<LearnDurationRankItem> getUserLearnRankList() {
        return this.userLearnRankList;
    }

    public final void setEndSort(@Nullable Integer endSort) {
        this.endSort = endSort;
    }

    public final void setLearnRankList(@Nullable List<LearnDurationRankItem> list) {
        this.learnRankList = list;
    }

    public final void setMyselfLearnInfo(@Nullable LearnDurationRankItem learnDurationRankItem) {
        this.myselfLearnInfo = learnDurationRankItem;
    }

    public final void setStartSort(@Nullable Integer startSort) {
        this.startSort = startSort;
    }

    public final void setUserLearnRankList(@Nullable List<LearnDurationRankItem> list) {
        this.userLearnRankList = list;
    }
}
