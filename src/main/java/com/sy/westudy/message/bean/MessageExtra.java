/*
 * Holds optional detail fields for a message: user and room identifiers, names and avatars, a mic
 * state, diary text and image, sender info, a tab type, a group type, content and a title. Each
 * field has a plain getter and setter, except getFromUserId, which substitutes a default when the
 * value is unset. The long and int fields read 0 until set, while String fields read null.
 */
package com.sy.westudy.message.bean;

public class MessageExtra {
    /**
     * userId and hostUserId are longs, while toUserId and fromUserId are Strings, so comparing ids
     * across these fields needs a conversion.
     */
    private long userId;
    private long hostUserId;
    private String toUserId;
    private String userName;
    private String avatar;
    private String roomId;
    private String name;
    private String roomName;
    private String roomAvatar;
    /**
     * micState and groupType are plain ints with no range check, so any value passed to their
     * setters is stored as given.
     */
    private int micState;
    private String diaryContent;
    private String diaryImg;
    private String fromName;
    private String fromAvatar;
    private String fromUserId;
    private String tabType;
    private int groupType;
    private String content;
    private String title;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getDiaryContent() {
        return diaryContent;
    }

    public String getDiaryImg() {
        return diaryImg;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromUserId() {
        // A null fromUserId is reported as the string "0", so this getter never returns null. Any
        // other value, including an empty string, is returned unchanged.
        if (fromUserId == null) {
            return "0";
        }

        return fromUserId;
    }

    public int getGroupType() {
        return groupType;
    }

    public long getHostUserId() {
        return hostUserId;
    }

    public int getMicState() {
        return micState;
    }

    public String getName() {
        return name;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTabType() {
        return tabType;
    }

    public String getTitle() {
        return title;
    }

    public String getToUserId() {
        return toUserId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiaryContent(String diaryContent) {
        this.diaryContent = diaryContent;
    }

    public void setDiaryImg(String diaryImg) {
        this.diaryImg = diaryImg;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    /**
     * Passing null here makes getFromUserId fall back to "0" again.
     */
    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setHostUserId(long hostUserId) {
        this.hostUserId = hostUserId;
    }

    public void setMicState(int micState) {
        this.micState = micState;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomAvatar(String roomAvatar) {
        this.roomAvatar = roomAvatar;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
