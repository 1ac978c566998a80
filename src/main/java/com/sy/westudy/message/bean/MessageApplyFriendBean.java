/*
 * One friend-request entry: the other user's profile fields, the invite text, the direction, a VIP
 * flag, a status and the owning user id. Fields are filled without setters except status, which
 * callers may change locally.
 */
package com.sy.westudy.message.bean;

public class MessageApplyFriendBean {
    private String createTime;
    /**
     * The int fields direction and isVip read 0 when absent, while the boxed Long and Integer
     * fields read null, so callers must null-check them before unboxing.
     */
    private int direction;
    private String friendsUserAge;
    private String friendsUserAvatar;
    private Long friendsUserId;
    private String friendsUserNickName;
    private Integer friendsUserSex;
    private String friendsUserZhiye;
    private String friendsUserZhuanye;
    private String inviteContent;
    private int isVip;
    private Integer status;
    private Long userId;

    public String getCreateTime() {
        return createTime;
    }

    public int getDirection() {
        return direction;
    }

    public String getFriendsUserAge() {
        return friendsUserAge;
    }

    public String getFriendsUserAvatar() {
        return friendsUserAvatar;
    }

    public Long getFriendsUserId() {
        return friendsUserId;
    }

    public String getFriendsUserNickName() {
        return friendsUserNickName;
    }

    public Integer getFriendsUserSex() {
        return friendsUserSex;
    }

    public String getFriendsUserZhiye() {
        return friendsUserZhiye;
    }

    public String getFriendsUserZhuanye() {
        return friendsUserZhuanye;
    }

    public String getInviteContent() {
        return inviteContent;
    }

    public int getIsVip() {
        return isVip;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Takes an int and boxes it, so after any call getStatus never returns null.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public Long getUserId() {
        return userId;
    }
}
