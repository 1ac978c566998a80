/*
 * Pairs a status code and message with a data string, the only payload of this response.
 */
package com.sy.westudy.user.bean;

public class UploadAvatarResponse {
    private int code;
    private String data;
    private String message;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
