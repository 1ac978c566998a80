/*
 * Reply pairing an int code with a GroupMemberData of member rows.
 */
package com.sy.westudy.group.bean;

public class GroupMemberResponse {
    private int code;
    private GroupMemberData data;

    public int getCode() {
        return code;
    }

    public GroupMemberData getData() {
        return data;
    }
}
