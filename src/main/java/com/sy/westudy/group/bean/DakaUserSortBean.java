/*
 * One member row: avatar URL, group nickname, an int memberOrder, and studyDays kept as text, so
 * it must be parsed before any arithmetic.
 */
package com.sy.westudy.group.bean;

public class DakaUserSortBean {
    private String avatarUrl;
    private String groupNickName;
    private int memberOrder;
    private String studyDays;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public int getMemberOrder() {
        return memberOrder;
    }

    public String getStudyDays() {
        return studyDays;
    }
}
