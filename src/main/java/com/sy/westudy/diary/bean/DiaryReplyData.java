/*
 * One page of top-level replies, with its page number and the total count across pages.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

public class DiaryReplyData {
    private int pageNumber;
    private List<DiaryReplyRows> rows;
    private int total;

    public int getPageNumber() {
        return pageNumber;
    }

    public List<DiaryReplyRows> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
