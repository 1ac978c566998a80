/*
 * Pairs a status code and message with SignInRecordData, the sign-in summary and daily records.
 */
package com.sy.westudy.user.bean;

public class SignInRecordResponse {
    private int code;
    private SignInRecordData data;
    private String message;

    public int getCode() {
        return code;
    }

    public SignInRecordData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
