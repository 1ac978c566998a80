/*
 * One home-list item covering both user and room data. Its dataType and groupType ints are what
 * distinguish items. follow and friendRequestStatus are the only fields with setters, so a screen
 * can flip them in place after a request. All other fields are read-only.
 */
package com.sy.westudy.user.bean;

public class HomeItemBean {
    private String age;
    private String avatarUrl;
    private int dataType;
    private boolean follow;
    private boolean friendRequestStatus;
    /**
     * groupId, roomId and userId are boxed Longs that may be null. Unboxing null throws
     * NullPointerException.
     */
    private Long groupId;
    private int groupType;
    private String identity;
    private String pepleNumbers;
    /**
     * An int here, while FriendLiveBean keeps the same idea as a boolean.
     */
    private int privateRoom;
    private Long roomId;
    private String roomName;
    /**
     * Boxed, so an absent value stays null rather than 0.
     */
    private Integer sex;
    private String studyHours;
    private String targetName;
    private Long userId;
    private String userName;

    public String getAge() {
        return age;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getDataType() {
        return dataType;
    }

    public boolean isFollow() {
        return follow;
    }

    /**
     * Changes only this object. Other copies of the same item are not updated.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isFriendRequestStatus() {
        return friendRequestStatus;
    }

    /**
     * Changes only this object, like setFollow.
     */
    public void setFriendRequestStatus(boolean friendRequestStatus) {
        this.friendRequestStatus = friendRequestStatus;
    }

    public Long getGroupId() {
        return groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getIdentity() {
        return identity;
    }

    public String getPepleNumbers() {
        return pepleNumbers;
    }

    public int getPrivateRoom() {
        return privateRoom;
    }

    public Long getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public Integer getSex() {
        return sex;
    }

    public String getStudyHours() {
        return studyHours;
    }

    public String getTargetName() {
        return targetName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
