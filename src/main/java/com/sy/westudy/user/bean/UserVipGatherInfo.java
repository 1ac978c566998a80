/*
 * Gathers a user's live-room state: the allow and create-room flags, a free-times text, the live
 * experience with its own free-times count, and the VIP details.
 */
package com.sy.westudy.user.bean;

public class UserVipGatherInfo {
    private boolean allow;
    private boolean createRoom;
    private String freeTimesUser;
    private UserExperienceBean liveExperience;
    private UserVipBean vipUser;

    /** Whether the user may go on the mic now. */
    public boolean isAllow() {
        return allow;
    }

    public boolean isCreateRoom() {
        return createRoom;
    }

    /**
     * A string here, unlike the int freeTimes inside UserExperienceBean.
     */
    public String getFreeTimesUser() {
        return freeTimesUser;
    }

    public UserExperienceBean getLiveExperience() {
        return liveExperience;
    }

    public UserVipBean getVipUser() {
        return vipUser;
    }
}
