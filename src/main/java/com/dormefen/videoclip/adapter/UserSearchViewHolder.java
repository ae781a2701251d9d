/*
 * Holds the nickname and avatar views of one UserSearchAdapter tile, and sizes the tile from the
 * parent's measured size when the tile is created.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

class UserSearchViewHolder extends RecyclerView.ViewHolder {

    final UserSearchAdapter adapter;

    TextView nameText;
    ImageView iconView;

    public UserSearchViewHolder(UserSearchAdapter adapter, View itemView, ViewGroup parent) {
        super(itemView);
        this.adapter = adapter;
        nameText = (TextView) itemView.findViewById(R.id.search_top_text);
        iconView = (ImageView) itemView.findViewById(R.id.search_top_icon);
        // Four items fit across the parent's width; each takes the parent's full height
        float itemWidth = ((float) parent.getMeasuredWidth() / 4);
        // The existing layout params from inflation are edited in place. A measured parent of 1080
        // by 300 gives tiles 270 wide and 300 tall, and a width of 1001 gives 250 after
        // truncation. An unmeasured parent reports 0 for both.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = (int) itemWidth;
        layoutParams.height = parent.getMeasuredHeight();
        itemView.setLayoutParams(layoutParams);
    }
}
