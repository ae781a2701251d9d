/*
 * Holds a banner row in HomeFeedAdapter and forces the row to span the full screen width.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

class BannerViewHolder extends RecyclerView.ViewHolder {

    public BannerViewHolder(HomeFeedAdapter adapter, View view) {
        super(view);
        // The width comes from the display metrics in pixels, so the row matches the screen rather
        // than its parent, and its height wraps the content.
        int width = adapter.getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        System.out.println(width);
    }
}
