/*
 * Carries one group's fields as plain values for the kind that RecommendGroupItem.fromDaka wraps.
 * That wrapper reads its id, name, avatar file, description, user count, user list, membership
 * flag and learning duration from here. Every field is set and read through a matching accessor
 * pair with no checks or conversion, so any field may be null except the primitive membership
 * flag, which starts false. Dates and times are kept as strings exactly as supplied, and no count
 * is tied to the size of the user list.
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class DakaGroupInfo {
    private String avatarFile;
    private String builderId;
    private String contractMoney;
    /**
     * Kept as an Integer here, while GroupInfo keeps the field of the same name as a String, so
     * code moving values between the two must convert.
     */
    private Integer contractState;
    private String createTime;
    private String endDate;
    private String groupDesc;
    private String groupId;
    private String groupName;
    private String groupTypeName;
    /**
     * Boxed like the other Integer fields, so an unset value is null, and unboxing it into an int
     * throws NullPointerException.
     */
    private Integer groupUserCount;
    /**
     * The getter hands back this same list object and the setter keeps the caller's list, so
     * changes on either side show through; RecommendGroupItem passes it on as well.
     */
    private List<GroupUser> groupUserVOList;
    private Integer id;
    private Integer isUsed;
    private Integer learningDuration;
    /**
     * Held as a String, unlike the Integer field of the same name in GroupInfo; it is not parsed
     * or checked against the member counts.
     */
    private String leftMemberCount;
    private Integer memberCount;
    private Integer openVerify;
    private String startDate;
    private Integer type;
    private Integer undoRemainDays;
    /**
     * A primitive, so it reads false until setMember is called; by bean naming rules the pair
     * isMember/setMember forms a property called member.
     */
    private boolean isMember;
    private DakaGroupOwnerInfo ownerInfo;

    public DakaGroupOwnerInfo getOwnerInfo() {
        return ownerInfo;
    }

    public void setOwnerInfo(DakaGroupOwnerInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public String getAvatarFile() {
        return avatarFile;
    }

    public String getBuilderId() {
        return builderId;
    }

    public String getContractMoney() {
        return contractMoney;
    }

    public Integer getContractState() {
        return contractState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndDate() {
        return endDate;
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

    public Integer getIsUsed() {
        return isUsed;
    }

    public Integer getLearningDuration() {
        return learningDuration;
    }

    public String getLeftMemberCount() {
        return leftMemberCount;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public Integer getOpenVerify() {
        return openVerify;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUndoRemainDays() {
        return undoRemainDays;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setAvatarFile(String avatarFile) {
        this.avatarFile = avatarFile;
    }

    public void setBuilderId(String builderId) {
        this.builderId = builderId;
    }

    public void setContractMoney(String contractMoney) {
        this.contractMoney = contractMoney;
    }

    public void setContractState(Integer contractState) {
        this.contractState = contractState;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public void setIsUsed(Integer isUsed) {
        this.isUsed = isUsed;
    }

    public void setLearningDuration(Integer learningDuration) {
        this.learningDuration = learningDuration;
    }

    public void setLeftMemberCount(String leftMemberCount) {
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

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUndoRemainDays(Integer undoRemainDays) {
        this.undoRemainDays = undoRemainDays;
    }
}
