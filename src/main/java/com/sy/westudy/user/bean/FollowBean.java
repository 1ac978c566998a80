/*
 * Read-only followed-user row of avatar, id and nickname.
 */
package com.sy.westudy.user.bean;

public class FollowBean {
    private String followUserAvatar;
    private Long followUserId;
    private String followUserNickName;

    public String getFollowUserAvatar() {
        return followUserAvatar;
    }

    /**
     * Boxed Long, so it may be null.
     */
    public Long getFollowUserId() {
        return followUserId;
    }

    public String getFollowUserNickName() {
        return followUserNickName;
    }
}
