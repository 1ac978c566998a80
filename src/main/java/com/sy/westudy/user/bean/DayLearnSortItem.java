/*
 * Read-only ranking row: friend head, id, name, index and learn minutes.
 */
package com.sy.westudy.user.bean;

public class DayLearnSortItem {
    private String friendHead;
    private Long friendId;
    private String friendName;
    private int index;
    private int learnMinutes;

    public String getFriendHead() {
        return friendHead;
    }

    /**
     * Boxed Long, so it may be null. Unboxing null throws NullPointerException.
     */
    public Long getFriendId() {
        return friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    /**
     * A primitive that defaults to 0, as does learnMinutes.
     */
    public int getIndex() {
        return index;
    }

    public int getLearnMinutes() {
        return learnMinutes;
    }
}
