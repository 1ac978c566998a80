/*
 * Status code, message and room Data. code and message have setters, so a caller can mark a
 * response locally, while data stays read-only.
 */
package com.sy.westudy.live.bean;

public class LiveResponse {
    private int code;
    private Data data;
    private String message;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
