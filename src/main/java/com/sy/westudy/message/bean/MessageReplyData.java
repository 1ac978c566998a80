/*
 * One page of reply entries; total reads 0 when missing, rows null.
 */
package com.sy.westudy.message.bean;

import java.util.List;

public class MessageReplyData {
    private List<MessageReplyBean> rows;
    private int total;

    public List<MessageReplyBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
