/*
 * One VideoThumbnailMaker is opened on the video when the view is built and closed in onDestroy.
 * Between those, showFrame runs once for the clip's start and again on every seek bar change. Seek
 * bar progress is an offset in milliseconds, so the frame time is startTime plus progress. The
 * latest frame is kept in cover, which the done tap saves.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormefen.videoclip.VideoclipApplication;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.ImageUtils;
import com.mengwuxingqiu.video.R;
import com.woxiu.media.api.VideoThumbnailMaker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Picks the cover frame of the clip: the seek bar runs from the clip's start to its end. "完成"
 * saves the frame, posts event 23 with its path and closes. Closing either way clears the
 * application's pressed flag that PublishVideoActivity set before opening this screen.
 */
public class DefaultCoverSelectActivity extends BaseActivity {
    final VideoThumbnailMaker thumbnailMaker = new VideoThumbnailMaker();
    ImageView coverView;
    SeekBar seekBar;
    Bitmap cover;
    /**
     * The clip's start in ms, the base that each seek offset is added to.
     */
    long startTime;

    public static Intent newIntent(String videoPath, long start, long end, Context context) {
        Intent intent = new Intent(context, DefaultCoverSelectActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_default_cover_select);
        ((TextView) findViewById(R.id.id_title_text)).setText("选择封面");
        TextView doneView = (TextView) findViewById(R.id.id_title_fun_txt);
        doneView.setText("完成");
        doneView.setVisibility(View.VISIBLE);
        coverView = (ImageView) findViewById(R.id.cover_preview);
        seekBar = (SeekBar) findViewById(R.id.cover_seek);
        startTime = getIntent().getLongExtra("start", 0);
        // Example: start 3000 and end 18000 give a max of 15000, so the bar spans 15 seconds at
        // one step per ms.
        seekBar.setMax((int) (getIntent().getLongExtra("end", 0) - startTime));
        thumbnailMaker.open(getIntent().getStringExtra("videoPath"));
        // Shows the clip's first frame at once, so cover is already set if done is tapped without
        // seeking.
        showFrame(startTime);
    }

    @Override
    public void initListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Runs for programmatic changes too, since fromUser is not checked.
                showFrame(startTime + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        findViewById(R.id.id_title_fun_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.postEntry(EventEntry.getInstance(23, ImageUtils.saveTempBitmap(cover)));
                finish();
            }
        });
    }

    /**
     * Grabs the square frame at timeMs (ms), sized as PublishVideoActivity sizes its cover: the
     * video's shorter side, at most the screen width.
     */
    final void showFrame(long timeMs) {
        int[] out = new int[2];
        thumbnailMaker.getVideoSize(out);
        // Example: a 1280x720 video on a 1080-pixel-wide screen gives min(720, 1080) = 720, so a
        // 720x720 frame; on a 640-wide screen it would be 640.
        int size = Math.min(Math.min(out[0], out[1]), getResources().getDisplayMetrics().widthPixels);
        // A direct buffer in native byte order, sized by the maker for the same size and format
        // argument that getThumbnailDataEx gets, so the two calls agree on the layout.
        ByteBuffer buffer = ByteBuffer.allocateDirect(thumbnailMaker.getThumbnailBufferSize(size, size, 28))
                .order(ByteOrder.nativeOrder());
        thumbnailMaker.getThumbnailDataEx(timeMs, size, size, 28, buffer);
        cover = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The bitmap is ARGB_8888 at size by size, so the buffer must hold at least the bytes that
        // config needs for copyPixelsFromBuffer.
        cover.copyPixelsFromBuffer(buffer);
        coverView.setImageBitmap(cover);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thumbnailMaker.close();
        VideoclipApplication.getInstance().setPressed(false);
    }
}
