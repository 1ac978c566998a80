package com.sy.westudy.group.bean;

import java.util.List;

public class GroupMemberData {
    private List<Object> rows;
    private int total;

    public List<Object> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
