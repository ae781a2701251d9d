/*
 * Wraps one IjkMediaPlayer, binds its listeners once in the constructor, and passes its events on
 * to a single PlayerListener. play and openSource reset the player and apply the options, looping
 * and surface again before loading a url, and playback starts by itself once preparation finishes.
 * getInstance returns a shared instance; release nulls the player and clears that instance, so the
 * same object must not be used again afterwards and getInstance builds a new one.
 */
package com.dormefen.videoclip.player;

import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer {
    /**
     * Public and never written by this class; size changes go only to the listener.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * 视频监听
     */
    PlayerListener listener;
    /**
     * 单例的ijkplayer
     */
    private IjkMediaPlayer player;
    public static VideoPlayer instance;

    private int bufferSize;
    private Surface surface;
    //是否循环播放
    private boolean looping;
    /**
     * Only its own accessors read and write this; openSource does not update it, so it need not
     * match the url that is playing.
     */
    private String dataUrl;


    /**
     * Listeners are bound once here, not for each source.
     */
    public VideoPlayer() {
        this.bufferSize = 6;
        this.looping = false;
        player = new IjkMediaPlayer();

        bindListeners(player);
    }

    /**
     * Each event checks the listener at the moment it fires, so setListener works before or after
     * a source opens; with no listener, events are dropped, but a prepared player still starts.
     */
    private void bindListeners(IMediaPlayer player) {

        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Playback starts before the listener is told, so doPrepare sees a player that is
                // already playing.
                iMediaPlayer.start();
                if (listener != null) {
                    listener.doPrepare(iMediaPlayer);
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (listener != null) {
                    listener.doCompletion();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                handleStatus(what);
                if (listener != null) {
                    listener.doError();
                }
                return false;
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                handleStatus(what);
                if (listener != null) {
                    listener.doInfo(what);
                }
                return false;
            }
        });
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                if (listener != null) {
                    listener.doSeekComplete();
                }

            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                if (listener != null) {
                    listener.doBufferingUpdate(percent);
                }
            }
        });
        // The sample aspect ratio values are dropped, and only the width and height go to the
        // listener.
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                if (listener != null) {
                    listener.onVideoSizeChanged(width, height);
                }
            }
        });
    }


    /**
     * Because release sets instance to null, the next call after a release builds a new player.
     */
    public static VideoPlayer getInstance() {
        if (instance == null) {
            instance = new VideoPlayer();
        }
        return instance;


    }

    private void handleStatus(int what) {

    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    /**
     * Kept as well as applied, so openSource can set it again after each reset; a null surface is
     * passed through as given.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        player.setSurface(this.surface);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    /**
     * Kept as well as applied, because openSource resets the player and then sets looping again
     * from this field.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
        player.setLooping(looping);
    }

    /**
     * A null url does nothing.
     */
    public void play(String url) {
        openSource(url);
    }

    /**
     * 切换数据源
     *
     * @param url
     */
    public void openSource(String url) {
        if (url != null) {
            // A player that holds an earlier source takes a new one only after a reset. The reset
            // also clears the options, the looping flag and the surface, so they are set again
            // here, before the data source, because the player reads them when it prepares.
            player.reset();
            // Applied after each reset, so these options hold for the next prepare.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 80);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);//关闭播放器缓冲
            player.setLooping(looping);
            // A missing or invalid surface is skipped here, and setSurface can attach one later.
            if (surface != null && surface.isValid()) {
                player.setSurface(surface);
            }
            try {
                player.setDataSource(url);
                player.prepareAsync();
            } catch (Exception e) {
                if (listener != null) {
                    listener.doError();
                }
            }
        }
    }


    public boolean isLooping() {
        return looping;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public IjkMediaPlayer getPlayer() {
        return player;
    }

    /**
     * It stops only if playing, then releases and nulls the player; after this, setSurface,
     * setLooping or openSource on this object would throw, so callers must use getInstance again.
     */
    public void release() {
        if (null != player) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        instance = null;
    }
}
