/*
 * Read-only event row of content, icon, title and URL strings, each null when unset.
 */
package com.sy.westudy.user.bean;

public class EventListData {
    private String eventContent;
    private String eventIcon;
    private String eventTitle;
    private String eventUrl;

    public String getEventContent() {
        return eventContent;
    }

    public String getEventIcon() {
        return eventIcon;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getEventUrl() {
        return eventUrl;
    }
}
