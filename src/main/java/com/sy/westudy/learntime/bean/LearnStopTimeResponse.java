/*
 * Wraps a status code around a LearnStopData payload, both exposed by getters only.
 */
package com.sy.westudy.learntime.bean;

public class LearnStopTimeResponse {
    private int code;
    private LearnStopData data;

    public int getCode() {
        return code;
    }

    public LearnStopData getData() {
        return data;
    }
}
