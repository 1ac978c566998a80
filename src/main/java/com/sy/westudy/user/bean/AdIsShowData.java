/*
 * Read-only kaipingStatus and registeredDay. registeredDay is boxed and may be null.
 */
package com.sy.westudy.user.bean;

public class AdIsShowData {
    private int kaipingStatus;
    private Long registeredDay;

    public int getKaipingStatus() {
        return kaipingStatus;
    }

    /**
     * Unboxing a null result throws NullPointerException.
     */
    public Long getRegisteredDay() {
        return registeredDay;
    }
}
