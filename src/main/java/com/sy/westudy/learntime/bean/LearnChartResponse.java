/*
 * Wraps a status code around a LearnChartData payload, both read-only.
 */
package com.sy.westudy.learntime.bean;

public class LearnChartResponse {
    private int code;
    private LearnChartData data;

    public int getCode() {
        return code;
    }

    public LearnChartData getData() {
        return data;
    }
}
