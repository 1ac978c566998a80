/*
 * Wraps a status code and one LearnContentBean; only the payload has a setter, so it can be
 * swapped after construction.
 */
package com.sy.westudy.learntime.bean;

public class LearnContentResponse {
    private int code;
    private LearnContentBean data;

    public int getCode() {
        return code;
    }

    public LearnContentBean getData() {
        return data;
    }

    public void setData(LearnContentBean data) {
        this.data = data;
    }
}
