/*
 * Holds a single int count of free times, with a getter only.
 */
package com.sy.westudy.user.bean;

public class UserExperienceBean {
    private int freeTimes;

    public int getFreeTimes() {
        return freeTimes;
    }
}
