/*
 * Fetches one topic's details by its tid and the banner list for a channel, each as a
 * one-parameter request through the inherited request method.
 */
package com.dormefen.videoclip.api;

import com.dormefen.videoclip.network.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class BannerTopicApi extends BaseApi {
    public void getTopicInfo(int requestCode, String tid, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tid", tid);
        request("http://www.petclip.example/app/topic/info", requestCode, params, callback);
    }
    /**
     * The channel string is sent exactly as given, with no default applied.
     */
    public void getBanners(int requestCode, String channel, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        request("http://www.petclip.example/app/index/banner", requestCode, params, callback);
    }
}
