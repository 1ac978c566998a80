/*
 * Update info: a tip, a forced-update tip, a force flag and a url; only getters, no setters.
 */
package com.sy.westudy.user.bean;

public class VersionData {
    private String forceTip;
    private boolean forceUpdate;
    private String tip;
    private String url;

    public String getForceTip() {
        return forceTip;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getTip() {
        return tip;
    }

    public String getUrl() {
        return url;
    }
}
