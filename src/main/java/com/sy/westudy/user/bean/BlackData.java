/*
 * One page of BlackBean rows plus a total count.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class BlackData {
    /**
     * May be null when unset. total is independent of rows.size().
     */
    private List<BlackBean> rows;
    private int total;

    public List<BlackBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
