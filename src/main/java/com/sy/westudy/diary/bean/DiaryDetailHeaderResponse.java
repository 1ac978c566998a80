/*
 * Envelope for one diary; code is boxed, so it is null when absent.
 */
package com.sy.westudy.diary.bean;

public class DiaryDetailHeaderResponse {
    private Integer code;
    private DiaryBean data;

    public Integer getCode() {
        return code;
    }

    public DiaryBean getData() {
        return data;
    }
}
