/*
 * A video record with cover, name, video address, studyTimes and videoTimes. All numbers are
 * boxed, so each may be null. id and localId are separate fields, and nothing here links them.
 */
package com.sy.westudy.live.bean;

public class RecentVideo {
    private String coverUrl;
    private Long id;
    private Long localId;
    private String name;
    private Integer studyTimes;
    private Integer videoTimes;
    private String videoUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public Long getId() {
        return id;
    }

    public Long getLocalId() {
        return localId;
    }

    public String getName() {
        return name;
    }

    public Integer getStudyTimes() {
        return studyTimes;
    }

    public Integer getVideoTimes() {
        return videoTimes;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
