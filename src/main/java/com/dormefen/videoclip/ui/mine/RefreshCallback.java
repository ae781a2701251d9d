/*
 * Connects pull-to-refresh to the topic page. A refresh resets both list states and reloads the
 * topic header, whose callback reloads the list on screen. loadNextPage does nothing, and the two
 * flags are read from the fragment.
 */
package com.dormefen.videoclip.ui.mine;

import in.srain.cube.views.ptr.PtrFrameLayout;

import com.dormefen.videoclip.callback.PagingController;

class RefreshCallback implements PagingController {
    final TopicListFragment fragment;

    RefreshCallback(TopicListFragment topicListFragment) {
        fragment = topicListFragment;
    }

    @Override
    public void loadNextPage() {
    }

    @Override
    public void onRefresh(PtrFrameLayout refreshHandler) {
        // 4 is the fragment's stateEmpty, so after a refresh the list not on screen is loaded
        // again when it is next shown.
        fragment.firstState = 4;
        fragment.secondState = 4;
        fragment.loadTopicInfo();
    }

    @Override
    public boolean isLoading() {
        return fragment.loadingMore;
    }

    @Override
    public boolean noMoreData() {
        return fragment.noMoreData;
    }
}
