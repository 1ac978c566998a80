package com.sy.westudy.user.bean;

public class UserVipGatherInfo {
    private boolean createRoom;
    private String freeTimesUser;
    private String liveExperience;
    private UserVipBean vipUser;

    public boolean isCreateRoom() {
        return createRoom;
    }

    public String getFreeTimesUser() {
        return freeTimesUser;
    }

    public String getLiveExperience() {
        return liveExperience;
    }

    public UserVipBean getVipUser() {
        return vipUser;
    }
}
