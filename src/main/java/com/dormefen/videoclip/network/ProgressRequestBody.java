/*
 * Wraps a RequestBody so that every byte OkHttp writes passes through a ProgressSink, which
 * reports progress to the listener. The content type and length come straight from the wrapped
 * body.
 */
package com.dormefen.videoclip.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

import com.dormefen.videoclip.callback.ProgressListener;

import java.io.IOException;

/**
 * 用于对上传文件的请求体分段加上进度回调的逻辑.
 * 这里是用了装饰者模式
 */
public class ProgressRequestBody extends RequestBody {
    private RequestBody delegate;
    ProgressListener listener;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    private Sink wrapSink(Sink sink) {
        return new ProgressSink(this,sink);
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A retried request writes the body again, to a new sink.
        bufferedSink = Okio.buffer(wrapSink(sink));
        delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through ProgressSink, so the final progress call
        // happens before writeTo returns. Each writeTo builds a fresh ProgressSink, so a retried
        // write counts again from zero.
        bufferedSink.flush();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }
}
