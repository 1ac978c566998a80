/*
 * Pairs a status code with one LearnTime payload, which is null if unset.
 */
package com.sy.westudy.live.bean;

public class LearnTimeResponse {
    private int code;
    private LearnTime data;

    public int getCode() {
        return code;
    }

    public LearnTime getData() {
        return data;
    }
}
