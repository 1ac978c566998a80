/*
 * One page of forward entries; total is a primitive, so it reads 0 when missing.
 */
package com.sy.westudy.message.bean;

import java.util.List;

public class MessageForwardData {
    private List<MessageForwardBean> rows;
    private int total;

    public List<MessageForwardBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
