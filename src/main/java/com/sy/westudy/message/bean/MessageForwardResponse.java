/*
 * Holds an int code and an optional page of forward entries.
 */
package com.sy.westudy.message.bean;

public class MessageForwardResponse {
    private int code;
    private MessageForwardData data;

    public int getCode() {
        return code;
    }

    public MessageForwardData getData() {
        return data;
    }
}
