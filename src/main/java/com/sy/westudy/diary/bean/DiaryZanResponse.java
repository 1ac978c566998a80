/*
 * Envelope for a like list. data is a Page with rows and a total across all pages, which
 * DiaryZanListActivity uses to stop paging.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

public class DiaryZanResponse {
    private int code;
    private Page data;

    public int getCode() {
        return code;
    }

    public Page getData() {
        return data;
    }

    /** One page of likers: DiaryZanListActivity reads rows and total. */
    public static class Page {
        /**
         * Null when the server omits rows; the activity then appends nothing.
         */
        private List<DiaryZanInfo> rows;
        private int total;

        public List<DiaryZanInfo> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }
}
