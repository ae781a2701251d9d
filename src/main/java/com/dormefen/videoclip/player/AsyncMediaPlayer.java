/*
 * Wraps an Android MediaPlayer so that loading, releasing and surface changes run on a dedicated
 * HandlerThread: requestSource, stop and setSurface each post a message that PlayerHandler turns
 * into prepare, a release or setSurface on that thread. Player events arrive through the listener
 * methods and are passed to the PlayerCallback through mainHandler, which is bound to the looper
 * of the thread that built the instance. getInstance hands out one shared instance, and release
 * tears down the thread, handlers and player and clears it. Events that arrive while no callback
 * is set are dropped.
 */
package com.dormefen.videoclip.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * 异步mediaPlayer
 */

public class AsyncMediaPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
        , MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * PlayerHandler switches on the literals 1, 2 and 3, so these codes must stay in step with it.
     */
    private final int msgSetSource = 1;
    private final int msgRelease = 2;
    private final int msgSetSurface = 3;
    private final int stateIdle = 1;
    private final int stateInitialized = 2;
    private final int statePreparing = 3;
    private final int statePrepared = 4;
    private final int stateStopped = 5;
    private int state = statePrepared;
    /**
     * Set by the first getInstance and set back to null by release, so the next getInstance after
     * a release builds a fresh player, thread and handlers.
     */
    private static AsyncMediaPlayer instance;
    /**
     * Package-private so PlayerHandler can release it; prepare replaces it and the release message
     * nulls it, so it may be null between a stop and the next source.
     */
    MediaPlayer mediaPlayer;
    Surface surface;
    private HandlerThread thread;
    private PlayerHandler handler;
    PlayerCallback callback;
    Handler mainHandler;

    /**
     * The first call must come from a thread with a Looper, because the constructor creates
     * mainHandler with new Handler().
     */
    public static AsyncMediaPlayer getInstance() {
        if (instance == null) {
            instance = new AsyncMediaPlayer();
        }
        return instance;
    }

    /**
     * The surface is attached on the media thread only if it is valid and a player exists then;
     * prepare attaches it again for each later source.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        handler.sendEmptyMessage(msgSetSurface);
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Messages run in order, so a stop queued earlier releases the old player before this path
     * loads.
     */
    public void requestSource(String path) {
        state = statePrepared;
        Message message = handler.obtainMessage();
        message.what = msgSetSource;
        message.obj = path;
        handler.sendMessage(message);
    }

    /**
     * Each step checks for null first; the player is released on the calling thread, because the
     * media thread is being shut down.
     */
    public void release() {
        if (thread != null) {
            try {
                // Quitting the looper discards messages still queued, so a pending prepare or
                // release never runs.
                thread.quit();
                thread = null;
            } catch (Exception e) {
            }
        }
        if (handler != null) {
            try {
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
                handler = null;
            } catch (Exception e) {
            }
        }
        if (mainHandler != null) {
            try {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.getLooper().quit();
                mainHandler = null;
            } catch (Exception e) {
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        instance = null;
    }

    /**
     * The thread must be started before getLooper is called, or the handler would get no looper to
     * run on.
     */
    public AsyncMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        thread = new HandlerThread("media");
        thread.start();
        handler = new PlayerHandler(this, thread.getLooper());
        mainHandler = new Handler();
    }

    /**
     * Runs on the media thread and builds a new player for each source, registering this object
     * for events before prepareAsync. setSurface must have been called first, because surface is
     * dereferenced without a null check.
     */
    public void prepare(String path) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (surface.isValid()) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * Queued rather than done here, so the release runs on the media thread after any earlier
     * prepare.
     */
    public void stop() {
        Message message = handler.obtainMessage();
        message.what = msgRelease;
        handler.sendMessage(message);
    }

    /**
     * May return null after a stop, and the next prepare replaces the player, so callers should
     * not keep it across sources.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }


    @Override
    public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.setBufferProgress(percent);
                }
            });
        }
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The release is queued before completion is reported, so a requestSource made
                    // by the callback runs after it and plays.
                    stop();
                    callback.onCompletion();
                }
            });
        }
    }

    /**
     * Returning true tells MediaPlayer that the error was handled, so it does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                    callback.onError(what, extra);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onInfo(what, extra);
                }
            });
        }
        return false;
    }

    /**
     * Starts playback as soon as preparation ends, and no callback is told of it.
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        Log.d("strong", "onPrepared");
        mp.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * The runnable posts a second runnable, so the size reaches the callback one turn of the main
     * loop later than the other events.
     */
    @Override
    public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onVideoSizeChanged(width, height);
                        }
                    });
                }
            });
        }
    }
}
