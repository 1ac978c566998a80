/*
 * One score entry: its creation time as text, the item text, and the score as an int.
 */
package com.sy.westudy.user.bean;

public class ScoreSignInRecordList {
    private String createTime;
    private String item;
    private int score;

    public String getCreateTime() {
        return createTime;
    }

    public String getItem() {
        return item;
    }

    public int getScore() {
        return score;
    }
}
