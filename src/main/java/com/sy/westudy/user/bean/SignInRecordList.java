/*
 * One day's sign-in entry: score and date as text and an int status; only status has a setter, so
 * callers can change it after reading.
 */
package com.sy.westudy.user.bean;

public class SignInRecordList {
    private String score;
    private String signInDate;
    private int status;

    public String getScore() {
        return score;
    }

    public String getSignInDate() {
        return signInDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
