/*
 * Reply with an int code, a message and a single GroupJoinApplyData, unlike the list in
 * PendingJoinRequests.
 */
package com.sy.westudy.group.bean;

public class GroupJoinApplyResponse {
    private int code;
    private GroupJoinApplyData data;
    private String message;

    public int getCode() {
        return code;
    }

    public GroupJoinApplyData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
