/*
 * Pairs a status code and a message with an optional CanSpeakData payload, and each is replaced
 * only by its setter.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CanSpeakResult {
    @Nullable
    private CanSpeakData data;
    /**
     * Starts at -1, and message starts as empty text, so an instance whose code was never set can
     * be told apart from one that received 0.
     */
    private int code = -1;
    @NotNull
    private String message = "";

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final CanSpeakData getData() {
        return this.data;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(@Nullable CanSpeakData canSpeakData) {
        this.data = canSpeakData;
    }

    public final void setMessage(@NotNull String message) {
        this.message = message;
    }
}
