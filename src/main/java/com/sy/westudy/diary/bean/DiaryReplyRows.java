/*
 * Plain holder for one reply row: the commenter's fields, zan state and counts, and a nested
 * InnerDiaryReplyBean page of CommentBean rows. Setters exist only for commentReplyCount,
 * innerDiaryReplyListPage, zan and zanCommentCount. Every other field is read-only in this class.
 */
package com.sy.westudy.diary.bean;

public class DiaryReplyRows {
    private String commentContent;
    private Integer commentReplyCount;
    private String createTime;
    private int id;
    private String identityName;
    /**
     * Null until setInnerDiaryReplyListPage is called, so callers must check it before reaching
     * into its rows.
     */
    private InnerDiaryReplyBean innerDiaryReplyListPage;
    private String userAvatarUrl;
    private String userCurrentLearnTargetName;
    private Long userId;
    private String userName;
    private boolean zan;
    /**
     * commentReplyCount and zanCommentCount are Integer, so their getters can return null. id
     * stays 0 and zan stays false when never set.
     */
    private Integer zanCommentCount;

    public String getCommentContent() {
        return commentContent;
    }

    public Integer getCommentReplyCount() {
        return commentReplyCount;
    }

    public void setCommentReplyCount(Integer commentReplyCount) {
        this.commentReplyCount = commentReplyCount;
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

    public InnerDiaryReplyBean getInnerDiaryReplyListPage() {
        return innerDiaryReplyListPage;
    }

    public void setInnerDiaryReplyListPage(InnerDiaryReplyBean innerDiaryReplyListPage) {
        this.innerDiaryReplyListPage = innerDiaryReplyListPage;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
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

    public Integer getZanCommentCount() {
        return zanCommentCount;
    }

    public void setZanCommentCount(Integer zanCommentCount) {
        this.zanCommentCount = zanCommentCount;
    }
}
