/*
 * Carries one group member's fields and is the element type of the user lists held by GroupInfo
 * and DakaGroupInfo. Most accessors store and return values unchanged, but the two time fields are
 * kept as text and exposed as Long, converted on each get and set.
 */
package com.sy.westudy.group.bean;

public class GroupUser {
    private Integer announcement;
    private Integer authState;
    private String avatarUrl;
    private Integer contractState;
    /**
     * Stored as text, and only getCreateTime and setCreateTime touch it, converting between text
     * and Long each time.
     */
    private String createTime;
    private String groupId;
    private String groupNickName;
    private Integer id;
    private Integer isBuilder;
    private Integer memberOrder;
    private Integer studyDays;
    private String target;
    private String updateTime;
    private String userId;
    private Integer userState;

    public Integer getAnnouncement() {
        return announcement;
    }

    public Integer getAuthState() {
        return authState;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Integer getContractState() {
        return contractState;
    }

    /**
     * Parses the stored text as a decimal long, so "42" gives 42, while null, "42 " with a
     * trailing space, "4.2" or a value past the long range all give null instead of throwing.
     */
    public Long getCreateTime() {
        if (createTime == null) return null;
        try {
            return Long.parseLong(createTime);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsBuilder() {
        return isBuilder;
    }

    public Integer getMemberOrder() {
        return memberOrder;
    }

    public Integer getStudyDays() {
        return studyDays;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Uses the same parsing as getCreateTime, so malformed or out-of-range text reads as null
     * rather than failing.
     */
    public Long getUpdateTime() {
        if (updateTime == null) return null;
        try {
            return Long.parseLong(updateTime);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getUserId() {
        return userId;
    }

    public Integer getUserState() {
        return userState;
    }

    public void setAnnouncement(Integer announcement) {
        this.announcement = announcement;
    }

    public void setAuthState(Integer authState) {
        this.authState = authState;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setContractState(Integer contractState) {
        this.contractState = contractState;
    }

    /**
     * Writes the value back as decimal text via String.valueOf, so setting 42 and then calling
     * getCreateTime returns 42; null clears the field.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime == null ? null : String.valueOf(createTime);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsBuilder(Integer isBuilder) {
        this.isBuilder = isBuilder;
    }

    public void setMemberOrder(Integer memberOrder) {
        this.memberOrder = memberOrder;
    }

    public void setStudyDays(Integer studyDays) {
        this.studyDays = studyDays;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Mirrors setCreateTime: null stays null, and any other value becomes its decimal text.
     */
    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime == null ? null : String.valueOf(updateTime);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserState(Integer userState) {
        this.userState = userState;
    }
}
