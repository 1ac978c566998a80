/*
 * Reply with an int code, a message and a list of GroupJoinApplyData, where GroupJoinApplyResponse
 * has a single entry.
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class PendingJoinRequests {
    private int code;
    private List<GroupJoinApplyData> data;
    private String message;

    public int getCode() {
        return code;
    }

    public List<GroupJoinApplyData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
