/*
 * Holds a topic's id and text as strings; VideoListModel and VideoPlayEntity embed it, so it is
 * Serializable for them.
 */
package com.dormefen.videoclip.entity;

import java.io.Serializable;

public class TopicInfo implements Serializable{

    private String tid;
    private String topic;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
