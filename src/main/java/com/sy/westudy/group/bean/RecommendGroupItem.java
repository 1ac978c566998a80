/*
 * Wraps either a normal group record or the other kind behind one set of getters, so a
 * recommendation list can hold both. The private constructor is reached only through the two
 * factories, each of which fills one slot, leaves the other null and sets the matching type
 * constant. Each getter that reads both records checks the normal one first, then the other, and
 * falls back to a default when both are null.
 */
package com.sy.westudy.group.bean;

import java.util.List;

/**
 * 推荐列表项：包装普通群或打卡群。
 */
public class RecommendGroupItem {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_DAKA = 2;

    private final int type;
    private final GroupInfo normal;
    private final DakaGroupInfo daka;

    private RecommendGroupItem(int type, GroupInfo normal, DakaGroupInfo daka) {
        this.type = type;
        this.normal = normal;
        this.daka = daka;
    }

    /**
     * Passing null leaves both slots empty while type still reads TYPE_NORMAL, so every getter
     * returns its default.
     */
    public static RecommendGroupItem fromNormal(GroupInfo g) {
        return new RecommendGroupItem(TYPE_NORMAL, g, null);
    }

    public static RecommendGroupItem fromDaka(DakaGroupInfo g) {
        return new RecommendGroupItem(TYPE_DAKA, null, g);
    }

    public int getType() {
        return type;
    }

    public String getGroupId() {
        if (normal != null) return normal.getGroupId();
        if (daka != null) return daka.getGroupId();
        return null;
    }

    public String getGroupName() {
        if (normal != null) return normal.getGroupName();
        if (daka != null) return daka.getGroupName();
        // Name and description fall back to an empty string, while the id, avatars, count and list
        // fall back to null.
        return "";
    }

    public String getAvatarFile() {
        if (normal != null) return normal.getAvatarFile();
        if (daka != null) return daka.getAvatarFile();
        return null;
    }

    /** 跳转用头像：普通群用 imageAvatar，打卡群用 avatarFile */
    public String getJumpAvatar() {
        if (normal != null) return normal.getImageAvatar();
        if (daka != null) return daka.getAvatarFile();
        return null;
    }

    public String getGroupDesc() {
        if (normal != null) return normal.getGroupDesc();
        if (daka != null) return daka.getGroupDesc();
        return "";
    }

    public Integer getGroupUserCount() {
        if (normal != null) return normal.getGroupUserCount();
        if (daka != null) return daka.getGroupUserCount();
        return null;
    }

    public List<GroupUser> getGroupUserVOList() {
        if (normal != null) return normal.getGroupUserVOList();
        if (daka != null) return daka.getGroupUserVOList();
        return null;
    }

    public boolean isMember() {
        if (normal != null) return normal.isMember();
        // Returns false when neither record is present; otherwise it returns the wrapped primitive
        // flag.
        return daka != null && daka.isMember();
    }

    public GroupInfo getNormal() {
        return normal;
    }

    public DakaGroupInfo getDaka() {
        return daka;
    }

    /** 打卡群：学习时长，无则 null */
    public Integer getLearningDuration() {
        return daka != null ? daka.getLearningDuration() : null;
    }
}
