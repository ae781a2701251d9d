/*
 * Runs a keyword search one page at a time, sending the page, a page size of 20 and the keyword.
 */
package com.dormefen.videoclip.api;

import com.dormefen.videoclip.network.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class SearchApi extends BaseApi {
    public void search(int requestCode, int page, String keyword, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // String.valueOf(20) yields "20", which is the same page size other endpoints send as a
        // literal.
        params.put("pnum", String.valueOf(20));
        params.put("keyword", keyword);

        request("http://www.petclip.example/app/index/search", requestCode, params, callback);
    }
}
