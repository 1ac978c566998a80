/*
 * Carries only a status code and message, with no data payload.
 */
package com.sy.westudy.user.bean;

public class SetPasswordBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
