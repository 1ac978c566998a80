/*
 * Full state of one room: identity, owner, access settings, publisher and audience lists with
 * their counts, and the caller's own role and client role. Every field is read-only here.
 * isPrivateRoom turns the numeric privateRoom flag into a boolean, while isPwd stays a raw int for
 * callers to test. audienceNumber and publisherNumber are stored apart from the lists, so nothing
 * here keeps them equal to the list sizes.
 */
package com.sy.westudy.live.bean;

import java.util.List;

public class Data {
    private int audienceNumber;
    private List<Audiences> audiences;
    private String channelId;
    private int clientRole;
    private int isPwd;
    private int privateRoom;
    private String ownerStudyContent;
    private int publisherNumber;
    private List<Publishers> publishers;
    private String pwd;
    private String roomName;
    private int roomPublisherMax;
    private String serverIp;
    private long type;
    private int userRole;
    private int id;
    private long ownerUserId;
    private String roomAvatar;
    private int roomMicState;
    private String createTime;

    public int getAudienceNumber() {
        return audienceNumber;
    }

    public List<Audiences> getAudiences() {
        return audiences;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getClientRole() {
        return clientRole;
    }

    public int getIsPwd() {
        return isPwd;
    }

    /** The backend sends privateRoom as 1/0. */
    public boolean isPrivateRoom() {
        // Only exactly 1 gives true; 0, which is also the int default, and any other number such
        // as 2 give false.
        return privateRoom == 1;
    }

    public String getOwnerStudyContent() {
        return ownerStudyContent;
    }

    public int getPublisherNumber() {
        return publisherNumber;
    }

    public List<Publishers> getPublishers() {
        // Returns the stored list reference itself, or null if it was never set.
        return publishers;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomPublisherMax() {
        return roomPublisherMax;
    }

    public String getServerIp() {
        return serverIp;
    }

    public long getType() {
        return type;
    }

    public int getUserRole() {
        return userRole;
    }

    public int getId() {
        return id;
    }

    public long getOwnerUserId() {
        return ownerUserId;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public int getRoomMicState() {
        return roomMicState;
    }

    /** The backend sends createTime as text. */
    public String getCreateTime() {
        return createTime;
    }
}
