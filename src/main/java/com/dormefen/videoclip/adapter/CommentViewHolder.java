/*
 * Caches the icon, name, content and time views of a comment row so HomeFeedAdapter can bind a
 * comment without searching the layout again.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

class CommentViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    TextView  name;
    TextView  content;
    TextView  time;

    public CommentViewHolder(View view) {
        super(view);
        // Each lookup runs once per inflated row, and recycled holders reuse these references.
        icon = (ImageView) view.findViewById(R.id.comment_icon);
        name = (TextView) view.findViewById(R.id.comment_name);
        content = (TextView) view.findViewById(R.id.comment_content);
        time = (TextView) view.findViewById(R.id.comment_time);
    }
}
