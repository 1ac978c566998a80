/*
 * Holds a group's detail record and its goal record side by side. Both fields start null and
 * change only through their plain setters, which store the passed reference as is.
 */
package com.sy.westudy.group.bean;

public class DakaGroupDetailData {
    private DakaGroupDetailInfo groupInfoVO;
    private DakaGoalBean groupGoalVO;

    public DakaGoalBean getGroupGoalVO() {
        return groupGoalVO;
    }

    public DakaGroupDetailInfo getGroupInfoVO() {
        return groupInfoVO;
    }

    public void setGroupGoalVO(DakaGoalBean groupGoalVO) {
        this.groupGoalVO = groupGoalVO;
    }

    public void setGroupInfoVO(DakaGroupDetailInfo groupInfoVO) {
        this.groupInfoVO = groupInfoVO;
    }
}
