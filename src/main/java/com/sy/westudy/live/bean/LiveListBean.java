/*
 * One row of a room list with counts, owner, access flags and the current publishers. Counts, id
 * and owner id use boxed types, so unlike the int fields they may be null and need checking before
 * arithmetic or unboxing. Both the raw privateRoom int and a boolean view of it are exposed.
 */
package com.sy.westudy.live.bean;

import java.util.List;

public class LiveListBean {
    private Integer audienceNumber;
    private String createTime;
    private Integer id;
    private int isFriend;
    private int isPwd;
    private String ownerTargetName;
    private Long ownerUserId;
    private int privateRoom;
    private Integer publisherNumber;
    private List<Publishers> publishers;
    private String pwd;
    private String roomAvatar;
    private String roomName;
    private Integer roomPublisherMax;

    /**
     * Boxed, so this returns null rather than 0 when never set, and auto-unboxing that into an int
     * throws NullPointerException.
     */
    public Integer getAudienceNumber() {
        return audienceNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public int getIsPwd() {
        return isPwd;
    }

    public String getOwnerTargetName() {
        return ownerTargetName;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public int getPrivateRoom() {
        return privateRoom;
    }

    /**
     * Only exactly 1 maps to true; 0, the int default, and any other number map to false.
     */
    public boolean isPrivateRoom() {
        return privateRoom == 1;
    }

    public Integer getPublisherNumber() {
        return publisherNumber;
    }

    public List<Publishers> getPublishers() {
        return publishers;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public String getRoomName() {
        return roomName;
    }

    public Integer getRoomPublisherMax() {
        return roomPublisherMax;
    }
}
