package com.sy.westudy.live.bean;

/**
 * Extra fields of a notification: diaryId, eventUrl, sender id and name, largeIcon, message text
 * and type. Every field except eventUrl has a setter, so a caller can build or change an instance
 * field by field. fromUserId is an int, unlike the long user ids in the other beans here, so it
 * cannot hold an id above 2147483647. diaryId and groupId are strings.
 */
public class notificationExtrasMessage {
    private String diaryId;
    private String eventUrl;
    private int fromUserId;
    private String groupId;
    private String largeIcon;
    private String msgContent;
    private int type;
    private String userName;

    public String getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
