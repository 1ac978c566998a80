/*
 * Envelope for saving a topic: code, the saved topic in data, and the server message.
 */
package com.sy.westudy.diary.bean;

public class SaveTopicResponse {
    private int code;
    private SaveTopicData data;
    private String message;

    public int getCode() {
        return code;
    }

    public SaveTopicData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
