/*
 * Counts the bytes passed to the wrapped sink and calls the body's listener after each write, on
 * whichever thread is writing the body.
 */
package com.dormefen.videoclip.network;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

import java.io.IOException;

/**
 * 包装写入的 Sink，统计已写入的字节数并回调上传进度
 */
class ProgressSink extends ForwardingSink {

    //实时上传的流量信息
    long bytesWritten = 0L;
    //总大小
    long contentLength = 0L;
    final ProgressRequestBody body;

    ProgressSink(ProgressRequestBody originBody, Sink sink) {
        super(sink);
        this.body = originBody;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        if (contentLength == 0) {
            //只需要关注一次总大小即可
            contentLength = body.contentLength();
        }
        bytesWritten += byteCount;
        // A 1000-byte body written as 400, 400 and 200 reports (400, 1000, false), (800, 1000,
        // false) and (1000, 1000, true). A length of -1 never reports true.
        body.listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
    }
}
