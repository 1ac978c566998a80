/*
 * A code plus an int data value. Both default to 0.
 */
package com.sy.westudy.user.bean;

public class CheckInviteCodeResponse {
    private int code;
    private int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
