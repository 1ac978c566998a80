/*
 * Mutable payload for saving a diary: the text, a list of image strings, and the topic as both
 * text and id. Fields are filled through the setters; topicId stays 0 if never set.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

public class SaveDiaryBean {
    private String content;
    private List<String> imgs;
    private String topic;
    private int topicId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
