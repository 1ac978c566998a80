/*
 * Pairs a status code with the invite data; there are no setters here.
 */
package com.sy.westudy.user.bean;

public class InviteCodeListResponse {
    private int code;
    private InviteCodeData data;

    public int getCode() {
        return code;
    }

    public InviteCodeData getData() {
        return data;
    }
}
