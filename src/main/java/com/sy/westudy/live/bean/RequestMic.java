/*
 * A mic request: a boxed id that may be null, the requesting user's id, name and avatar, and an
 * int publisherState. All fields are read-only here.
 */
package com.sy.westudy.live.bean;

public class RequestMic {
    private Integer id;
    private int publisherState;
    private String userAvatarUrl;
    private long userId;
    private String userName;

    public Integer getId() {
        return id;
    }

    public int getPublisherState() {
        return publisherState;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
