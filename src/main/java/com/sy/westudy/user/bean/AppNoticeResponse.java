/*
 * Wraps a result code and one AppNoticeData, which is null when unset.
 */
package com.sy.westudy.user.bean;

public class AppNoticeResponse {
    private int code;
    private AppNoticeData data;

    public int getCode() {
        return code;
    }

    public AppNoticeData getData() {
        return data;
    }
}
