/*
 * A saved topic as returned by the server: its id and text.
 */
package com.sy.westudy.diary.bean;

public class SaveTopicData {
    private int id;
    private String topic;

    public int getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }
}
