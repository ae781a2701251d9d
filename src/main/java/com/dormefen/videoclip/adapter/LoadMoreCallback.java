package com.dormefen.videoclip.adapter;

/**
 * Asked for the next page when the footer's retry view is tapped.
 */
public interface LoadMoreCallback {

    void onLoadMore();
}
