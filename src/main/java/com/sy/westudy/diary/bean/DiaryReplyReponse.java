/*
 * Envelope for one page of top-level replies to a diary.
 */
package com.sy.westudy.diary.bean;

public class DiaryReplyReponse {
    private int code;
    private DiaryReplyData data;

    public int getCode() {
        return code;
    }

    public DiaryReplyData getData() {
        return data;
    }
}
