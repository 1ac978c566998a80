/*
 * Carries a code, a message and an untyped payload. The payload is a plain Object, so readers must
 * cast it themselves.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MinorsModeDisableResponse {
    @Nullable
    private Object data;
    /**
     * Defaults to -1, and message defaults to empty text, which marks a response whose fields were
     * never set.
     */
    private int code = -1;
    @NotNull
    private String message = "";

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final Object getData() {
        return this.data;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(@Nullable Object data) {
        this.data = data;
    }

    public final void setMessage(@NotNull String message) {
        this.message = message;
    }
}
