package com.dormefen.videoclip.network;

import c.d_2;
import c.i;
import c.t;

import java.io.IOException;

/**
 * 包装写入的 Sink，统计已写入的字节数并回调上传进度
 */
class ProgressSink extends i {

    //实时上传的流量信息
    long bytesWritten = 0L;
    //总大小
    long contentLength = 0L;
    final ProgressRequestBody outer;

    ProgressSink(ProgressRequestBody originBody, t sink) {
        super(sink);
        this.outer = originBody;
    }

    @Override
    public void a_(d_2 source, long byteCount) throws IOException {
        super.a_(source, byteCount);
        if (contentLength == 0) {
            //只需要关注一次总大小即可
            contentLength = outer.b();
        }
        bytesWritten += byteCount;
        outer.listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
    }
}
