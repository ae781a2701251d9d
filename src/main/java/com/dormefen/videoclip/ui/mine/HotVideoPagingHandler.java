package com.dormefen.videoclip.ui.mine;

import com.dormefen.videoclip.callback.PagingController;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Bridges BaseListFragment's paging checks to HotVideoFragment's fields. The base class pages only
 * while noMoreData() returns false and isLoading() returns false.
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
    public void onRefresh(PtrFrameLayout refreshHandler) {
        // firstTime is false, so results go to the footer and not to the full-page loading views.
        fragment.loadVideos(false, refreshHandler);
    }


    @Override
    public boolean noMoreData() {
        return fragment.noMoreData;
    }

    @Override
    public boolean isLoading() {
        return fragment.loading;
    }
}
