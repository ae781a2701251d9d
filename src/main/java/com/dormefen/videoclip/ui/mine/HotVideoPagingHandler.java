package com.dormefen.videoclip.ui.mine;

import com.dormefen.videoclip.callback.PagingController;

import a.a.a.a.a.b_2;

/**
 * Bridges BaseListFragment's paging checks to HotVideoFragment's fields. The base class pages only
 * while canLoadMore() returns false and isLoading() returns false.
 */
class HotVideoPagingHandler implements PagingController {
    final HotVideoFragment fragment;

    HotVideoPagingHandler(HotVideoFragment hotVideoFragment) {
        this.fragment = hotVideoFragment;
    }

    @Override
    public void loadNextPage() {
        fragment.loadVideos(false, null);
    }

    @Override
    public void loadNextPageWithHandler(b_2 refreshHandler) {
        // firstTime is false, so results go to the footer and not to the full-page loading views.
        fragment.loadVideos(false, refreshHandler);
    }


    @Override
    public boolean canLoadMore() {
        return fragment.hasMore;
    }

    @Override
    public boolean isLoading() {
        return fragment.loading;
    }
}
