/*
 * Reports, under a status code, whether an invite code was already entered, which code it was and
 * a within-24h flag; the nested Data holds these three values.
 */
package com.sy.westudy.user.bean;

public class InviteFillStatusResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean alreadyFilled;
        private String inviteCode;
        private boolean within24h;

        public boolean isAlreadyFilled() {
            return alreadyFilled;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public boolean isWithin24h() {
            return within24h;
        }
    }
}
