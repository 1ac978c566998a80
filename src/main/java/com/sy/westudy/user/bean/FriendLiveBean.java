/*
 * Read-only live-room row: avatar, name, whether the room is private, and room id.
 */
package com.sy.westudy.user.bean;

public class FriendLiveBean {
    private String avatarUrl;
    private String name;
    private boolean privateRoom;
    private int roomId;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * A boolean here, unlike HomeItemBean, where privateRoom is an int.
     */
    public boolean isPrivateRoom() {
        return privateRoom;
    }

    public int getRoomId() {
        return roomId;
    }
}
