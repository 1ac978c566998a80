/*
 * Read-only follower row: creation time, avatar, id and nickname.
 */
package com.sy.westudy.user.bean;

public class FansBean {
    private String createTime;
    private String fansUserAvatar;
    private Long fansUserId;
    private String fansUserNickName;

    /**
     * Kept as text. Nothing here parses it.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getFansUserAvatar() {
        return fansUserAvatar;
    }

    /**
     * Boxed Long that may be null.
     */
    public Long getFansUserId() {
        return fansUserId;
    }

    public String getFansUserNickName() {
        return fansUserNickName;
    }
}
