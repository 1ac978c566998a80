/*
 * Carries one message entry: title, content, sender avatar, type, business id, unread count,
 * update time and owning user id, plus a MessageExtra with further details. Every field has a
 * plain getter and setter. Object-typed fields stay null until set, and isAt starts false.
 */
package com.sy.westudy.message.bean;

public class MessageBean {

    private String businessId;
    private String content;
    private MessageExtra extras;
    private String fromAvatar;
    private Integer id;
    private String title;
    private String type;
    /**
     * Boxed Integer, so getUnreadCount can return null, and unboxing it into an int without a
     * check would throw NullPointerException.
     */
    private Integer unreadCount;
    /**
     * Boxed Long, so it reads null when never set, and the same applies to userId.
     */
    private Long updateDateTime;
    private Long userId;
    /**
     * A primitive flag, so it reads false until setAt is called, unlike the boxed fields above.
     */
    private boolean isAt = false;

    public String getBusinessId() {
        return businessId;
    }

    public String getContent() {
        return content;
    }

    public MessageExtra getExtras() {
        return extras;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public Long getUpdateDateTime() {
        return updateDateTime;
    }

    public Long getUserId() {
        return userId;
    }

    public boolean isAt() {
        return isAt;
    }

    /**
     * Follows the boolean property pattern: the getter is isAt and the setter is setAt, not
     * setIsAt.
     */
    public void setAt(boolean at) {
        isAt = at;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtras(MessageExtra extras) {
        this.extras = extras;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUpdateDateTime(Long updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
