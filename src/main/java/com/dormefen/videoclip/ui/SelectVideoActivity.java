/*
 * Queries MediaStore for external videos, newest DATE_ADDED first, and hands the cursor to a
 * three-column grid adapter. A tap turns the content Uri into a file path with ImageUtils, then
 * launches UploadVideoActivity with request code 1 and finishes. The cursor stays open while the
 * screen lives and is closed in onDestroy.
 */
package com.dormefen.videoclip.ui;

import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dormefen.videoclip.adapter.VideoSelectAdapter;
import com.dormefen.videoclip.adapter.VideoSelectListener;
import com.dormefen.videoclip.util.ImageUtils;
import com.mengwuxingqiu.video.R;

/**
 * Lists the device's videos, newest first. A pick opens the trim screen with the video's file
 * path and closes this screen.
 */
public class SelectVideoActivity extends BaseActivity {
    VideoSelectAdapter adapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_video);
        ((TextView) findViewById(R.id.id_title_text)).setText("选择视频");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.select_video_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new VideoSelectAdapter(this);
        adapter.setClickListener(new VideoSelectListener() {
            @Override
            public void onVideoClick(Uri uri) {
                // The Uri is converted to a file path here because
                // UploadVideoActivity.createIntent receives the path rather than the Uri.
                launchActivity(UploadVideoActivity.createIntent(SelectVideoActivity.this,
                        ImageUtils.getPathFromUri(SelectVideoActivity.this, uri)), 1);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initNoDataView() {
        pageLoadingView.addNodataView(LayoutInflater.from(this).inflate(R.layout.view_search_empty, null, false));
    }

    @Override
    public void initData() {
        // A null projection reads every column. ContentResolver.query can return null, which is
        // why onDestroy checks the cursor before closing it.
        adapter.swapCursor(getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC"));
        adapter.notifyDataSetChanged();
        // A device with no videos shows the search-empty view added in initNoDataView.
        if (adapter.getItemCount() == 0) {
            showNoData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is closed only here, and a null one from a failed query is skipped.
        if (adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
    }
}
