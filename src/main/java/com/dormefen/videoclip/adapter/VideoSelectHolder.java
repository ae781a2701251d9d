/*
 * Caches the selection icon and the time text of one item for VideoSelectAdapter. Both are looked
 * up once from the inflated view so binding can reuse them.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

class VideoSelectHolder extends RecyclerView.ViewHolder {
    final VideoSelectAdapter adapter;
    ImageView selectIcon;
    TextView timeText;
    public VideoSelectHolder(VideoSelectAdapter adapter,View view) {
        super(view);
        this.adapter = adapter;
        selectIcon = (ImageView) view.findViewById(R.id.video_select);
        timeText  = (TextView) view.findViewById(R.id.video_time);

    }
}
