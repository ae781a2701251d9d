/*
 * AsyncMediaPlayer calls these through its main handler; a stop is queued before onError and
 * onCompletion.
 */
package com.dormefen.videoclip.player;

/**
 * 播放器回调
 */

public interface PlayerCallback {

    void onInfo(int what, int extra);

    void onVideoSizeChanged(int width, int height);

    void setBufferProgress(int percent);

    void onError(int what, int extra);

    void onCompletion();
}
