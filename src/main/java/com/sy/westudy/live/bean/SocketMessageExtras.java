/*
 * Per-message detail carried by SocketMessage: sender and receiver identity, diary text and image,
 * group and room data, a recalled message id, and room mic settings. Only fromAvatar has a setter;
 * every other field is read-only here. messageImageUrls is typed Object, so its shape is not fixed
 * here and callers must check its type before casting.
 */
package com.sy.westudy.live.bean;

public class SocketMessageExtras {
    private String avatar;
    private String content;
    private String diaryContent;
    private String diaryImg;
    private String fromAvatar;
    private String fromName;
    private int groupType;
    private Object messageImageUrls;
    private String name;
    private String recalledMessageId;
    private String roomAvatar;
    private String title;
    private String toUserId;
    /**
     * userId and hostUserId are boxed Longs and may be null. Compare them with equals, not ==,
     * since == on Long compares references outside the small cached range.
     */
    private Long userId;
    private String userName;
    private String userAvatar;
    private int micState;
    private Long hostUserId;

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

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getFromName() {
        return fromName;
    }

    public int getGroupType() {
        return groupType;
    }

    public Object getMessageImageUrls() {
        return messageImageUrls;
    }

    public String getName() {
        return name;
    }

    public String getRecalledMessageId() {
        return recalledMessageId;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public String getTitle() {
        return title;
    }

    public String getToUserId() {
        return toUserId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    /** Room mic state of a 310 (all-mic) message: 0 is everyone muted. */
    public int getMicState() {
        return micState;
    }

    /** The user a 312 message is meant for. */
    public Long getHostUserId() {
        return hostUserId;
    }
}
