/*
 * Opens the author's profile page from a video cell in a BannerFeedAdapter list, passing request
 * code 1.
 */
package com.dormefen.videoclip.adapter;

import android.text.TextUtils;
import android.view.View;

import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.ui.BaseActivity;
import com.dormefen.videoclip.ui.MineDetailActivity;

class VideoUserClickListener implements View.OnClickListener {
    /**
     * The adapter's userId field decides which author is skipped, and its context must be a
     * BaseActivity for the cast in onClick.
     */
    final BannerFeedAdapter adapter;
    /**
     * Captured for each cell, so the click uses the model bound at that time.
     */
    private VideoListModel model;

    public VideoUserClickListener(BannerFeedAdapter adapter, VideoListModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // Opens the author's page unless it is the user the list already belongs to
        if (model.getUser_info() == null || TextUtils.isEmpty(model.getUser_info().getUid()) || model.getUser_info().getUid()
                .equals(adapter.userId))
            return;
        ((BaseActivity) adapter.getContext()).openActivity(MineDetailActivity.newIntent(model.getUser_info().getUid(), adapter.getContext()), 1);
    }
}
