/*
 * A topic suggestion with a header, a type and a selected flag; it can be built locally through
 * the constructor as well as parsed. selected has no getter or setter here, so its value is fixed
 * at construction.
 */
package com.sy.westudy.diary.bean;

public class TopicRecommand {
    private String header;
    private String topic;
    private int type;
    private boolean selected;

    public TopicRecommand(boolean selected, String topic, String header, int type) {
        this.selected = selected;
        this.topic = topic;
        this.header = header;
        this.type = type;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTopic() {
        return topic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
