/*
 * Caches the views of one video card for TopicFeedAdapter, which fills these fields each time the
 * card is bound. Every view is looked up once, when the card is created, from the inflated item
 * layout, so binding does not repeat findViewById calls.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormefen.videoclip.view.AlbumView;
import com.mengwuxingqiu.video.R;

class FeedVideoHolder extends RecyclerView.ViewHolder {
    final TopicFeedAdapter adapter;
    /**
     * Cover image, loaded center-cropped with a placeholder on bind.
     */
    AlbumView coverView;
    TextView userNameText;
    ImageView userIcon;
    TextView likeText;
    TextView descText;
    TextView topicText;
    /**
     * Wraps the topic text and is hidden as a whole when the video has no topic.
     */
    LinearLayout topicContainer;
    /**
     * Made visible only on the card at adapter position 1 while the hot tab is selected.
     */
    ImageView tipIcon;
    public FeedVideoHolder(TopicFeedAdapter adapter,View view,ViewGroup parent) {
        super(view);
        this.adapter = adapter;
        coverView = (AlbumView) view.findViewById(R.id.item_video_cover);
        userNameText = (TextView) view.findViewById(R.id.item_video_user_name);
        userIcon = (ImageView) view.findViewById(R.id.item_video_user_icon);
        likeText = (TextView) view.findViewById(R.id.item_video_like);
        descText = (TextView) view.findViewById(R.id.item_video_des);
        topicText = (TextView) view.findViewById(R.id.topic_text);
        topicContainer = (LinearLayout) view.findViewById(R.id.topic_container);
        tipIcon = (ImageView) view.findViewById(R.id.item_tip);
    }
}
