/*
 * Holds one page of DiaryVO rows with its page number and total. The two longs read 0 when unset,
 * while rows stays null until set.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

public class RecommendPageData {
    private long pageNumber;
    private List<DiaryVO> rows;
    private long total;

    public long getPageNumber() {
        return pageNumber;
    }

    public List<DiaryVO> getRows() {
        // Returns the stored list itself, which may be null.
        return rows;
    }

    public long getTotal() {
        return total;
    }

    public void setPageNumber(long pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRows(List<DiaryVO> rows) {
        this.rows = rows;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
