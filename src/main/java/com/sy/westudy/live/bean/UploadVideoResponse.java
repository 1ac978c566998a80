package com.sy.westudy.live.bean;

/**
 * Status code and message with one RecentVideo record as data, which is null if never set.
 */
public class UploadVideoResponse {
    private int code;
    private RecentVideo data;
    private String message;

    public int getCode() {
        return code;
    }

    public RecentVideo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
