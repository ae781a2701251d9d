/*
 * Plain data holder for one comment: its text, its display time string and the commenting user's
 * UserInfo, each with a matching getter and setter and no logic of its own.
 */
package com.dormefen.videoclip.entity;

/**
 * One comment. ctime is already a display string.
 */
public class ItemCommentEntity {

    private String content;
    private String ctime;
    private UserInfo user_info;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }
}
