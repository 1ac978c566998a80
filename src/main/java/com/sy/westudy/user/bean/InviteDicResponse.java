/*
 * Pairs a status code with an InviteDicData payload, which stays null unless filled.
 */
package com.sy.westudy.user.bean;

public class InviteDicResponse {
    private int code;
    private InviteDicData data;

    public int getCode() {
        return code;
    }

    public InviteDicData getData() {
        return data;
    }
}
