/*
 * Opens the tab picker dialog of a VideoShowFragment when the more button is clicked.
 */
package com.dormefen.videoclip.ui.mine;

import android.view.View;

import com.dormefen.videoclip.view.TabDialog;

/**
 * 首页更多按钮点击事件
 * */
class MoreClickListener implements View.OnClickListener {

    final VideoShowFragment fragment;

    MoreClickListener(VideoShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on the first click and kept on the fragment, so later clicks reuse
        // it.
        if (fragment.tabDialog == null) {
            fragment.tabDialog = new TabDialog(fragment.getActivity());
        }
        fragment.tabDialog.show();
    }
}
