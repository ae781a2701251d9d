package com.dormefen.videoclip.network;

import b.p;
import b.q;
import b.y;

import java.util.ArrayList;
import java.util.List;

/**
 * cookie 保存在外部类 NetworkClient 的 cookieStore 中.
 */
class CookieJarImpl implements q {

    final NetworkClient outer;

    CookieJarImpl(NetworkClient outer) {
        this.outer = outer;
    }

    @Override
    public void a(y url, List<p> cookies) {
        outer.cookieStore.put(url.f(), cookies);
    }

    @Override
    public List<p> a(y url) {
        List<p> cookies = outer.cookieStore.get(url.f());
        return cookies != null ? cookies : new ArrayList<p>();
    }
}
