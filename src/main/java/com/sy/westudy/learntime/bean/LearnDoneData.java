/*
 * Holds a study day count, a study info name and a minutes total, all read through getters with no
 * setters.
 */
package com.sy.westudy.learntime.bean;

public class LearnDoneData {
    private int studyDays;
    private String studyInfoName;
    private int studyMinutes;

    public int getStudyDays() {
        return studyDays;
    }

    public String getStudyInfoName() {
        return studyInfoName;
    }

    public int getStudyMinutes() {
        return studyMinutes;
    }
}
