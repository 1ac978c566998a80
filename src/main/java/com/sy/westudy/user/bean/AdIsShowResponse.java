/*
 * Wraps a result code, one AdIsShowData and a message. data and message stay null when never set.
 */
package com.sy.westudy.user.bean;

public class AdIsShowResponse {
    private int code;
    private AdIsShowData data;
    private String message;

    public int getCode() {
        return code;
    }

    public AdIsShowData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
