/*
 * Acts as the single path by which every endpoint class here sends a request: it forwards url,
 * requestCode, params and callback to the shared NetworkClient instance, always with true as the
 * leading argument.
 */
package com.dormefen.videoclip.api;

import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.network.NetworkClient;

import java.util.Map;

public class BaseApi {

    public void request(String url, int requestCode, Map<String, String> params, ApiCallback callback) {
        NetworkClient.getInstance().request(true, url, requestCode, params, callback);
    }
}
