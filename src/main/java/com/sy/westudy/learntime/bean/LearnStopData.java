/*
 * Holds one studyMinutes count, read through its getter only.
 */
package com.sy.westudy.learntime.bean;

public class LearnStopData {
    private int studyMinutes;

    public int getStudyMinutes() {
        return studyMinutes;
    }
}
