/*
 * Read-only invite code with its link, a used flag and a user name.
 */
package com.sy.westudy.user.bean;

public class InviteCodeBean {
    private String code;
    private String link;
    private boolean used;
    private String userName;

    public String getCode() {
        return code;
    }

    public String getLink() {
        return link;
    }

    /**
     * Defaults to false when unset.
     */
    public boolean isUsed() {
        return used;
    }

    public String getUserName() {
        return userName;
    }
}
