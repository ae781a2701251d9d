package com.dormefen.videoclip.callback;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Paging and pull-to-refresh of a BaseListFragment. The list asks for the next page only while
 * both isLoading() and noMoreData() return false.
 */
public interface PagingController {
    void loadNextPage();

    /**
     * Called by the pull-to-refresh frame, which must be completed when the reload ends.
     */
    void onRefresh(PtrFrameLayout refreshHandler);

    boolean isLoading();

    boolean noMoreData();
}
