/*
 * Result of posting or forwarding: code 0 means success; otherwise the message is shown.
 */
package com.sy.westudy.diary.bean;

public class PostDiaryResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
