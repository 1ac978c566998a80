/*
 * One page of like entries; a missing total reads 0.
 */
package com.sy.westudy.message.bean;

import java.util.List;

public class MessageZanData {
    private List<MessageZanBean> rows;
    private int total;

    public List<MessageZanBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
