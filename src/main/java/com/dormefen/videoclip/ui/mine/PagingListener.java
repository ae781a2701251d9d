package com.dormefen.videoclip.ui.mine;

import com.dormefen.videoclip.callback.PagingController;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Bridges BaseListFragment's paging checks to FanAndFollowFragment's fields. Pages go to the
 * list footer, never to the full-page views.
 */
class PagingListener implements PagingController {
    final FanAndFollowFragment fragment;

    PagingListener(FanAndFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadNextPage() {
        fragment.requestData(fragment.followMode, false);
    }

    /**
     * The list has no reload from page 1, so a pull asks for the next page and closes the header.
     */
    @Override
    public void onRefresh(PtrFrameLayout refreshHandler) {
        loadNextPage();
        refreshHandler.refreshComplete();
    }

    @Override
    public boolean isLoading() {
        return fragment.loading;
    }

    @Override
    public boolean noMoreData() {
        return fragment.noMoreData;
    }
}
