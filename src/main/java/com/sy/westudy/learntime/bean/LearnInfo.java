/*
 * Holds one study record: content id, name, status and model codes, a minutes count and learnTime.
 * learnTime is the only long field, so it alone can hold values beyond int range. Every field is
 * read-only here and keeps its default until set.
 */
package com.sy.westudy.learntime.bean;

public class LearnInfo {
    private int contentId;
    private String learnName;
    private int learnStatus;
    private long learnTime;
    private int minutes;
    private int model;

    public int getContentId() {
        return contentId;
    }

    public String getLearnName() {
        return learnName;
    }

    public int getLearnStatus() {
        return learnStatus;
    }

    public long getLearnTime() {
        return learnTime;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getModel() {
        return model;
    }
}
