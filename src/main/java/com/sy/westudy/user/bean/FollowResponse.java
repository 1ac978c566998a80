/*
 * Wraps a result code and one FollowData, which may be null.
 */
package com.sy.westudy.user.bean;

public class FollowResponse {
    private int code;
    private FollowData data;

    public int getCode() {
        return code;
    }

    public FollowData getData() {
        return data;
    }
}
