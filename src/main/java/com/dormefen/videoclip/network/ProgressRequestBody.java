package com.dormefen.videoclip.network;

import b.ad;
import b.ao;

import c.e;
import c.n;
import c.t;

import com.dormefen.videoclip.callback.ProgressListener;

import java.io.IOException;

/**
 * 用于对上传文件的请求体分段加上进度回调的逻辑.
 * 这里是用了装饰者模式
 */
public class ProgressRequestBody extends ao {
    private ao delegate;
    ProgressListener listener;
    private e bufferedSink;

    public ProgressRequestBody(ao delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    private t wrapSink(t sink) {
        return new ProgressSink(this,sink);
    }

    @Override
    public ad a() {
        return delegate.a();
    }

    @Override
    public void a(e sink) throws IOException {
        if (bufferedSink == null) {
            bufferedSink = n.a(wrapSink((t) sink));
        }
        delegate.a(bufferedSink);
        bufferedSink.flush();
    }

    @Override
    public long b() throws IOException {
        return delegate.b();
    }
}
