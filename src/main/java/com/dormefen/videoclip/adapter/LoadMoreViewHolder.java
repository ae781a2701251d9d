/*
 * Holds the footer row's loading view and error text. HomeFeedAdapter builds this holder around a
 * wrapping layout, and the lookups still reach those nested children.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    LinearLayout loadView;
    TextView errorView;
    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        loadView = (LinearLayout) itemView.findViewById(R.id.load_view_state_load);
        errorView = (TextView) itemView.findViewById(R.id.load_view_state_error);
    }
}
