package com.sy.westudy.live.bean;

public class LiveSocketResponse {
    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
