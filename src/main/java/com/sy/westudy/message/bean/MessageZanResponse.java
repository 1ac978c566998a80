/*
 * Holds an int code and a page of likes.
 */
package com.sy.westudy.message.bean;

public class MessageZanResponse {
    private int code;
    private MessageZanData data;

    public int getCode() {
        return code;
    }

    public MessageZanData getData() {
        return data;
    }
}
