/*
 * Holds a background image URL, a copy text, an id and an int type, all read through getters. The
 * id is a boxed Long, so it can be null, while type defaults to 0.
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

    public Long getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
