/*
 * Wraps a status code and a LearnAllData payload; only the payload has a setter, so it can be
 * replaced after construction.
 */
package com.sy.westudy.learntime.bean;

public class LearnAllTimeResponse {
    private int code;
    private LearnAllData data;

    public int getCode() {
        return code;
    }

    public LearnAllData getData() {
        return data;
    }

    public void setData(LearnAllData data) {
        this.data = data;
    }
}
