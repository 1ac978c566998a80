/*
 * A chat entry with sender identity, text, type and timing. channelId and content are read-only,
 * while every other field has a setter, so a caller can build or amend a message locally.
 * createTime and id are plain strings, so nothing here parses or orders them.
 */
package com.sy.westudy.live.bean;

public class ChatMessage {
    private String channelId;
    private String content;
    private String createTime;
    private String id;
    private boolean isCheer;
    private String message;
    private int msgType;
    private String userAvatar;
    private long userId;
    private String userName;
    private int userRole;

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Named getIsCheer rather than isIsCheer, so bean tools that derive property names from
     * accessors see a property called isCheer, matching the field.
     */
    public boolean getIsCheer() {
        return isCheer;
    }

    public void setIsCheer(boolean isCheer) {
        this.isCheer = isCheer;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
