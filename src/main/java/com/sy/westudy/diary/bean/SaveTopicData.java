package com.sy.westudy.diary.bean;

public class SaveTopicData {
    private Long id;
    private String topic;

    public Long getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }
}
