/*
 * Holds one listed user's avatar, names and a Long id, which may be null. blackState is an int
 * that defaults to 0 and is the only field with a setter.
 */
package com.sy.westudy.user.bean;

public class BlackBean {
    private String avatarUrl;
    private int blackState;
    private String currentLearnTargetName;
    private Long id;
    private String identityName;
    private String name;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getBlackState() {
        return blackState;
    }

    public void setBlackState(int blackState) {
        this.blackState = blackState;
    }

    public String getCurrentLearnTargetName() {
        return currentLearnTargetName;
    }

    public Long getId() {
        return id;
    }

    public String getIdentityName() {
        return identityName;
    }

    public String getName() {
        return name;
    }
}
