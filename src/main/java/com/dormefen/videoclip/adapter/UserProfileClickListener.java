/*
 * Opens the profile screen of a video's author when the avatar is tapped, using the uid from the
 * model captured when the card was bound. The adapter's context must be a BaseActivity, and the
 * model must carry user info, since both are used with no check.
 */
package com.dormefen.videoclip.adapter;

import android.view.View;

import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.ui.BaseActivity;
import com.dormefen.videoclip.ui.MineDetailActivity;

class UserProfileClickListener implements View.OnClickListener {
    final TopicFeedAdapter adapter;
    private VideoListModel model;
    public UserProfileClickListener(TopicFeedAdapter adapter,VideoListModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) adapter.getContext()).launchActivity(MineDetailActivity.newIntent(model.getUser_info().getUid(),adapter.getContext()),1);
    }
}
