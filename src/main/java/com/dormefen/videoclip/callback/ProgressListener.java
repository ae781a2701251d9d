package com.dormefen.videoclip.callback;

/**
 * 上传进度回调, 由 ProgressSink 在 okhttp 的写线程调用.
 */
public interface ProgressListener {
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
