package com.sy.westudy.live.bean;

import java.util.List;

/**
 * One page of room rows plus total, which is stored apart from rows and never checked against its
 * size.
 */
public class LiveListData {
    private List<LiveListBean> rows;
    private int total;

    public List<LiveListBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
