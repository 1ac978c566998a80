/*
 * Holds one music entry's icon, name and url strings, each read through a getter with no setter.
 */
package com.sy.westudy.learntime.bean;

public class LearnTimeMusicBean {
    private String icon;
    private String name;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
