/*
 * Status code with a bare int result in data.
 */
package com.sy.westudy.live.bean;

public class QuickJoinResponse {
    private int code;
    private int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
