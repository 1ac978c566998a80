/*
 * Holds one diary post as plain fields with a getter and setter each, the row type of
 * RecommendPageData. It matches DiaryBean in field names but uses Long identifiers and counts,
 * boxes every flag including author, zan and visibleScope, and adds seeByMyself. Because every
 * field except the lists and strings is boxed, any of them can be null, and code that unboxes them
 * must check first.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

public class DiaryVO {
    private String advertImage;
    private String advertType;
    private String advertUrl;
    /**
     * Boxed, so it can be null; an if test on getAuthor() throws NullPointerException when unset.
     */
    private Boolean author;
    private Integer commentCount;
    private List<CommentBean> commentList;
    private String content;
    private String createTime;
    private Integer createType;
    private String diaryH5Title;
    /**
     * Long here, whereas DiaryBean holds the same count as Integer.
     */
    private Long forwardCount;
    private Long forwardId;
    /**
     * Long, so ids beyond the Integer range fit, unlike DiaryBean.
     */
    private Long id;
    private String identityName;
    private List<String> imgUrls;
    private Integer isTop;
    private String recommendReason;
    /**
     * Nested post of the same type, null when none was set.
     */
    private DiaryVO rootDiary;
    private Long rootId;
    /**
     * Present only in this class, not in DiaryBean; boxed and null when unset.
     */
    private Integer seeByMyself;
    private Integer status;
    private Long topicId;
    private String topicName;
    private String type;
    private String userAvatarUrl;
    private String userCurrentLearnTargetName;
    private Long userId;
    private String userName;
    private List<String> videoUrls;
    /**
     * Boxed, so it can be null, unlike the primitive int in DiaryBean; unboxing a null here
     * throws.
     */
    private Integer visibleScope;
    /**
     * Boxed, so a null means the value was never set, distinct from false.
     */
    private Boolean zan;
    private Integer zanCount;

    public String getAdvertImage() {
        return advertImage;
    }

    public String getAdvertType() {
        return advertType;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public Boolean getAuthor() {
        // May return null; for example assigning it to a boolean variable when unset throws
        // NullPointerException.
        return author;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public List<CommentBean> getCommentList() {
        // Returns the stored list itself rather than a copy.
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

    public Long getForwardCount() {
        return forwardCount;
    }

    public Long getForwardId() {
        return forwardId;
    }

    public Long getId() {
        return id;
    }

    public String getIdentityName() {
        return identityName;
    }

    public List<String> getImgUrls() {
        // Returns the stored list itself, which may be null.
        return imgUrls;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public DiaryVO getRootDiary() {
        return rootDiary;
    }

    public Long getRootId() {
        return rootId;
    }

    public Integer getSeeByMyself() {
        return seeByMyself;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTopicId() {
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
        return videoUrls;
    }

    public Integer getVisibleScope() {
        // May return null; compare with a null check before unboxing.
        return visibleScope;
    }

    public Boolean getZan() {
        // May return null, like getAuthor.
        return zan;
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

    public void setAuthor(Boolean author) {
        this.author = author;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentList(List<CommentBean> commentList) {
        // Stores the reference without copying.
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

    public void setForwardCount(Long forwardCount) {
        this.forwardCount = forwardCount;
    }

    public void setForwardId(Long forwardId) {
        this.forwardId = forwardId;
    }

    public void setId(Long id) {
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

    public void setRootDiary(DiaryVO rootDiary) {
        // Stores the nested post reference as given.
        this.rootDiary = rootDiary;
    }

    public void setRootId(Long rootId) {
        this.rootId = rootId;
    }

    public void setSeeByMyself(Integer seeByMyself) {
        this.seeByMyself = seeByMyself;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTopicId(Long topicId) {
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
        this.videoUrls = videoUrls;
    }

    public void setVisibleScope(Integer visibleScope) {
        // Accepts null, which clears the scope.
        this.visibleScope = visibleScope;
    }

    public void setZan(Boolean zan) {
        this.zan = zan;
    }

    public void setZanCount(Integer zanCount) {
        this.zanCount = zanCount;
    }
}
