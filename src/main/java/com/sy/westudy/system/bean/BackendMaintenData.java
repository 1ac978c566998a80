/*
 * Read-only maintenance state, title and upgrade description. There are no setters, so only
 * reflection can fill the fields.
 */
package com.sy.westudy.system.bean;

public class BackendMaintenData {
    private int state;
    private String title;
    private String upgradeDesc;

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }
}
