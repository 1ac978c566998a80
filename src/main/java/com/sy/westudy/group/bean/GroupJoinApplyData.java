/*
 * Carries one request to join a group. It holds the requester's id, name and avatar, a reason, a
 * status code with its text, the approver's id, remark and time, and two flags for which actions
 * are offered. Each field is stored and returned as given by a plain accessor pair, and every
 * field is a boxed type, so any of them may be null.
 */
package com.sy.westudy.group.bean;

public class GroupJoinApplyData {
    private Integer id;
    private String applyReason;
    private String approveRemark;
    /**
     * Times here are Long values, unlike the string times of the other group records; nothing
     * converts or checks them.
     */
    private Long approveTime;
    private String approverId;
    private String avatarUrl;
    /**
     * A Boolean, not a boolean, so it may be null; test it with Boolean.TRUE.equals rather than
     * unboxing it, which throws on null.
     */
    private Boolean canApprove;
    /**
     * Follows the same null rule as canApprove; its getter uses the get prefix because bean naming
     * keeps the is prefix for primitive booleans.
     */
    private Boolean canCancel;
    private Long createTime;
    private String groupId;
    private String name;
    /**
     * Kept apart from statusDesc; neither is derived from the other, and nothing here keeps them
     * in step.
     */
    private Integer status;
    private String statusDesc;
    private Long updateTime;
    private String userId;

    public String getApplyReason() {
        return applyReason;
    }

    public String getApproveRemark() {
        return approveRemark;
    }

    public Long getApproveTime() {
        return approveTime;
    }

    public String getApproverId() {
        return approverId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Boolean getCanApprove() {
        return canApprove;
    }

    public Boolean getCanCancel() {
        return canCancel;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public void setApproveRemark(String approveRemark) {
        this.approveRemark = approveRemark;
    }

    public void setApproveTime(Long approveTime) {
        this.approveTime = approveTime;
    }

    public void setApproverId(String approverId) {
        this.approverId = approverId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCanApprove(Boolean canApprove) {
        this.canApprove = canApprove;
    }

    public void setCanCancel(Boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
