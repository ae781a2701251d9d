/*
 * Click handler that opens the PetHotActivity screen for one race and name, launched through the
 * adapter's context.
 */
package com.dormefen.videoclip.adapter;

import android.view.View;

import com.dormefen.videoclip.ui.BaseActivity;
import com.dormefen.videoclip.ui.PetHotActivity;

class PetKindListItemListener implements View.OnClickListener {

    private String race;
    private String name;

    final PetKindListAdapter adapter;

    public PetKindListItemListener(PetKindListAdapter adapter, String race, String name) {
        this.adapter = adapter;
        this.race = race;
        this.name = name;
    }

    /**
     * The adapter must be built with a BaseActivity context for this cast to succeed. The screen
     * is opened with request code 1.
     */
    @Override
    public void onClick(View v) {
        ((BaseActivity) adapter.context).openActivity(PetHotActivity.createIntent(adapter.context, race, name), 1);

    }
}
