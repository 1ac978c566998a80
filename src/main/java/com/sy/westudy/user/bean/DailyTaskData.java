/*
 * Holds one list of DailyTaskVOList items, which is null when unset.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class DailyTaskData {
    private List<DailyTaskVOList> dailyTaskVOList;

    public List<DailyTaskVOList> getDailyTaskVOList() {
        return dailyTaskVOList;
    }
}
