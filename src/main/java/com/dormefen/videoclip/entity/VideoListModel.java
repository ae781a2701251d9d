/*
 * Describes one entry of a video list: the uploader's UserInfo, the video id, title, cover, like
 * count and topic, plus a state int and two banner fields. Serializing it also writes the nested
 * UserInfo, the TopicInfo and each BannerModel in the list.
 */
package com.dormefen.videoclip.entity;

import java.io.Serializable;
import java.util.List;

public class VideoListModel implements Serializable {

    private UserInfo user_info;
    private String vid;
    private String title;
    private String avatar;
    /**
     * The like count is a String, so any arithmetic on it needs parsing first.
     */
    private String good;
    private TopicInfo topic_info;
    /**
     * state is an int that reads 0 until it is set, and its values are not defined here.
     */
    private int state;

    /**
     * The banner list and banner image use m-prefixed names and accessors, unlike the other
     * fields; the getter returns the stored list itself, so changes made through it show up here.
     */
    private List<BannerModel> mBannerModel;
    private String mTopicBannerImg;


    public String getAvatar() {
        return avatar;
    }

    public String getGood() {
        return good;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public TopicInfo getTopic_info() {
        return topic_info;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public String getVid() {
        return vid;
    }

    public List<BannerModel> getmBannerModel() {
        return mBannerModel;
    }

    public String getmTopicBannerImg() {
        return mTopicBannerImg;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_info(TopicInfo topic_info) {
        this.topic_info = topic_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setmBannerModel(List<BannerModel> mBannerModel) {
        this.mBannerModel = mBannerModel;
    }

    public void setmTopicBannerImg(String mTopicBannerImg) {
        this.mTopicBannerImg = mTopicBannerImg;
    }
}
