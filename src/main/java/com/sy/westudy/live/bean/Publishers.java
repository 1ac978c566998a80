/*
 * One publisher in a room, with identity, role and live state. liveTimes, pauseVideo, userMicState
 * and userRole have setters, so a caller can update a publisher in place when its state changes,
 * while roomId, avatar, userId and userName stay read-only. liveTimes is a long, so it can hold
 * values past the int limit of 2147483647.
 */
package com.sy.westudy.live.bean;

public class Publishers {
    private long liveTimes;
    private int pauseVideo;
    private int roomId;
    private String userAvatar;
    private long userId;
    private int userMicState;
    private String userName;
    private int userRole;

    public long getLiveTimes() {
        return liveTimes;
    }

    public void setLiveTimes(long liveTimes) {
        this.liveTimes = liveTimes;
    }

    public int getPauseVideo() {
        return pauseVideo;
    }

    public void setPauseVideo(int pauseVideo) {
        this.pauseVideo = pauseVideo;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserMicState() {
        return userMicState;
    }

    public void setUserMicState(int userMicState) {
        this.userMicState = userMicState;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
