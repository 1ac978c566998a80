/*
 * Search result made of a status code plus a list of DataBean rooms. DataBean carries the room
 * fields of LiveListBean minus createTime and ownerUserId. It keeps privateRoom only as a raw int,
 * with no boolean view, so callers compare it themselves.
 */
package com.sy.westudy.live.bean;

import java.util.List;

public class SearchLiveBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Static nested class, so it needs no outer SearchLiveBean instance. id is a plain int here,
     * unlike the boxed Integer in LiveListBean, so a missing id reads as 0, not null.
     */
    public static class DataBean {
        private Integer audienceNumber;
        private int id;
        private int isFriend;
        private int isPwd;
        private String ownerTargetName;
        private int privateRoom;
        private Integer publisherNumber;
        private List<Publishers> publishers;
        private String pwd;
        private String roomAvatar;
        private String roomName;
        private Integer roomPublisherMax;

        public Integer getAudienceNumber() {
            return audienceNumber;
        }

        public int getId() {
            return id;
        }

        public int getIsFriend() {
            return isFriend;
        }

        public int getIsPwd() {
            return isPwd;
        }

        public String getOwnerTargetName() {
            return ownerTargetName;
        }

        public int getPrivateRoom() {
            return privateRoom;
        }

        public Integer getPublisherNumber() {
            return publisherNumber;
        }

        public List<Publishers> getPublishers() {
            return publishers;
        }

        public String getPwd() {
            return pwd;
        }

        public String getRoomAvatar() {
            return roomAvatar;
        }

        public String getRoomName() {
            return roomName;
        }

        public Integer getRoomPublisherMax() {
            return roomPublisherMax;
        }
    }
}
