/*
 * Opens SearchAcitivity from the search tab, using transition type 1. startActivityWithAnim casts
 * the context to Activity for that type, so the fragment's activity is passed.
 */
package com.dormefen.videoclip.ui.mine;

import android.content.Intent;
import android.view.View;

import com.dormefen.videoclip.ui.SearchAcitivity;

class SearchClickListener implements View.OnClickListener {
    final HotVideoFragment fragment;

    SearchClickListener(HotVideoFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityWithAnim(fragment.getActivity(), new Intent(fragment.getActivity(), SearchAcitivity.class), 1);
    }
}
