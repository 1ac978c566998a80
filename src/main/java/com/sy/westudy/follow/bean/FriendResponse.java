/*
 * Envelope for the friends list; ChooseFriendActivity accepts only code 0 with rows.
 */
package com.sy.westudy.follow.bean;

public class FriendResponse {
    private int code;
    private FriendData data;

    public int getCode() {
        return code;
    }

    public FriendData getData() {
        return data;
    }
}
