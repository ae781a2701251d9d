/*
 * Caches the views of a video card that also shows a comment count and a topic label. It uses the
 * same ids as VideoListViewHolder for the cover, name, avatar, like count and description views.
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

class VideoTopicViewHolder extends RecyclerView.ViewHolder {

    AlbumView    cover;
    TextView     userName;
    ImageView    userIcon;
    TextView     likeCount;
    TextView     comment;
    TextView     description;
    TextView     topicText;
    LinearLayout topicContainer;

    public VideoTopicViewHolder(View view, ViewGroup parent) {
        super(view);
        // Each lookup runs once per inflated cell, and every cast requires the layout's view at
        // that id to be of the declared type.
        cover = (AlbumView) view.findViewById(R.id.item_video_cover);
        userName = (TextView) view.findViewById(R.id.item_video_user_name);
        userIcon = (ImageView) view.findViewById(R.id.item_video_user_icon);
        likeCount = (TextView) view.findViewById(R.id.item_video_like);
        comment = (TextView) view.findViewById(R.id.item_video_comment);
        description = (TextView) view.findViewById(R.id.item_video_des);
        // The topic label and its enclosing LinearLayout are kept separately, so the container can
        // be handled apart from the text.
        topicText = (TextView) view.findViewById(R.id.topic_text);
        topicContainer = (LinearLayout) view.findViewById(R.id.topic_container);
    }
}
