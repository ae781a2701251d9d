/*
 * Lets the user trim a local video and passes the chosen range to PublishVideoActivity. A
 * VideoThumbnailMaker opened on the url supplies the total duration, which sizes the preview and
 * turns slider positions into milliseconds. When the surface is created, the player starts
 * playing. ClipVideoPreview then reports slider limits through a callback into updateRange, which
 * stores startPos, endPos and maxPos. publish and the start button read those fields later. The
 * "Next" title action releases the player and calls publish. An event with code 14 closes the
 * screen, and onDestroy frees the player and the thumbnail maker.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.player.PlayerListener2;
import com.dormefen.videoclip.player.VideoPlayer2;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.TimeFormatter;
import com.dormefen.videoclip.util.ToastUtils;
import com.dormefen.videoclip.view.ClipVideoPreview;
import com.mengwuxingqiu.video.R;
import com.woxiu.media.api.ExecuteCommandMaker;
import com.woxiu.media.api.VideoThumbnailMaker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class UploadVideoActivity extends BaseActivity implements SurfaceHolder.Callback {
    private SurfaceView displaySurface;
    private SurfaceHolder surfaceHolder;
    VideoPlayer2 player;
    VideoThumbnailMaker thumbnailMaker;
    TextView totalTime;
    String url;
    ClipVideoPreview preview;
    ImageView startButton;
    ImageView coverImage;

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, UploadVideoActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * Slider positions are in the preview's own units, and maxPos is the full track length. All
     * three stay 0 until the preview first reports a move.
     */
    private int startPos;
    private int endPos;
    private int maxPos;

    /**
     * Shows the length of the selected range as a share of the player's duration. For example,
     * left 100, right 400 and max 1000 give 0.3, so a 60000 ms video shows 18000 ms. The label is
     * updated only while a media player exists.
     */
    final void updateRange(int left, int right, int max) {
        startPos = left;
        endPos = right;
        maxPos = max;
        float percent = ((float) (right - left)) / max;
        if (player.getMediaPlayer() != null) {
            int total = (int) (player.getMediaPlayer().getDuration() * percent);
            totalTime.setText(TimeFormatter.formatDuration(total));
        }
    }

    /**
     * A Handler built without a Looper uses the one on the thread that creates the activity, so
     * the delayed runnable in publish runs there.
     */
    Handler handler = new Handler();

    private void loadUrl() {
        url = getIntent().getStringExtra("url");
    }

    /**
     * Turns slider positions into milliseconds using the thumbnail maker's duration. For example,
     * startPos 250, endPos 750, maxPos 1000 and a duration of 80000 give a start of 20000 and an
     * end of 60000.
     */
    final void publish() {
        long startTime = (long) ((((float) startPos) / maxPos) * thumbnailMaker.getDuration());
        // If the preview never reported a move, both maxPos and endPos take the preview's right
        // limit, so the range runs to the end of the video.
        if (maxPos == 0) {
            maxPos = preview.getRightLimit();
            endPos = preview.getRightLimit();
        }
        long endTime = (long) ((((float) endPos) / maxPos) * thumbnailMaker.getDuration());
        // 5 * 60 * 1000 = 300000 ms. A longer range shows a toast saying uploads cannot be longer
        // than five minutes, and returns without launching anything.
        if ((endTime - startTime) > 5 * 60 * 1000) {
            ToastUtils.show(UploadVideoActivity.this, "上传视频不能大于5分钟");
            return;
        }
        Intent intent = PublishVideoActivity.newIntent(url, startTime, endTime, this);
        launchForResult(intent, 1);
        // 500 ms after launching, the runnable stops the preview animation and playback, resets
        // the preview and the player, and sets the label back to the full duration.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preview.cancelMoveAnim();
                player.getMediaPlayer().pause();
                preview.reset();
                totalTime.setText(TimeFormatter.formatDuration(thumbnailMaker.getDuration()));
                if (player != null) {
                    player.getMediaPlayer().stop();
                    player.getMediaPlayer().reset();
                }
            }
        }, 500);
    }

    /**
     * The VideoPlayer2 and its listener are created once and reused on later surface creations.
     * The listener starts playback when it is prepared and starts the preview animation once audio
     * rendering begins. After a seek, it restarts playback and the animation and hides the start
     * and cover images. On completion it shows the start button again. This needs surfaceHolder,
     * which surfaceCreated sets before calling here.
     */
    private void startPlayer() {
        if (player == null) {
            player = new VideoPlayer2();
            player.setListener(new PlayerListener2() {
                @Override
                public void onPrepareStart() {
                }

                @Override
                public void onCompletion() {
                    startButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPrepared(IMediaPlayer mp) {
                    mp.start();
                }

                @Override
                public void onInfo(int what) {
                    if (what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
                        preview.startMoveAnim(player.getMediaPlayer().getDuration(), player, startButton);
                    }
                }

                @Override
                public void onSeekComplete() {
                    player.getMediaPlayer().start();
                    preview.startMoveAnim(player.getMediaPlayer().getDuration(), player, startButton);
                    startButton.setVisibility(View.GONE);
                    coverImage.setVisibility(View.GONE);
                }

                @Override
                public void onError(int what, int extra) {
                }

                @Override
                public void onBufferingUpdate(int extra) {
                }
            });
        }
        ExecuteCommandMaker maker = new ExecuteCommandMaker();
        String[] commands = maker.grabClipIJKPlayer(url, 0, 0, 960 * 1024);
        // Only the first generated command is used. It is set as the player-category option "vf0"
        // before play, so it applies to this playback.
        player.getMediaPlayer().setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vf0", commands[0]);
        player.play(url, surfaceHolder);
    }

    /**
     * EventBus calls this on the main thread. Code 14 closes the screen, and all other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventEntry event) {
        switch (event.getCode()) {
            case 14:
                finish();
                break;
        }
    }

    @Override
    public void bindListeners() {
        preview.getSurfaceView().getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        // Seeks to the start of the selected range, and onSeekComplete then resumes playback. For
        // example, startPos 200, maxPos 1000 and a duration of 50000 seek to 10000 ms.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.getMediaPlayer() != null) {
                    int move = (int) (((float) startPos / maxPos) * thumbnailMaker.getDuration());
                    player.getMediaPlayer().seekTo(move);
                }
            }
        });
        // Tapping the video toggles pause and play. On resume the preview restarts its moving
        // animation from the player's duration.
        displaySurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.getMediaPlayer() != null) {
                    if (player.getMediaPlayer().isPlaying()) {
                        player.getMediaPlayer().pause();
                        startButton.setVisibility(View.VISIBLE);
                    } else {
                        player.getMediaPlayer().start();
                        startButton.setVisibility(View.GONE);
                        preview.reStart();
                        preview.startMoveAnim(player.getMediaPlayer().getDuration(), player, startButton);
                    }
                }
            }
        });
        this.preview.setmIMoveCallBack(new ClipVideoPreview.IMoveCallBack() {
            @Override
            public void computValue(int leftlimit, int rightlimit, int maxlenght) {
                updateRange(leftlimit, rightlimit, maxlenght);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload);
        loadUrl();
        // Opened here and closed only in onDestroy. Its duration sizes the preview, the initial
        // label and every position-to-time conversion.
        thumbnailMaker = new VideoThumbnailMaker();
        thumbnailMaker.open(url);
        displaySurface = (SurfaceView) findViewById(R.id.display_view);
        // The activity is its own surface callback, so playback starts from surfaceCreated rather
        // than here.
        displaySurface.getHolder().addCallback(this);
        preview = (ClipVideoPreview) findViewById(R.id.preview);
        preview.setVideoLong(thumbnailMaker.getDuration());
        coverImage = (ImageView) findViewById(R.id.cover_img);
        startButton = (ImageView) findViewById(R.id.video_start);
        totalTime = (TextView) findViewById(R.id.total_time);
        totalTime.setText(TimeFormatter.formatDuration(thumbnailMaker.getDuration()));
        ((TextView) findViewById(R.id.id_title_text)).setText("剪辑");
        TextView funText = (TextView) findViewById(R.id.id_title_fun_txt);
        funText.setText("下一步");
        funText.setTextColor(getResources().getColor(R.color.cf39142));
        funText.setVisibility(View.VISIBLE);
        funText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released before publish computes the range and launches the next
                // screen.
                if (player != null)
                    player.release();
                publish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the activity's whole
        // life.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        // The fields are set to null after release and close, so the null checks elsewhere skip
        // them afterwards.
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        if (thumbnailMaker != null) {
            thumbnailMaker.close();
            thumbnailMaker = null;
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder has to be stored before startPlayer, which plays into it.
        this.surfaceHolder = holder;
        startPlayer();
        startButton.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // When the surface goes away, playback is stopped and reset, and the cover and start
        // images come back. The preview and the time label also return to the full duration.
        if (player != null && player.getMediaPlayer() != null) {
            player.getMediaPlayer().pause();
            player.getMediaPlayer().stop();
            player.getMediaPlayer().reset();
            coverImage.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
        }
        preview.cancelMoveAnim();
        preview.reset();
        totalTime.setText(TimeFormatter.formatDuration(thumbnailMaker.getDuration()));
    }
}
