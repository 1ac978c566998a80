/*
 * One liker in the like list: display name, learning target, user id and the imgUrls string as the
 * server sends them; read-only.
 */
package com.sy.westudy.diary.bean;

public class DiaryZanInfo {
    private String imgUrls;
    private String learnTargetName;
    private Long userId;
    private String zanUserName;

    public String getImgUrls() {
        return imgUrls;
    }

    public String getLearnTargetName() {
        return learnTargetName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getZanUserName() {
        return zanUserName;
    }
}
