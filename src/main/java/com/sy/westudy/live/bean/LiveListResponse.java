package com.sy.westudy.live.bean;

/**
 * Wraps a status code and a LiveListData page of room rows.
 */
public class LiveListResponse {
    private int code;
    private LiveListData data;

    public int getCode() {
        return code;
    }

    public LiveListData getData() {
        return data;
    }
}
