package com.sy.westudy.live.bean;

/**
 * Status code with one UserLiveStatusData payload, which is null if never set.
 */
public class UserLiveStatusResponse {
    private int code;
    private UserLiveStatusData data;

    public int getCode() {
        return code;
    }

    public UserLiveStatusData getData() {
        return data;
    }
}
