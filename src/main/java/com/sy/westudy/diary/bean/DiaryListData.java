/*
 * One page of diaries: rows for this page and the total across all pages, which DiaryTopicActivity
 * compares against to decide whether more exist.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

public class DiaryListData {
    private int pageNumber;
    private List<DiaryBean> rows;
    private int total;

    public int getPageNumber() {
        return pageNumber;
    }

    public List<DiaryBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
