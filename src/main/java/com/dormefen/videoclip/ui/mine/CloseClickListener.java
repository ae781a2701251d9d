/*
 * Finishes the activity that hosts a TopicListFragment on click. It is bound to the second back
 * button.
 */
package com.dormefen.videoclip.ui.mine;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final TopicListFragment fragment;

    CloseClickListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
