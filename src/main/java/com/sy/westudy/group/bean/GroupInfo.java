/*
 * Carries one group's fields as plain values for the kind that RecommendGroupItem.fromNormal
 * wraps; that wrapper takes the display avatar from avatarFile but the jump avatar from
 * imageAvatar. Each field has one getter and one setter that store and return the value without
 * checks, copies or conversion. It holds two member lists of different element types plus a list
 * of plain user ids, and nothing here keeps these lists or the three count fields in step with one
 * another. The three boolean fields are primitives and so start false; the rest may be null.
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class GroupInfo {

    private Integer activityScore;
    private String avatarFile;
    private String builderId;
    /**
     * Exposed through isCheckBuilder/setCheckBuilder and reads false when never set.
     */
    private boolean checkBuilder;
    /**
     * A String here but an Integer in DakaGroupInfo, so the same name carries different types
     * across the two wrapped kinds.
     */
    private String contractState;
    private String createTime;
    private String groupDesc;
    private String groupId;
    private String groupName;
    private String groupNickName;
    private String groupNotice;
    private String groupTypeName;
    /**
     * Set on its own rather than computed from either member list, so it can disagree with their
     * sizes.
     */
    private Integer groupUserCount;
    /**
     * Returned and stored by reference; RecommendGroupItem.getGroupUserVOList passes this same
     * list to its callers, so edits made there change this object.
     */
    private List<GroupUser> groupUserVOList;
    private Integer id;
    /**
     * Used only as the jump avatar in RecommendGroupItem, which otherwise shows avatarFile; the
     * two may differ, or either may be null.
     */
    private String imageAvatar;
    private Integer isFictitious;
    private Integer isUsed;
    /**
     * An Integer here but a String in DakaGroupInfo; unboxing a null value throws
     * NullPointerException.
     */
    private Integer leftMemberCount;
    private Integer memberCount;
    private Integer openVerify;
    private Integer outRole;
    private Integer type;
    /**
     * A second member list, separate from groupUserVOList; setting one never updates the other.
     */
    private List<TzGroupUser> tzUserVOList;
    private String updateTime;
    private String userId;
    /**
     * Holds ids as bare strings, independent of the two member lists above.
     */
    private List<String> userIdList;
    /**
     * Bean naming turns the pair isEliminate/setEliminate into a property called eliminate, not
     * isEliminate, which matters to tools that map by property name.
     */
    private boolean isEliminate;
    private boolean isMember;

    public Integer getActivityScore() {
        return activityScore;
    }

    public String getAvatarFile() {
        return avatarFile;
    }

    public String getBuilderId() {
        return builderId;
    }

    public String getContractState() {
        return contractState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public Integer getGroupUserCount() {
        return groupUserCount;
    }

    public List<GroupUser> getGroupUserVOList() {
        return groupUserVOList;
    }

    public Integer getId() {
        return id;
    }

    public String getImageAvatar() {
        return imageAvatar;
    }

    public Integer getIsFictitious() {
        return isFictitious;
    }

    public Integer getIsUsed() {
        return isUsed;
    }

    public Integer getLeftMemberCount() {
        return leftMemberCount;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public Integer getOpenVerify() {
        return openVerify;
    }

    public Integer getOutRole() {
        return outRole;
    }

    public Integer getType() {
        return type;
    }

    public List<TzGroupUser> getTzUserVOList() {
        return tzUserVOList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public boolean isCheckBuilder() {
        return checkBuilder;
    }

    public boolean isEliminate() {
        return isEliminate;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setActivityScore(Integer activityScore) {
        this.activityScore = activityScore;
    }

    public void setAvatarFile(String avatarFile) {
        this.avatarFile = avatarFile;
    }

    public void setBuilderId(String builderId) {
        this.builderId = builderId;
    }

    public void setCheckBuilder(boolean checkBuilder) {
        this.checkBuilder = checkBuilder;
    }

    public void setContractState(String contractState) {
        this.contractState = contractState;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEliminate(boolean eliminate) {
        isEliminate = eliminate;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }

    public void setGroupUserCount(Integer groupUserCount) {
        this.groupUserCount = groupUserCount;
    }

    public void setGroupUserVOList(List<GroupUser> groupUserVOList) {
        this.groupUserVOList = groupUserVOList;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageAvatar(String imageAvatar) {
        this.imageAvatar = imageAvatar;
    }

    public void setIsFictitious(Integer isFictitious) {
        this.isFictitious = isFictitious;
    }

    public void setIsUsed(Integer isUsed) {
        this.isUsed = isUsed;
    }

    public void setLeftMemberCount(Integer leftMemberCount) {
        this.leftMemberCount = leftMemberCount;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public void setOpenVerify(Integer openVerify) {
        this.openVerify = openVerify;
    }

    public void setOutRole(Integer outRole) {
        this.outRole = outRole;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTzUserVOList(List<TzGroupUser> tzUserVOList) {
        this.tzUserVOList = tzUserVOList;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }
}
