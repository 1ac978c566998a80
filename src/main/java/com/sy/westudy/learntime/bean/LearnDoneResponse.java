/*
 * Wraps a status code, a LearnDoneData payload and a message string, all exposed by getters only.
 */
package com.sy.westudy.learntime.bean;

public class LearnDoneResponse {
    private int code;
    private LearnDoneData data;
    private String message;

    public int getCode() {
        return code;
    }

    public LearnDoneData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
