/*
 * Opens the player for one video when its list cell is clicked, passing the video id and request
 * code 1.
 */
package com.dormefen.videoclip.adapter;

import android.view.View;

import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.ui.BaseActivity;
import com.dormefen.videoclip.ui.VideoPlayActivity;

class VideoItemClickListener implements View.OnClickListener {

    /**
     * Its context is cast to BaseActivity on click, so the adapter must be created with one.
     */
    final VideoListAdapter adapter;
    private VideoListModel model;

    public VideoItemClickListener(VideoListAdapter adapter, VideoListModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        ((BaseActivity) adapter.getContext()).openActivity(VideoPlayActivity.createIntent(adapter.getContext(), model.getVid()), 1);
    }
}
