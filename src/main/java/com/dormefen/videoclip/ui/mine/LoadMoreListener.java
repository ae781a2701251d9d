/*
 * The adapter's load-more hook. It puts the footer in the state used after a successful page and
 * requests the next page, with neither a refresh nor the full loading view.
 */
package com.dormefen.videoclip.ui.mine;

import com.dormefen.videoclip.adapter.LoadMoreCallback;

class LoadMoreListener implements LoadMoreCallback {
    final HotVideoFragment fragment;

    LoadMoreListener(HotVideoFragment hotVideoFragment) {
        this.fragment = hotVideoFragment;
    }

    @Override
    public void onLoadMore() {
        fragment.adapter.setFooterState(true, false);
        fragment.adapter.notifyDataSetChanged();
        fragment.loadVideos(false, null);
    }
}
