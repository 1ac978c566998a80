/*
 * Sign-in summary for one user: the consecutive-day count, the score total and the per-day
 * records, each stored as given rather than computed from the list.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class SignInRecordData {
    private int continuousDays;
    private int scoreTotal;
    private List<SignInRecordList> signInRecordList;
    private int userId;

    public int getContinuousDays() {
        return continuousDays;
    }

    public int getScoreTotal() {
        return scoreTotal;
    }

    public List<SignInRecordList> getSignInRecordList() {
        return signInRecordList;
    }

    public int getUserId() {
        return userId;
    }
}
