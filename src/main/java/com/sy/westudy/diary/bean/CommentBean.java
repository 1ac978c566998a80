/*
 * Plain holder for one comment record: user and reply fields, a createTime kept as a String, an
 * int id, a type code, and a zan flag with zanCount. Only replyContent, replyUserAvatarUrl,
 * replyUserName, zan and zanCount have setters. The class never assigns any other field itself.
 */
package com.sy.westudy.diary.bean;

public class CommentBean {
    private String commentContent;
    private String createTime;
    /**
     * Primitive int, so getId returns 0 when the field is never assigned, never null.
     */
    private int id;
    private String identityName;
    private String replyContent;
    /**
     * The Long and Integer fields default to null and their getters return them as they are.
     * Unboxing a null from getType or getZanCount into an int throws NullPointerException.
     */
    private Long replyedUserId;
    private String replyedUserName;
    private String replyUserAvatarUrl;
    private Long replyUserId;
    private String replyUserName;
    private Integer type;
    private String userCurrentLearnTargetName;
    private Long userId;
    private String userName;
    /**
     * Primitive, so isZan is false until setZan is called.
     */
    private boolean zan;
    private Integer zanCount;

    public String getCommentContent() {
        return commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getIdentityName() {
        return identityName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public Long getReplyedUserId() {
        return replyedUserId;
    }

    public String getReplyedUserName() {
        return replyedUserName;
    }

    public String getReplyUserAvatarUrl() {
        return replyUserAvatarUrl;
    }

    public void setReplyUserAvatarUrl(String replyUserAvatarUrl) {
        this.replyUserAvatarUrl = replyUserAvatarUrl;
    }

    public Long getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public Integer getType() {
        return type;
    }

    public String getUserCurrentLearnTargetName() {
        return userCurrentLearnTargetName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public Integer getZanCount() {
        return zanCount;
    }

    public void setZanCount(Integer zanCount) {
        this.zanCount = zanCount;
    }
}
