/*
 * One recommended user with profile fields, follow state and VIP status. followState has a setter
 * so a row can be updated after a follow action without reloading the list.
 */
package com.sy.westudy.follow.bean;

public class RecommendBean {
    private String age;
    private String avatarUrl;
    private String currentLearnTargetName;
    private int followState;
    /**
     * id and roomId are boxed and null when absent; the other numbers default to 0.
     */
    private Long id;
    private String name;
    private Integer roomId;
    private int sex;
    private int status;
    private int vipStatus;

    public String getAge() {
        return age;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCurrentLearnTargetName() {
        return currentLearnTargetName;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public int getVipStatus() {
        return vipStatus;
    }
}
