/*
 * User search results as PersonalInfo rows plus the total match count; both have setters, so a
 * result can be filled or replaced locally.
 */
package com.sy.westudy.follow.bean;

import com.sy.westudy.user.bean.PersonalInfo;
import java.util.List;

public class SearchData {
    private List<PersonalInfo> rows;
    private int total;

    public List<PersonalInfo> getRows() {
        return rows;
    }

    public void setRows(List<PersonalInfo> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
