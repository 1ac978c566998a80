/*
 * Study-state flags for the user. isOnlyPrivateRoom is a boxed Boolean, so it can be null and must
 * be checked before unboxing; isOnlyPrivateRoomMsg is its accompanying text.
 */
package com.sy.westudy.live.bean;

public class LearnTime {
    private Boolean isOnlyPrivateRoom;
    private String isOnlyPrivateRoomMsg;
    private int learnStatus;
    private int type;

    public Boolean getIsOnlyPrivateRoom() {
        return isOnlyPrivateRoom;
    }

    public String getIsOnlyPrivateRoomMsg() {
        return isOnlyPrivateRoomMsg;
    }

    public int getLearnStatus() {
        return learnStatus;
    }

    public int getType() {
        return type;
    }
}
