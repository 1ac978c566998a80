/*
 * Holds one diary post as plain fields with a getter and setter each, and can nest another
 * DiaryBean as rootDiary. Most numeric fields are boxed and stay null when unset, while
 * visibleScope, zan and author are primitives that default to 0 and false. Identifiers are Integer
 * here except userId, which is Long.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

public class DiaryBean {
    private String advertImage;
    private String advertType;
    private String advertUrl;
    /**
     * Boxed, so it stays null rather than 0 when never set.
     */
    private Integer commentCount;
    /**
     * Holds CommentBean items for this post; null until set.
     */
    private List<CommentBean> commentList;
    private String content;
    private String createTime;
    private Integer createType;
    private String diaryH5Title;
    private Integer forwardCount;
    private Integer forwardId;
    /**
     * Integer, unlike the Long id of DiaryVO, so values above 2147483647 cannot be held.
     */
    private Integer id;
    private String identityName;
    private List<String> imgUrls;
    private Integer isTop;
    private String recommendReason;
    /**
     * The same type is nested here, so a post can carry a whole second post with its own fields.
     */
    private DiaryBean rootDiary;
    private Integer rootId;
    private Integer status;
    private Integer topicId;
    private String topicName;
    private String type;
    private String userAvatarUrl;
    private String userCurrentLearnTargetName;
    /**
     * The only Long identifier in this class.
     */
    private Long userId;
    private String userName;
    private List<String> videoUrls;
    /**
     * Primitive, so an unset scope reads as 0 and can never be null.
     */
    private int visibleScope;
    private Integer zanCount;
    /**
     * Primitives, so unset flags read as false.
     */
    private boolean zan;
    private boolean author;



    /**
     * The boolean getter uses the is prefix, while getters for boxed fields use get.
     */
    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    public int getVisibleScope() {
        return visibleScope;
    }

    public void setVisibleScope(int visibleScope) {
        this.visibleScope = visibleScope;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public String getAdvertImage() {
        return advertImage;
    }

    public String getAdvertType() {
        return advertType;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public List<CommentBean> getCommentList() {
        // Returns the stored list itself, so changes made through it show up in this bean.
        return commentList;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getCreateType() {
        return createType;
    }

    public String getDiaryH5Title() {
        return diaryH5Title;
    }

    public Integer getForwardCount() {
        return forwardCount;
    }

    public Integer getForwardId() {
        return forwardId;
    }

    public Integer getId() {
        return id;
    }

    public String getIdentityName() {
        return identityName;
    }

    public List<String> getImgUrls() {
        // Returns the stored list itself rather than a copy.
        return imgUrls;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public DiaryBean getRootDiary() {
        // May be null when no nested post was set.
        return rootDiary;
    }

    public Integer getRootId() {
        return rootId;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getType() {
        return type;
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

    public List<String> getVideoUrls() {
        // Returns the stored list itself, which may be null.
        return videoUrls;
    }

    public Integer getZanCount() {
        return zanCount;
    }

    public void setAdvertImage(String advertImage) {
        this.advertImage = advertImage;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentList(List<CommentBean> commentList) {
        // Stores the reference without copying, so later changes to the passed list affect this
        // bean.
        this.commentList = commentList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateType(Integer createType) {
        this.createType = createType;
    }

    public void setDiaryH5Title(String diaryH5Title) {
        this.diaryH5Title = diaryH5Title;
    }

    public void setForwardCount(Integer forwardCount) {
        this.forwardCount = forwardCount;
    }

    public void setForwardId(Integer forwardId) {
        this.forwardId = forwardId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public void setImgUrls(List<String> imgUrls) {
        // Stores the list reference as given.
        this.imgUrls = imgUrls;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public void setRootDiary(DiaryBean rootDiary) {
        // Passing this same object would make the bean refer to itself.
        this.rootDiary = rootDiary;
    }

    public void setRootId(Integer rootId) {
        this.rootId = rootId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public void setUserCurrentLearnTargetName(String userCurrentLearnTargetName) {
        this.userCurrentLearnTargetName = userCurrentLearnTargetName;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoUrls(List<String> videoUrls) {
        // Stores the list reference as given.
        this.videoUrls = videoUrls;
    }

    public void setZanCount(Integer zanCount) {
        this.zanCount = zanCount;
    }
}
