/*
 * Read-only task row. score is a String while status, taskId and type are ints that default to 0.
 */
package com.sy.westudy.user.bean;

public class DailyTaskVOList {
    private String content;
    private String icon;
    private String score;
    private int status;
    private int taskId;
    private int type;

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returned as text, so arithmetic on it needs parsing first.
     */
    public String getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }
}
