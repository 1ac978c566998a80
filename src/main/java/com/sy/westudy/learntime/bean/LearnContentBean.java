/*
 * Describes one study content item through read-only fields: texts (content, copy), image URLs
 * (backgroundUrl, imageUrl), counts (curDayCount, minutes), codes (model, status), the steep flag
 * and several ids. backgroundId and iconId are boxed Longs and can be null. id and the other ints
 * default to 0, and steep defaults to false, when never set.
 */
package com.sy.westudy.learntime.bean;

public class LearnContentBean {
    private Long backgroundId;
    private String backgroundUrl;
    private String content;
    private String copy;
    private int curDayCount;
    private Long iconId;
    private int id;
    private String imageUrl;
    private int minutes;
    private int model;
    private int status;
    private boolean steep;

    public Long getBackgroundId() {
        return backgroundId;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCopy() {
        return copy;
    }

    public int getCurDayCount() {
        return curDayCount;
    }

    public Long getIconId() {
        return iconId;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getModel() {
        return model;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSteep() {
        return steep;
    }
}
