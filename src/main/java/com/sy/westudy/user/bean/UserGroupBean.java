/*
 * Describes one group: its id, name, avatar file, description, member count, builder flag, type,
 * type name and whether the user is a member. It implements Serializable, so an instance can be
 * written through Java serialization; every field is a String, an Integer or a boolean.
 */
package com.sy.westudy.user.bean;

import java.io.Serializable;

public class UserGroupBean implements Serializable {
    private String groupId;
    private String groupName;
    private String avatarFile;
    private String groupDesc;
    /**
     * The Integer fields here are boxed and stay null until set. Unboxing one, for example
     * comparing isBuilder with 1, throws NullPointerException when it is null.
     */
    private Integer groupUserCount;
    private Integer isBuilder;
    private Integer type;
    private String groupTypeName;
    /**
     * The accessors for this boolean are isGroupMember and setGroupMember, so bean-style tools see
     * a property named groupMember, not isGroupMember.
     */
    private boolean isGroupMember;

    public String getAvatarFile() {
        return avatarFile;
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

    public Integer getIsBuilder() {
        return isBuilder;
    }

    public Integer getType() {
        return type;
    }

    public boolean isGroupMember() {
        return isGroupMember;
    }

    public void setAvatarFile(String avatarFile) {
        this.avatarFile = avatarFile;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupMember(boolean groupMember) {
        isGroupMember = groupMember;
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

    public void setIsBuilder(Integer isBuilder) {
        this.isBuilder = isBuilder;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
