/*
 * Wraps an optional GuardianConsentData with a code and a message, in the same shape as the other
 * result classes here.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GuardianConsentResult {
    @Nullable
    private GuardianConsentData data;
    /**
     * Stays -1 until setCode is called, and message starts empty. data stays null unless it is
     * set, so check getData before reading the payload.
     */
    private int code = -1;
    @NotNull
    private String message = "";

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final GuardianConsentData getData() {
        return this.data;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(@Nullable GuardianConsentData guardianConsentData) {
        this.data = guardianConsentData;
    }

    public final void setMessage(@NotNull String message) {
        this.message = message;
    }
}
