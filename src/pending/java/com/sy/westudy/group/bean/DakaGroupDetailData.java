package com.sy.westudy.group.bean;

/**
 * Either part stays null until its setter is called; nothing here requires both to be set.
 */
public class DakaGroupDetailData {
    private GroupInfo groupInfoVO;
    private DakaGoalBean groupGoalVO;

    public DakaGoalBean getGroupGoalVO() {
        return groupGoalVO;
    }

    public GroupInfo getGroupInfoVO() {
        return groupInfoVO;
    }

    public void setGroupGoalVO(DakaGoalBean groupGoalVO) {
        this.groupGoalVO = groupGoalVO;
    }

    public void setGroupInfoVO(GroupInfo groupInfoVO) {
        this.groupInfoVO = groupInfoVO;
    }
}
