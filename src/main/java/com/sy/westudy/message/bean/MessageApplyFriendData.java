/*
 * One page of friend requests: the rows plus a boxed total, both null when missing.
 */
package com.sy.westudy.message.bean;

import java.util.List;

public class MessageApplyFriendData {
    private List<MessageApplyFriendBean> rows;
    private Integer total;

    public List<MessageApplyFriendBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }
}
