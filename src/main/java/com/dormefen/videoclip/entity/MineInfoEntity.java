package com.dormefen.videoclip.entity;

import java.io.Serializable;

/**
 * A user's profile page: the user and the counts shown under it. Serializable because it is
 * passed as an Intent extra.
 */
public class MineInfoEntity implements Serializable {

    private UserInfo user_info;
    private String good_num;
    private String video_num;
    private String follow_num;
    private String fans_num;
    /**
     * "0" when the current user does not follow this user.
     */
    private String is_follow;

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public String getGood_num() {
        return good_num;
    }

    public String getVideo_num() {
        return video_num;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getIs_follow() {
        return is_follow;
    }
}
