/*
 * Holds a list of DakaUserSortBean rows and an int total that is separate from the list's size.
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class DakaUserSortData {
    private List<DakaUserSortBean> rows;
    private int total;

    public List<DakaUserSortBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
