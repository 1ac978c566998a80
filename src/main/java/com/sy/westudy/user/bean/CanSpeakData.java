/*
 * Holds the outcome of a permission check: an allowed flag, two pairs of need/done flags for face
 * verification and guardian consent, and a reason code with a message. All five booleans start
 * false and both strings start empty. A fresh instance therefore reads as not allowed, with
 * nothing required.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;

public final class CanSpeakData {
    private boolean allowed;
    private boolean faceVerified;
    private boolean guardianConsented;
    private boolean needFaceVerify;
    private boolean needGuardianConsent;
    @NotNull
    private String reasonCode = "";
    @NotNull
    private String reasonMsg = "";

    public final boolean getAllowed() {
        return this.allowed;
    }

    public final boolean getFaceVerified() {
        return this.faceVerified;
    }

    public final boolean getGuardianConsented() {
        return this.guardianConsented;
    }

    public final boolean getNeedFaceVerify() {
        return this.needFaceVerify;
    }

    public final boolean getNeedGuardianConsent() {
        return this.needGuardianConsent;
    }

    @NotNull
    public final String getReasonCode() {
        return this.reasonCode;
    }

    @NotNull
    public final String getReasonMsg() {
        return this.reasonMsg;
    }

    public final void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public final void setFaceVerified(boolean faceVerified) {
        this.faceVerified = faceVerified;
    }

    public final void setGuardianConsented(boolean guardianConsented) {
        this.guardianConsented = guardianConsented;
    }

    public final void setNeedFaceVerify(boolean needFaceVerify) {
        this.needFaceVerify = needFaceVerify;
    }

    public final void setNeedGuardianConsent(boolean needGuardianConsent) {
        this.needGuardianConsent = needGuardianConsent;
    }

    public final void setReasonCode(@NotNull String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public final void setReasonMsg(@NotNull String reasonMsg) {
        this.reasonMsg = reasonMsg;
    }
}
