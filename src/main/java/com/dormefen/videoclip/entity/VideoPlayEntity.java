/*
 * Holds what a play screen needs for one video: watch, like, comment and share counts, file size,
 * title, stream url, duration, cover, the like and follow flags, and the uploader and topic
 * records. Every scalar value is a String, so counts and duration need parsing before any
 * arithmetic.
 */
package com.dormefen.videoclip.entity;

import java.io.Serializable;

public class VideoPlayEntity implements Serializable {

    private String watch;
    private String good;
    private String comment;
    private String share;
    private String fsize;
    private String title;
    private String url;
    private String duration;
    private String avatar;
    /**
     * is_good and is_follow are string flags, and their encoding is not fixed here.
     */
    private String is_good;
    private String is_follow;
    private UserInfo user_info;
    /**
     * The field is topic_info, but its accessors are getmTopicInfo and setmTopicInfo, so code that
     * finds properties by accessor name sees mTopicInfo rather than topic_info.
     */
    private TopicInfo topic_info;

    public String getAvatar() {
        return avatar;
    }

    public String getComment() {
        return comment;
    }

    public String getDuration() {
        return duration;
    }

    public String getFsize() {
        return fsize;
    }

    public String getGood() {
        return good;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getIs_good() {
        return is_good;
    }

    public String getShare() {
        return share;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public String getWatch() {
        return watch;
    }

    /**
     * Returns the topic_info field despite its m-prefixed name.
     */
    public TopicInfo getmTopicInfo() {
        return topic_info;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_good(String is_good) {
        this.is_good = is_good;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public void setWatch(String watch) {
        this.watch = watch;
    }

    public void setmTopicInfo(TopicInfo topic_info) {
        this.topic_info = topic_info;
    }
}
