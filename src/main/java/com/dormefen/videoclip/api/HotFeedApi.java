/*
 * Loads one page of the hot feed for a PagedApi caller, sending the page number and a fixed page
 * size of 20, both as strings.
 */
package com.dormefen.videoclip.api;

import com.dormefen.videoclip.network.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class HotFeedApi extends PagedApi {
    @Override
    public void loadPage(int page, int requestCode, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pnum", "20");

        request("http://www.petclip.example/app/index/hot", requestCode, params, callback);
    }
}
