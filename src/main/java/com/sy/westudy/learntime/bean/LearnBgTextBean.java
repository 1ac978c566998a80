/*
 * Holds a background URL and copy text, both settable, plus an id and a type exposed only through
 * getters. The Long id is null and the int type is 0 until assigned.
 */
package com.sy.westudy.learntime.bean;

public class LearnBgTextBean {
    private String backgroundUrl;
    private String copy;
    private Long id;
    private int type;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getCopy() {
        return copy;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }

    public Long getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
