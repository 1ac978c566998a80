/*
 * Pairs a status code and message with a RegisterBean that carries the access token.
 */
package com.sy.westudy.user.bean;

public class RegisterResponse {
    private int code;
    private RegisterBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public RegisterBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
