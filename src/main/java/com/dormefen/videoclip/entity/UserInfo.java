/*
 * Describes a user profile as nine String fields with plain accessors; ItemFollowAndFansEntity,
 * VideoListModel and VideoPlayEntity nest it, so it is Serializable.
 */
package com.dormefen.videoclip.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * uid is a String, so two ids must be compared with equals, not ==.
     */
    private String uid;
    private String headimg;
    private String nickname;
    private String gender;
    /**
     * Age and birthday are stored separately as text, and nothing here keeps them consistent with
     * each other.
     */
    private String age;
    private String birthday;
    /**
     * breed_id and breed_name are independent fields; setting one never updates the other, so
     * callers must keep them in step.
     */
    private String breed_id;
    private String breed_name;
    private String uhex;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBreed_id() {
        return breed_id;
    }

    public void setBreed_id(String breed_id) {
        this.breed_id = breed_id;
    }

    public String getBreed_name() {
        return breed_name;
    }

    public void setBreed_name(String breed_name) {
        this.breed_name = breed_name;
    }

    public String getUhex() {
        return uhex;
    }

    public void setUhex(String uhex) {
        this.uhex = uhex;
    }
}
