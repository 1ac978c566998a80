/*
 * Holds score record rows and a separate total count; the total is stored as given, not computed
 * from the rows.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class ScoreSignInRecordData {
    private List<ScoreSignInRecordList> rows;
    private int total;

    public List<ScoreSignInRecordList> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
