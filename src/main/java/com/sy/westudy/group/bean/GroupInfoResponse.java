/*
 * Reply pairing an int code with a single GroupInfo, which is null when absent.
 */
package com.sy.westudy.group.bean;

public class GroupInfoResponse {
    private int code;
    private GroupInfo data;

    public int getCode() {
        return code;
    }

    public GroupInfo getData() {
        return data;
    }
}
