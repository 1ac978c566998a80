/*
 * Holds only a score, which defaults to 0.
 */
package com.sy.westudy.user.bean;

public class CheckInData {
    private int score;

    public int getScore() {
        return score;
    }
}
