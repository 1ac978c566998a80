/*
 * A page of friends with the total across all pages.
 */
package com.sy.westudy.follow.bean;

import java.util.List;

public class FriendData {
    private List<FriendBean> rows;
    private int total;

    public List<FriendBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
