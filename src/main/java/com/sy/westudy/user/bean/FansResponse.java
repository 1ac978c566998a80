/*
 * Wraps a result code and one FansData.
 */
package com.sy.westudy.user.bean;

public class FansResponse {
    private int code;
    private FansData data;

    public int getCode() {
        return code;
    }

    public FansData getData() {
        return data;
    }
}
