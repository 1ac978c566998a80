/*
 * Status code with a nested LiveTaskData whose single inRoomState says whether the user is still
 * in the room.
 */
package com.sy.westudy.live.bean;

public class LiveSocketResponse {
    private int code;
    private LiveTaskData data;

    public int getCode() {
        return code;
    }

    public LiveTaskData getData() {
        return data;
    }

    /** The liveTask answer: whether the user is still in the room (1) or not (0). */
    public static class LiveTaskData {
        /**
         * An int, so when never set it reads as 0, the not-in-room value.
         */
        private int inRoomState;

        public int getInRoomState() {
            return inRoomState;
        }
    }
}
