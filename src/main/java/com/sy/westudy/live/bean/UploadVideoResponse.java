package com.sy.westudy.live.bean;

public class UploadVideoResponse {
    private int code;
    private RecentVideo data;

    public int getCode() {
        return code;
    }

    public RecentVideo getData() {
        return data;
    }
}
