package com.dormefen.videoclip.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormefen.videoclip.entity.VideoPlayEntity;
import com.dormefen.videoclip.player.PlayerListener;
import com.dormefen.videoclip.player.VideoPlayer;
import com.dormefen.videoclip.ui.VideoFullActivity;
import com.mengwuxingqiu.video.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays one video on the shared VideoPlayer, with its cover until the first frame and a play
 * button while stopped. A tap pauses or resumes. The corner button opens VideoFullActivity, or in
 * full-screen mode closes the screen.
 */
public class VideoView extends FrameLayout implements SurfaceHolder.Callback, PlayerListener {
    ImageView coverView;
    View playButton;
    TextView fullButton;
    String url;
    boolean isFull;
    /**
     * Set once this view has handed its url to the shared player; only then does a new surface
     * of this view go to the player.
     */
    boolean active;
    /**
     * This view's surface between surfaceCreated and surfaceDestroyed, else null.
     */
    private Surface surface;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_video, this);
        coverView = (ImageView) findViewById(R.id.video_cover);
        playButton = findViewById(R.id.video_play);
        fullButton = (TextView) findViewById(R.id.video_full);
        ((SurfaceView) findViewById(R.id.video_surface)).getHolder().addCallback(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayer player = VideoPlayer.getInstance();
                if (active && player.getPlayer().isPlaying()) {
                    player.getPlayer().pause();
                    playButton.setVisibility(VISIBLE);
                } else {
                    resume();
                }
            }
        });
        fullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFull) {
                    ((Activity) getContext()).finish();
                } else {
                    getContext().startActivity(VideoFullActivity.createIntent(getContext(), url));
                }
            }
        });
    }

    /**
     * Status 1 starts (or continues) playback at once; any other status shows the cover and the
     * play button. isFull marks the view of a full-screen screen.
     */
    public void setVideoInfo(int status, VideoPlayEntity entity, boolean isFull) {
        this.url = entity.getUrl();
        setFull(isFull);
        Glide.with(getContext()).load(entity.getAvatar()).placeholder(R.drawable.default_cover).into(coverView);
        if (status == 1) {
            resume();
        } else {
            coverView.setVisibility(VISIBLE);
            playButton.setVisibility(VISIBLE);
        }
    }

    final void setFull(boolean isFull) {
        this.isFull = isFull;
        fullButton.setText(isFull ? "退出全屏" : "全屏");
    }

    /**
     * Takes over the shared player: when it already holds this url it just starts again (after
     * pause, completion or a move to another screen), otherwise it opens the url.
     */
    final void resume() {
        VideoPlayer player = VideoPlayer.getInstance();
        player.setListener(this);
        active = true;
        if (surface != null) {
            player.setSurface(surface);
        }
        playButton.setVisibility(GONE);
        if (TextUtils.equals(url, player.getDataUrl())) {
            coverView.setVisibility(GONE);
            player.getPlayer().start();
        } else {
            player.setDataUrl(url);
            player.play(url);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder.getSurface();
        if (active) {
            VideoPlayer.getInstance().setSurface(surface);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Only this view forgets the surface: the next screen's view may already have given the
     * player its own.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }

    @Override
    public void doPrepare(IMediaPlayer mp) {
        coverView.setVisibility(GONE);
        playButton.setVisibility(GONE);
    }

    @Override
    public void doCompletion() {
        playButton.setVisibility(VISIBLE);
    }

    @Override
    public void doInfo(int what) {
    }

    @Override
    public void doSeekComplete() {
    }

    @Override
    public void doBufferingUpdate(int percent) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void doError() {
        coverView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
    }
}
