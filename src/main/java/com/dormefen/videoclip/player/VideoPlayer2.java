/*
 * Wraps one lazily built IjkMediaPlayer and forwards each of its six player callbacks to the
 * current PlayerListener2, checking for null every time, so with no listener an event is simply
 * dropped. play fetches or creates the player, attaches the surface, reports onPrepareStart, then
 * opens and prepares asynchronously; the listener's onPrepared is what starts playback. A failure
 * while opening is reported through the same onError as a playback error.
 */
package com.dormefen.videoclip.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video into a SurfaceHolder, like VideoPlayer but reporting to a PlayerListener2 and
 * leaving start to its onPrepared. release() frees the current IjkMediaPlayer; getMediaPlayer()
 * then builds a new one, so the same VideoPlayer2 can play again after a release.
 */
public class VideoPlayer2 {
    private PlayerListener2 listener;
    private IjkMediaPlayer mediaPlayer;

    /**
     * Each callback reads this field when the event fires, not when the player was built, so a
     * listener set or swapped later still receives events from an existing player.
     */
    public void setListener(PlayerListener2 listener) {
        this.listener = listener;
    }

    public IjkMediaPlayer getMediaPlayer() {
        // Listeners are bound once per new player; after release nulls the field, the replacement
        // player gets its own fresh set.
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
            bindListeners(mediaPlayer);
        }
        return mediaPlayer;
    }

    private void bindListeners(IMediaPlayer player) {
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (listener != null) {
                    listener.onPrepared(iMediaPlayer);
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (listener != null) {
                    listener.onError(what, extra);
                }
                return false;
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (listener != null) {
                    listener.onInfo(what);
                }
                // The extra code is not passed on; the listener sees only what.
                return false;
            }
        });
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                if (listener != null) {
                    listener.onSeekComplete();
                }
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                if (listener != null) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
    }

    /**
     * Opens url on the holder's surface and prepares it; playback begins when the listener starts
     * the prepared player. The player must be idle (new, or after reset).
     */
    public void play(String url, SurfaceHolder holder) {
        IjkMediaPlayer player = getMediaPlayer();
        // The holder must already have a surface; it is attached before the source is opened and
        // preparing begins.
        player.setSurface(holder.getSurface());
        if (listener != null) {
            listener.onPrepareStart();
        }
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
