/*
 * Wraps one list of DicBean entries, read-only through its getter.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class InviteDicData {
    private List<DicBean> dicDataSet;

    public List<DicBean> getDicDataSet() {
        return dicDataSet;
    }
}
