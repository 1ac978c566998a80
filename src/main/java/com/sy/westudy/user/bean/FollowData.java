/*
 * One page of FollowBean rows plus a total. rows is null when unset.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class FollowData {
    private List<FollowBean> rows;
    private int total;

    public List<FollowBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
