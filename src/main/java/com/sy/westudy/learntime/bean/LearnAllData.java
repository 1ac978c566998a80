/*
 * Holds one studyMinutes count, read through a getter with no setter.
 */
package com.sy.westudy.learntime.bean;

public class LearnAllData {
    private int studyMinutes;

    public int getStudyMinutes() {
        return studyMinutes;
    }
}
