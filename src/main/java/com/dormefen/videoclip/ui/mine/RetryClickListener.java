/*
 * Click handler for the load-error view. It shows the loading view and reloads as a refresh, so
 * page restarts at 1 and the result replaces the list.
 */
package com.dormefen.videoclip.ui.mine;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final HotVideoFragment fragment;

    RetryClickListener(HotVideoFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // 重新加载数据
        fragment.loadingView.showLoading();
        fragment.loadVideos(true, fragment.getPtrFrame());
    }
}
