/*
 * Envelope wrapping the topic history and recommendation lists.
 */
package com.sy.westudy.diary.bean;

public class TopicHotResponse {
    private int code;
    private TopicHotData data;

    public int getCode() {
        return code;
    }

    public TopicHotData getData() {
        return data;
    }
}
