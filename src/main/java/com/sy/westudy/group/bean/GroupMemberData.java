/*
 * One list of GroupUser rows plus an int total, separate from the list's size.
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class GroupMemberData {
    private List<GroupUser> rows;
    private int total;

    public List<GroupUser> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
