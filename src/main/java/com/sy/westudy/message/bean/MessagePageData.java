/*
 * Holds one page of messages: a total count and a nullable list of MessageBean rows.
 */
package com.sy.westudy.message.bean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MessagePageData {
    private int total;
    @Nullable
    private List<? extends MessageBean> rows;

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    @Nullable
    public final List<MessageBean> getRows() {
        // The field is typed List<? extends MessageBean>, so it is cast to List<MessageBean>. The
        // same list object is returned, and it may be null.
        return (List<MessageBean>) rows;
    }

    public final void setRows(@Nullable List<? extends MessageBean> rows) {
        this.rows = rows;
    }
}
