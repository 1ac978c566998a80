package com.sy.westudy.live.bean;

public class UserLiveStatusData {
    private int inRoomState;
    private int roomId;
    private int roomValidState;

    public int getInRoomState() {
        return inRoomState;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomValidState() {
        return roomValidState;
    }
}
