/*
 * Envelope for a diary page; DiaryTopicActivity treats only code 0 with data as success.
 */
package com.sy.westudy.diary.bean;

public class DiaryListResponse {
    private int code;
    private DiaryListData data;

    public int getCode() {
        return code;
    }

    public DiaryListData getData() {
        return data;
    }
}
