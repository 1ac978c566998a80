/*
 * One page of FansBean rows plus a total. rows is null when unset.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class FansData {
    private List<FansBean> rows;
    private int total;

    public List<FansBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
