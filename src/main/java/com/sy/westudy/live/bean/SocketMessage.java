/*
 * A socket chat message with sender, target, type, timestamp, text and an extras object holding
 * further detail. ackId, contentId, contentType, fromUserId and userName are read-only, while the
 * rest have setters, so a caller can fill or alter a message locally. type and contentType are
 * strings and messageDirection is an int, and none of them is checked here.
 */
package com.sy.westudy.live.bean;

public class SocketMessage {
    /**
     * Boxed Long, so it is null when unset, and unboxing it to long then throws
     * NullPointerException.
     */
    private Long ackId;
    private String content;
    private String contentId;
    private String contentType;
    private String createTime;
    private SocketMessageExtras extras;
    private String fromUserId;
    private String id;
    private String message;
    private int messageDirection;
    private String toId;
    private String type;
    private String userName;

    public Long getAckId() {
        return ackId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public SocketMessageExtras getExtras() {
        return extras;
    }

    /**
     * Replaces the extras reference whole; the previous SocketMessageExtras is not merged into the
     * new one.
     */
    public void setExtras(SocketMessageExtras extras) {
        this.extras = extras;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(int messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }
}
