/*
 * Names eight reason values; ordinal() follows this declared order.
 */
package com.sy.westudy.user.bean;

public enum LivePermissionReasonCode {
    NOT_REAL_NAME,
    UNDER_16,
    FACE_NOT_VERIFIED,
    FACE_REVIEWING,
    CONSENT_REQUIRED,
    RISK_USER,
    OK,
    NONE
}
