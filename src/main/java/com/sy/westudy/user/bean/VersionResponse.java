/*
 * Pairs a status code with a TipData payload read through getData.
 */
package com.sy.westudy.user.bean;

public class VersionResponse {
    private int code;
    private TipData data;

    public int getCode() {
        return code;
    }

    public TipData getData() {
        return data;
    }
}
