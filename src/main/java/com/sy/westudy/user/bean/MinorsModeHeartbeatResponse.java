/*
 * Wraps an optional MinorsModeHeartbeatData with a code and a message, each replaced through its
 * own setter.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MinorsModeHeartbeatResponse {
    @Nullable
    private MinorsModeHeartbeatData data;
    /**
     * Stays -1 until set, and message starts empty. getData returns null for an unset payload, so
     * check it before reading the seconds or flags.
     */
    private int code = -1;
    @NotNull
    private String message = "";

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final MinorsModeHeartbeatData getData() {
        return this.data;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(@Nullable MinorsModeHeartbeatData minorsModeHeartbeatData) {
        this.data = minorsModeHeartbeatData;
    }

    public final void setMessage(@NotNull String message) {
        this.message = message;
    }
}
