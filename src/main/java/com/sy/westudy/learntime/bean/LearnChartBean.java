/*
 * One chart point: a minutes value paired with its x-axis label string, both read-only.
 */
package com.sy.westudy.learntime.bean;

public class LearnChartBean {
    private int studyMinutes;
    private String x_coordinate;

    public int getStudyMinutes() {
        return studyMinutes;
    }

    public String getX_coordinate() {
        return x_coordinate;
    }
}
