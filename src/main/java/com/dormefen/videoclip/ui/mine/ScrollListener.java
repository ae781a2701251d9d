package com.dormefen.videoclip.ui.mine;

import android.support.v7.widget.RecyclerView;

/**
 * Passes the list's scroll events to the fragment and asks for the next page on every scroll.
 */
class ScrollListener extends RecyclerView.OnScrollListener {
    final BaseListFragment fragment;

    ScrollListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        fragment.onScrollStateChanged(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.onScrolled(dy);
        fragment.loadMoreIfNeeded();
    }
}
