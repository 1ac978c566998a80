/*
 * Pairs a status code and message with a PersonalInfo payload, exposed only through getters.
 */
package com.sy.westudy.user.bean;

public class PersonalInfoResponse {
    private int code;
    private PersonalInfo data;
    private String message;

    public int getCode() {
        return code;
    }

    public PersonalInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
