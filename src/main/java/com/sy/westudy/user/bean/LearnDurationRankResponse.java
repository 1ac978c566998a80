/*
 * Wraps an optional LearnDurationRankData with a code and a message. Unlike the int-coded result
 * classes, all three fields here are nullable and start null.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.Nullable;

public final class LearnDurationRankResponse {
    /**
     * Boxed Integer, so unboxing an unset code into an int throws NullPointerException; check for
     * null first.
     */
    @Nullable
    private Integer code;
    @Nullable
    private LearnDurationRankData data;
    @Nullable
    private String message;

    @Nullable
    public final Integer getCode() {
        return this.code;
    }

    @Nullable
    public final LearnDurationRankData getData() {
        return this.data;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final void setCode(@Nullable Integer code) {
        this.code = code;
    }

    public final void setData(@Nullable LearnDurationRankData learnDurationRankData) {
        this.data = learnDurationRankData;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }
}
