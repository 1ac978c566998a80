/*
 * One study record: a name, start and end times kept as text, an id, and study minutes; only the
 * minutes have a setter, so callers can overwrite them.
 */
package com.sy.westudy.user.bean;

public class LearnLifeBean {
    private String endTime;
    private Integer id;
    private String learnName;
    private String startTime;
    private Integer studyMinutes;

    public String getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    public String getLearnName() {
        return learnName;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Boxed, so it can be null; unboxing it without a check throws NullPointerException.
     */
    public Integer getStudyMinutes() {
        return studyMinutes;
    }

    public void setStudyMinutes(Integer studyMinutes) {
        this.studyMinutes = studyMinutes;
    }
}
