/*
 * Wraps a status code around a LearnInfo payload, both exposed by getters only.
 */
package com.sy.westudy.learntime.bean;

public class LearnInfoResponse {
    private int code;
    private LearnInfo data;

    public int getCode() {
        return code;
    }

    public LearnInfo getData() {
        return data;
    }
}
