/*
 * Provides a paged feed filtered by a tag fixed at construction. Every page request sends that tag
 * under the "type" key, together with the page and a page size of 20.
 */
package com.dormefen.videoclip.api;

import com.dormefen.videoclip.network.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class TagFeedApi extends PagedApi {

    /**
     * Set once by the constructor, so each instance serves a single tag for all of its pages.
     */
    private String tag;

    public TagFeedApi(String tag) {
        this.tag = tag;
    }

    @Override
    public void loadPage(int page, int requestCode, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pnum", "20");
        params.put("type", tag);

        request("http://www.petclip.example/app/index/tag", requestCode, params, callback);
    }
}
