/*
 * Holds one page of CommentBean rows with its pageNumber and total. Only rows can be replaced, and
 * getRows returns null until it is set.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

public class InnerDiaryReplyBean {
    private int pageNumber;
    private List<CommentBean> rows;
    private int total;

    public int getPageNumber() {
        return pageNumber;
    }

    public List<CommentBean> getRows() {
        return rows;
    }

    public void setRows(List<CommentBean> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }
}
