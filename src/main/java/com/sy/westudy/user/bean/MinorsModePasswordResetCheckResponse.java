/*
 * Wraps an optional MinorsModePasswordResetCheckData with an int code and a message string.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MinorsModePasswordResetCheckResponse {
    @Nullable
    private MinorsModePasswordResetCheckData data;
    /**
     * Starts at -1, while message starts as empty text and data as null. The setters replace each
     * field independently, so a response may carry a code with no data, or data with the default
     * code.
     */
    private int code = -1;
    @NotNull
    private String message = "";

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final MinorsModePasswordResetCheckData getData() {
        return this.data;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(@Nullable MinorsModePasswordResetCheckData minorsModePasswordResetCheckData) {
        this.data = minorsModePasswordResetCheckData;
    }

    public final void setMessage(@NotNull String message) {
        this.message = message;
    }
}
