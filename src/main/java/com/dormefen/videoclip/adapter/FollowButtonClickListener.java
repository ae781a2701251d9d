package com.dormefen.videoclip.adapter;

import android.view.View;

import com.dormefen.videoclip.entity.ItemFollowAndFansEntity;

/**
 * Sends the follow or unfollow request for the row's user. The button changes only when the
 * request returns.
 */
class FollowButtonClickListener implements View.OnClickListener {
    final FollowFansAdapter adapter;
    private ItemFollowAndFansEntity entity;

    public FollowButtonClickListener(FollowFansAdapter adapter, ItemFollowAndFansEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        adapter.sendFollowRequest(entity);
    }
}
