/*
 * Wraps an optional MinorsModeGuardianFaceVerifyData with an int code and a non-null message.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MinorsModeGuardianFaceVerifyResponse {
    @Nullable
    private MinorsModeGuardianFaceVerifyData data;
    /**
     * The default of -1 means the code was never set. data stays null until setData is called, so
     * code -1 with null data is the untouched starting state.
     */
    private int code = -1;
    @NotNull
    private String message = "";

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final MinorsModeGuardianFaceVerifyData getData() {
        return this.data;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(@Nullable MinorsModeGuardianFaceVerifyData minorsModeGuardianFaceVerifyData) {
        this.data = minorsModeGuardianFaceVerifyData;
    }

    public final void setMessage(@NotNull String message) {
        this.message = message;
    }
}
