package com.dormefen.videoclip.network;

import com.dormefen.videoclip.callback.ProgressListener;

/**
 * 上传进度转交给 onProgress(method, progress, total), method 为请求码 (上传请求为 0).
 * 在 okhttp 的写线程回调.
 */
public abstract class ApiHttpProgressHandler implements ProgressListener {

    @Override
    public void onProgress(long bytesWritten, long contentLength, boolean done) {
        onProgress(0, bytesWritten, contentLength);
    }

    protected abstract void onProgress(int method, long progress, long total);
}
