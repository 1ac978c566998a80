/*
 * Holds a consent result: a passed flag, a token string, a lifetime in seconds and a guardian
 * name. Both strings default to empty text rather than null.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;

public final class GuardianConsentData {
    private boolean passed;
    @NotNull
    private String consentToken = "";
    /**
     * Defaults to 86400 seconds, which is 24 × 60 × 60, or one day. setExpireSeconds replaces it
     * with any long, including zero or negative values, without checking.
     */
    private long expireSeconds = 86400;
    @NotNull
    private String guardianName = "";

    @NotNull
    public final String getConsentToken() {
        return this.consentToken;
    }

    public final long getExpireSeconds() {
        return this.expireSeconds;
    }

    @NotNull
    public final String getGuardianName() {
        return this.guardianName;
    }

    public final boolean getPassed() {
        return this.passed;
    }

    public final void setConsentToken(@NotNull String consentToken) {
        this.consentToken = consentToken;
    }

    public final void setExpireSeconds(long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public final void setGuardianName(@NotNull String guardianName) {
        this.guardianName = guardianName;
    }

    public final void setPassed(boolean passed) {
        this.passed = passed;
    }
}
