package com.dormefen.videoclip.entity;

import java.io.Serializable;

/**
 * One banner image. type "1" opens target as a web page, "2" plays the video target and "3"
 * opens the topic target. Serializable because VideoListModel holds a list of these.
 */
public class BannerModel implements Serializable {

    private String banner;
    private String type;
    private String target;

    public String getBanner() {
        return banner;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
