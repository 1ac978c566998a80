/*
 * Topic suggestions: history as plain strings, and recommend as TopicRecommand entries with a
 * header and type.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

public class TopicHotData {
    private List<String> history;
    private List<TopicRecommand> recommend;

    public List<String> getHistory() {
        return history;
    }

    public List<TopicRecommand> getRecommend() {
        return recommend;
    }
}
