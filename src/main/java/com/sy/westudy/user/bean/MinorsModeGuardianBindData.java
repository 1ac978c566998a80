/*
 * Holds a bind result: a passed flag, a reset token string that defaults to empty, and the token's
 * lifetime in seconds.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;

public final class MinorsModeGuardianBindData {
    private boolean passed;
    @NotNull
    private String resetToken = "";
    /**
     * An int lifetime that starts at -1 to mark it as unset. setExpireSeconds accepts any int
     * without a range check.
     */
    private int expireSeconds = -1;

    public final int getExpireSeconds() {
        return this.expireSeconds;
    }

    public final boolean getPassed() {
        return this.passed;
    }

    @NotNull
    public final String getResetToken() {
        return this.resetToken;
    }

    public final void setExpireSeconds(int expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public final void setPassed(boolean passed) {
        this.passed = passed;
    }

    public final void setResetToken(@NotNull String resetToken) {
        this.resetToken = resetToken;
    }
}
