/*
 * Groups a list of TargetBean entries under one target name; both are exposed only by getters.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class TargetData {
    private String targetName;
    private List<TargetBean> targetVOList;

    public String getTargetName() {
        return targetName;
    }

    public List<TargetBean> getTargetVOList() {
        return targetVOList;
    }
}
