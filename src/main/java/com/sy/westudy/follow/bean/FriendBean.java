/*
 * One friend row from the friends list: id, nickname, avatar, two profile text fields, VIP status
 * and firstLetter. ChooseFriendActivity reads the id for the group's member list and the nickname
 * for the group name.
 */
package com.sy.westudy.follow.bean;

public class FriendBean {
    private String firstLetter;
    private String friendsUserAvatar;
    /**
     * A primitive long, so it is 0 rather than null when absent.
     */
    private long friendsUserId;
    private String friendsUserNickName;
    private String friendsUserZhiye;
    private String friendsUserZhuanye;
    private int vipStatus;

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getFriendsUserAvatar() {
        return friendsUserAvatar;
    }

    public long getFriendsUserId() {
        return friendsUserId;
    }

    public String getFriendsUserNickName() {
        return friendsUserNickName;
    }

    public String getFriendsUserZhiye() {
        return friendsUserZhiye;
    }

    public String getFriendsUserZhuanye() {
        return friendsUserZhuanye;
    }

    public int getVipStatus() {
        return vipStatus;
    }
}
