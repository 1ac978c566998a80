package com.sy.westudy.live.bean;

/**
 * One recent-chat entry pointing at a destination by id, name and avatar, with groupType and type.
 * Every field has a setter. destId is a string rather than a number.
 */
public class RecentChat {
    private String destAvatarUrl;
    private String destId;
    private String destName;
    private Integer groupType;
    private int type;

    public String getDestAvatarUrl() {
        return destAvatarUrl;
    }

    public void setDestAvatarUrl(String destAvatarUrl) {
        this.destAvatarUrl = destAvatarUrl;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    /**
     * Boxed Integer: returns null when unset, and unboxing that to int throws
     * NullPointerException.
     */
    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
