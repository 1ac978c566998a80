/*
 * One room member's record with room id, avatar, user id, name and role. No setter or constructor
 * assigns these fields, so in Java they keep their defaults unless set reflectively.
 */
package com.sy.westudy.live.bean;

public class Audiences {
    private int roomId;
    private String userAvatar;
    private long userId;
    private String userName;
    private int userRole;

    public int getRoomId() {
        return roomId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRole() {
        return userRole;
    }
}
