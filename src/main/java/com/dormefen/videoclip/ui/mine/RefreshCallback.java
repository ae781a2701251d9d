package com.dormefen.videoclip.ui.mine;

import a.a.a.a.a.b_2;

import com.dormefen.videoclip.callback.PagingController;

class RefreshCallback implements PagingController {
    final TopicListFragment fragment;

    RefreshCallback(TopicListFragment topicListFragment) {
        fragment = topicListFragment;
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Both states are reset to 4 (stateEmpty), so after the refresh the other list reloads on its
     * next switch instead of reusing cached data.
     */
    @Override
    public void onRefresh(b_2 refreshHandler) {
        fragment.firstState = 4;
        fragment.secondState = 4;
        fragment.loadTopicInfo();
    }

    @Override
    public boolean isLoadingMore() {
        return fragment.loadingMore;
    }

    @Override
    public boolean isRefreshEnabled() {
        return fragment.refreshEnabled;
    }
}
