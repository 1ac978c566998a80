/*
 * A target name with a header flag and a boxed id.
 */
package com.sy.westudy.user.bean;

public class TargetBean {
    private boolean header;
    private Long id;
    private String targetName;

    /**
     * Sets only name and flag; id stays null for objects built here.
     */
    public TargetBean(String targetName, boolean header) {
        this.targetName = targetName;
        this.header = header;
    }

    public boolean isHeader() {
        return header;
    }

    public Long getId() {
        return id;
    }

    public String getTargetName() {
        return targetName;
    }
}
