/*
 * Pairs a follow flag, held as a String rather than a boolean, with a UserInfo record; UserInfo is
 * Serializable too, so the pair can be serialized whole.
 */
package com.dormefen.videoclip.entity;

import java.io.Serializable;

public class ItemFollowAndFansEntity implements Serializable {

    private String is_follow;
    private UserInfo user_info;

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }
}
