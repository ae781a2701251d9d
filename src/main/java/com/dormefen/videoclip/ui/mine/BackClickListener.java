/*
 * Closes the activity that hosts a TopicListFragment when the bound view, the first back button,
 * is clicked.
 */
package com.dormefen.videoclip.ui.mine;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final TopicListFragment fragment;

    BackClickListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
