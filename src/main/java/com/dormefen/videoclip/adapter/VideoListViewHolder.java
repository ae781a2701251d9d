/*
 * Caches the cover, author name, avatar, like count and description views of a VideoListAdapter
 * card, looked up once when the cell is inflated.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormefen.videoclip.view.AlbumView;
import com.mengwuxingqiu.video.R;

class VideoListViewHolder extends RecyclerView.ViewHolder {

    AlbumView cover;
    TextView  userName;
    ImageView userIcon;
    TextView  likeCount;
    TextView  description;

    public VideoListViewHolder(View view, ViewGroup root) {
        super(view);
        // The cover view in item_video_list must be an AlbumView for this cast to hold.
        cover = (AlbumView) view.findViewById(R.id.item_video_cover);
        userName = (TextView) view.findViewById(R.id.item_video_user_name);
        userIcon = (ImageView) view.findViewById(R.id.item_video_user_icon);
        likeCount = (TextView) view.findViewById(R.id.item_video_like);
        description = (TextView) view.findViewById(R.id.item_video_des);
    }
}
