/*
 * Reply pairing an int code with a plain string as its data.
 */
package com.sy.westudy.group.bean;

public class KickOutResponse {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
