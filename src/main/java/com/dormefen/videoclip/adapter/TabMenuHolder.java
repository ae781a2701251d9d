/*
 * Holds the title and icon views of one tab cell. At creation it forces the cell to a third of the
 * screen width and to the adapter's itemHeight. Example: on a 1080-pixel-wide screen each cell is
 * 360 pixels wide.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

/**
 * item 样式
 */

class TabMenuHolder extends RecyclerView.ViewHolder {
    final TabMenuAdapter adapter;
    TextView titleText;
    ImageView iconView;
    public TabMenuHolder(TabMenuAdapter adapter,View view) {
        super(view);
        this.adapter = adapter;

        int width = adapter.context.getResources().getDisplayMetrics().widthPixels / 3;
        ViewGroup.LayoutParams params  = view.getLayoutParams();
        // A view can arrive with no layout params. New ones are created in that case; otherwise
        // the existing ones are edited in place.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, (int) adapter.itemHeight);
        } else {
            params.width = width;
            params.height = (int) adapter.itemHeight;
        }
        view.setLayoutParams(params);

        titleText = (TextView) view.findViewById(R.id.tab_menu_text);
        iconView = (ImageView) view.findViewById(R.id.tab_menu_icon);
    }
}
