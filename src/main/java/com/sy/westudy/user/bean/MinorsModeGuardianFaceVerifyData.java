/*
 * Holds a face check result: a passed flag, a similarity score, and a reset token with its
 * lifetime in seconds.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;

public final class MinorsModeGuardianFaceVerifyData {
    private boolean passed;
    /**
     * A double that defaults to 0.0. Nothing here ties it to passed, so both are stored exactly as
     * given.
     */
    private double similarity;
    @NotNull
    private String resetToken = "";
    /**
     * Starts at -1, like the bind data's lifetime, and resetToken starts as empty text.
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

    public final double getSimilarity() {
        return this.similarity;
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

    public final void setSimilarity(double similarity) {
        this.similarity = similarity;
    }
}
