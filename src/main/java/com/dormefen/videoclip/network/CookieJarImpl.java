package com.dormefen.videoclip.network;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * cookie 保存在外部类 NetworkClient 的 cookieStore 中.
 */
class CookieJarImpl implements CookieJar {

    final NetworkClient outer;

    CookieJarImpl(NetworkClient outer) {
        this.outer = outer;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        outer.cookieStore.put(url.host(), cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = outer.cookieStore.get(url.host());
        return cookies != null ? cookies : new ArrayList<Cookie>();
    }
}
