/*
 * Read-only holder of learningDuration and studyDifficulty as text and undoRemainDays as an int,
 * which stays 0 unless set.
 */
package com.sy.westudy.group.bean;

public class DakaGoalBean {
    private String learningDuration;
    private String studyDifficulty;
    private int undoRemainDays;

    public String getLearningDuration() {
        return learningDuration;
    }

    public String getStudyDifficulty() {
        return studyDifficulty;
    }

    public int getUndoRemainDays() {
        return undoRemainDays;
    }
}
