/*
 * Carries the minutes an invite gives and the list of invite codes, exposed only through getters.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class InviteCodeData {
    private int giveMinutes;
    private List<InviteCodeBean> inviteCodeList;

    public int getGiveMinutes() {
        return giveMinutes;
    }

    public List<InviteCodeBean> getInviteCodeList() {
        return inviteCodeList;
    }
}
