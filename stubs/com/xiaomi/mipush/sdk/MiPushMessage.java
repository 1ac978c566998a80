// Stand-in for Xiaomi's MiPushMessage (MiPush SDK, not served): the getters the app reads.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Nothing sets these fields here, so every getter gives null and getExtra an empty map, unlike
 * messages the SDK delivers.
 */
public class MiPushMessage {
    private final Map<String, String> extra = new HashMap<>();
    private String title;
    private String content;
    private String alias;
    private String topic;

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAlias() {
        return alias;
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", content=" + content + ", extra=" + extra + "}";
    }
}
