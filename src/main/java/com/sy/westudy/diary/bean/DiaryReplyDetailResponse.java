/*
 * Envelope for a single top-level reply together with its nested reply page.
 */
package com.sy.westudy.diary.bean;

public class DiaryReplyDetailResponse {
    private int code;
    private DiaryReplyRows data;

    public int getCode() {
        return code;
    }

    public DiaryReplyRows getData() {
        return data;
    }
}
