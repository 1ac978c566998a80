/*
 * Holds one notice's display and navigation values as a mutable bean. It has eleven private
 * fields, and each one is read by a plain getter and replaced by a plain setter, with no checks
 * and no defaults.
 */
package com.sy.westudy.user.bean;

public class AppNoticeData {
    /**
     * The three numeric fields bannerStyle, jumpType and popStyle are boxed Integers. Each stays
     * null until it is set, so a caller must check for null before unboxing it into an int, or a
     * NullPointerException is thrown.
     */
    private Integer bannerStyle;
    private String buttonText;
    private String iconUrl;
    /**
     * Boxed Long, so an id that was never set reads as null rather than 0.
     */
    private Long id;
    private String jumpTarget;
    private Integer jumpType;
    private Integer popStyle;
    private String posterUrl;
    private String subtitle;
    private String thumbUrl;
    private String title;

    public Integer getBannerStyle() {
        return this.bannerStyle;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public Long getId() {
        return this.id;
    }

    public String getJumpTarget() {
        return this.jumpTarget;
    }

    public Integer getJumpType() {
        return this.jumpType;
    }

    public Integer getPopStyle() {
        return this.popStyle;
    }

    public String getPosterUrl() {
        return this.posterUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * No setter validates its argument, so any mix of set and unset fields is a valid state,
     * including all fields null.
     */
    public void setBannerStyle(Integer bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJumpTarget(String jumpTarget) {
        this.jumpTarget = jumpTarget;
    }

    public void setJumpType(Integer jumpType) {
        this.jumpType = jumpType;
    }

    public void setPopStyle(Integer popStyle) {
        this.popStyle = popStyle;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
