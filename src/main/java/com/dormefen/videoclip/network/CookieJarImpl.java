/*
 * Keeps OkHttp cookies in NetworkClient's cookieStore, keyed only by host name, so every path and
 * port on one host shares a single list.
 */
package com.dormefen.videoclip.network;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * cookie 保存在 NetworkClient 的 cookieStore 中.
 */
class CookieJarImpl implements CookieJar {

    final NetworkClient client;

    CookieJarImpl(NetworkClient client) {
        this.client = client;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Each call replaces the host's whole list, so earlier cookies that this response does not
        // repeat are dropped.
        client.cookieStore.put(url.host(), cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = client.cookieStore.get(url.host());
        // A host with nothing stored gets an empty list, never null.
        return cookies != null ? cookies : new ArrayList<Cookie>();
    }
}
