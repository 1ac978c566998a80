/*
 * Wraps a code, one CheckInData and a message. data may be null.
 */
package com.sy.westudy.user.bean;

public class CheckInResponse {
    private int code;
    private CheckInData data;
    private String message;

    public int getCode() {
        return code;
    }

    public CheckInData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
