package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The full-span header row of the search results (item_search_bottom).
 */
class SearchBottomViewHolder extends RecyclerView.ViewHolder {

    public SearchBottomViewHolder(View view) {
        super(view);
    }
}
