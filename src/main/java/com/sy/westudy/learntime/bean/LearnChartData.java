/*
 * Holds a list of LearnChartBean points and a separate total; nothing here derives the total from
 * the list.
 */
package com.sy.westudy.learntime.bean;

import java.util.List;

public class LearnChartData {
    private List<LearnChartBean> list;
    private int total;

    public List<LearnChartBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
