/*
 * Holds an empty-state row in HomeFeedAdapter, sized like BannerViewHolder to the full screen
 * width with wrapped height, and binds no data.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(HomeFeedAdapter adapter, View view) {
        super(view);
        int width = adapter.getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
    }
}
