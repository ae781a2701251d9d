package com.dormefen.videoclip.adapter;

import android.view.View;

import com.dormefen.videoclip.ui.MineDetailActivity;

/**
 * Opens the profile page of the user whose uid was fixed at bind time.
 */
class FollowIconClickListener implements View.OnClickListener {
    private String userId;

    public FollowIconClickListener(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(MineDetailActivity.newIntent(userId, v.getContext()));
    }
}
