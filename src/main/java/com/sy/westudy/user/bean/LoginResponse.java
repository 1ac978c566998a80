/*
 * Pairs a status code and message with LoginInfo carrying the access token; code and message have
 * setters, so a caller can fill in a result itself.
 */
package com.sy.westudy.user.bean;

public class LoginResponse {
    private int code;
    private LoginInfo data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public LoginInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
