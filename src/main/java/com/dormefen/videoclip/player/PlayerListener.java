package com.dormefen.videoclip.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * VideoPlayer's player callbacks call these. Its error handler returns false, so doError is
 * followed by doCompletion.
 */
public interface PlayerListener {
    //声明回调函数 视频准备完成时回调
    void doPrepare(IMediaPlayer mp);

    //声明回调函数 视频播放完成时回调
    void doCompletion();

    //声明回调函数 播放信息
    void doInfo(int what);

    //声明回调函数 seek跳转完成
    void doSeekComplete();

    //声明回调函数 Buffer buffering progress percent
    void doBufferingUpdate(int percent);

    //声明回调函数 video size
    void onVideoSizeChanged(int width, int height);

    void doError();

}
