/*
 * Caches the avatar, nickname and follow-button views of a FollowFansAdapter row, looked up once
 * when the row is inflated so that binding can reuse them.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

class FollowViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    TextView  content;
    TextView  followButton;

    public FollowViewHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.follow_icon);
        content = (TextView) view.findViewById(R.id.follow_content);
        followButton = (TextView) view.findViewById(R.id.follow_follow);
    }
}
