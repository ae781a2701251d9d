package com.dormefen.videoclip.ui.mine;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Lets the frame refresh only when the list is scrolled to its top, and hands the refresh to the
 * fragment's paging listener.
 */
class PullToRefreshHandler implements PtrHandler {
    final BaseListFragment fragment;

    PullToRefreshHandler(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (fragment.listener != null) {
            fragment.listener.onRefresh(frame);
        }
    }
}
