/*
 * Loads the hot or new video list of a topic, identified by tid, for a given page.
 */
package com.dormefen.videoclip.api;

import com.dormefen.videoclip.network.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class TopicVideoApi extends BaseApi {
    public void getHotVideos(int requestCode, String tid, int page, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tid", tid);
        params.put("page", String.valueOf(page));
        // Integer.MAX_VALUE becomes the string "2147483647" as the page size, which asks for as
        // many items per page as an int can express instead of the 20 other endpoints send.
        params.put("pnum", String.valueOf(Integer.MAX_VALUE));
        request("http://www.petclip.example/app/topic/hotvideo", requestCode, params, callback);
    }
    public void getNewVideos(int requestCode, String tid, int page, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tid", tid);
        params.put("page", String.valueOf(page));
        // Uses the same page size as getHotVideos; only the endpoint differs.
        params.put("pnum", String.valueOf(Integer.MAX_VALUE));
        request("http://www.petclip.example/app/topic/newvideo", requestCode, params, callback);
    }
}
