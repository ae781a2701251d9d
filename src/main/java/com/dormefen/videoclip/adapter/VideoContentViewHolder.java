/*
 * Caches every view of a home-feed video row, from the avatar and title to the counts, the follow
 * button and the like container, so HomeFeedAdapter's bind step can fill them without lookups.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

class VideoContentViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    TextView  name;
    TextView  content;
    TextView  followCount;
    TextView  likeCount;
    TextView  commentCount;
    TextView  followButton;
    /**
     * HomeFeedAdapter fills this view but sets it to GONE on every bind, while likeContainer is
     * made visible.
     */
    TextView topLikeCount;

    LinearLayout likeContainer;

    VideoContentViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.author_icon);
        name = (TextView) itemView.findViewById(R.id.author_name);
        content = (TextView) itemView.findViewById(R.id.author_content);
        followCount = (TextView) itemView.findViewById(R.id.content_follow);
        likeCount = (TextView) itemView.findViewById(R.id.content_like);
        commentCount = (TextView) itemView.findViewById(R.id.content_comment);
        // Declared as a TextView, so btn_add_follow in the layout must be a TextView or a subclass
        // of it.
        followButton = (TextView) itemView.findViewById(R.id.btn_add_follow);
        topLikeCount = (TextView) itemView.findViewById(R.id.top_item_like);
        likeContainer = (LinearLayout) itemView.findViewById(R.id.like_container);
    }
}
