/*
 * Holds an int code and a page of reply entries.
 */
package com.sy.westudy.message.bean;

public class MessageReplyReponse {
    private int code;
    private MessageReplyData data;

    public int getCode() {
        return code;
    }

    public MessageReplyData getData() {
        return data;
    }
}
