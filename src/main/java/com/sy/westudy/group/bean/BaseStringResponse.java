/*
 * Reply with a code, string data and a message. Its code is an Integer and may be null, unlike the
 * int codes of other replies.
 */
package com.sy.westudy.group.bean;

public class BaseStringResponse {
    private Integer code;
    private String data;
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
