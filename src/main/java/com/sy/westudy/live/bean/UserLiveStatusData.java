/*
 * A user's live status: whether they are in a room, which room, whether it is valid, plus its type
 * and access settings. privateRoom is exposed only as a boolean, where only 1 is true, while isPwd
 * stays a raw int and pwd a string.
 */
package com.sy.westudy.live.bean;

public class UserLiveStatusData {
    private int inRoomState;
    private int roomId;
    private int roomValidState;
    private long type;
    private int privateRoom;
    private int isPwd;
    private String pwd;

    public int getInRoomState() {
        return inRoomState;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomValidState() {
        return roomValidState;
    }

    public long getType() {
        return type;
    }

    /** The backend sends privateRoom as 1/0. */
    public boolean isPrivateRoom() {
        return privateRoom == 1;
    }

    public int getIsPwd() {
        return isPwd;
    }

    public String getPwd() {
        return pwd;
    }
}
