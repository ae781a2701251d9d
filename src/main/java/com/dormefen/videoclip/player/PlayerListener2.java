package com.dormefen.videoclip.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * VideoPlayer2's callbacks. onPrepared receives a player that is not started yet; the listener
 * starts it. VideoPlayer2's error handler returns false, so onError is followed by onCompletion.
 */
public interface PlayerListener2 {
    // before the source is opened
    void onPrepareStart();

    // the video is prepared
    void onPrepared(IMediaPlayer mp);

    // playback reached the end
    void onCompletion();

    // playback info, e.g. rendering started
    void onInfo(int what);

    // a seek finished
    void onSeekComplete();

    void onError(int what, int extra);

    // buffering progress percent
    void onBufferingUpdate(int percent);
}
