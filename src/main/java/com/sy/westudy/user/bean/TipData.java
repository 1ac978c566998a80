/*
 * Holds a tip: a type string, a VersionData extension, a camRes string and an int isGreenScreen,
 * each with a plain getter and setter and no checks.
 */
package com.sy.westudy.user.bean;

public class TipData {
    private String type;
    private VersionData ext;
    private String camRes;
    private int isGreenScreen;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VersionData getExt() {
        return ext;
    }

    public void setExt(VersionData ext) {
        this.ext = ext;
    }

    public String getCamRes() {
        return camRes;
    }

    /**
     * The parameter is named url but is stored in camRes as is.
     */
    public void setCamRes(String url) {
        this.camRes = url;
    }

    public int getIsGreenScreen() {
        return isGreenScreen;
    }

    public void setIsGreenScreen(int isGreenScreen) {
        this.isGreenScreen = isGreenScreen;
    }
}
