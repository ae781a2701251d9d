/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), a native FFmpeg player that no registry
 * here serves. It decodes and draws nothing. prepareAsync reads the source's duration and picture size from its
 * MP4 header (through the VideoThumbnailMaker stand-in, on a worker thread; a file path or an http(s) URL) and
 * then the player moves through prepared, started, paused, seek and completion on a timeline kept by a Handler
 * on the main looper, where every listener is called. A source whose header cannot be read ends in onError
 * (MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO), followed by completion when the error listener returns false.
 * A looping player starts again at the end instead of completing; reset clears the options and looping, as the
 * native player's reset does.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.woxiu.media.api.VideoThumbnailMaker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** The four-character code "RV32" (32-bit RGBX frames). */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4, PAUSED = 5,
            COMPLETED = 6, STOPPED = 7, ERROR = 8, RELEASED = 9;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Options by "category:name"; a native player reads them when it prepares. */
    private final Map<String, Object> options = new HashMap<>();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private Surface surface;
    private String dataSource;
    private int state = IDLE;
    /** Bumped by stop/reset/release, so a preparation still running for an older source is dropped. */
    private int generation;
    private long duration;
    /** The position while not playing; while playing, the uptime at which position 0 would have been. */
    private long position;
    private long startedAt;
    private boolean renderingStarted;
    private boolean looping;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (looping) {
                startedAt = SystemClock.uptimeMillis();
                handler.postDelayed(this, duration);
                return;
            }
            position = duration;
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setDataSource(String path) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = INITIALIZED;
    }

    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        final int token = generation;
        final String source = dataSource;
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoThumbnailMaker probe = new VideoThumbnailMaker();
                final boolean readable = probe.open(source);
                final int[] size = new int[2];
                probe.getVideoSize(size);
                final long length = probe.getDuration();
                probe.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token != generation || state != PREPARING) {
                            return;
                        }
                        if (!readable) {
                            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                            return;
                        }
                        duration = length;
                        position = 0;
                        renderingStarted = false;
                        state = PREPARED;
                        if (size[0] > 0 && onVideoSizeChangedListener != null) {
                            onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, size[0], size[1], 1, 1);
                        }
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                    }
                });
            }
        }, "ijk-prepare").start();
    }

    private void fail(int what, int extra) {
        handler.removeCallbacks(completion);
        state = ERROR;
        if ((onErrorListener == null || !onErrorListener.onError(this, what, extra)) && onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    /** Plays from the current position; from completion, from the start. The first start reports rendering. */
    @Override
    public void start() {
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            return;
        }
        if (state == COMPLETED) {
            position = 0;
        }
        state = STARTED;
        startedAt = SystemClock.uptimeMillis() - position;
        handler.postDelayed(completion, duration - position);
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            position = getCurrentPosition();
            handler.removeCallbacks(completion);
            state = PAUSED;
        }
    }

    @Override
    public void stop() {
        if (state >= PREPARING && state <= COMPLETED) {
            handler.removeCallbacks(completion);
            generation++;
            position = 0;
            state = STOPPED;
        }
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        generation++;
        options.clear();
        looping = false;
        dataSource = null;
        duration = 0;
        position = 0;
        state = IDLE;
    }

    @Override
    public void release() {
        reset();
        state = RELEASED;
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onSeekCompleteListener = null;
        onBufferingUpdateListener = null;
        onVideoSizeChangedListener = null;
    }

    /** Moves to msec (kept within the video); a seek after completion leaves the player paused there. */
    @Override
    public void seekTo(long msec) {
        if (state < PREPARED || state > COMPLETED) {
            return;
        }
        long target = Math.max(0, Math.min(msec, duration));
        if (state == STARTED) {
            handler.removeCallbacks(completion);
            startedAt = SystemClock.uptimeMillis() - target;
            handler.postDelayed(completion, duration - target);
        } else {
            position = target;
            if (state == COMPLETED) {
                state = PAUSED;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public long getCurrentPosition() {
        return state == STARTED ? Math.min(duration, SystemClock.uptimeMillis() - startedAt) : position;
    }

    /** The source's length in ms, known once prepared (0 before). */
    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }
}
