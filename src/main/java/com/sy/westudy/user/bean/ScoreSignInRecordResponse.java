/*
 * Pairs a status code with ScoreSignInRecordData holding the rows and total.
 */
package com.sy.westudy.user.bean;

public class ScoreSignInRecordResponse {
    private int code;
    private ScoreSignInRecordData data;

    public int getCode() {
        return code;
    }

    public ScoreSignInRecordData getData() {
        return data;
    }
}
