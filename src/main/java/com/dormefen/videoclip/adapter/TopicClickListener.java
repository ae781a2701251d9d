/*
 * Opens the topic list for the topic id stored on the clicked view's tag, with request code 1.
 */
package com.dormefen.videoclip.adapter;

import android.view.View;

import com.dormefen.videoclip.ui.BaseActivity;
import com.dormefen.videoclip.ui.TopticListActivity;

class TopicClickListener implements View.OnClickListener {
    final HomeFeedAdapter adapter;

    TopicClickListener(HomeFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // HomeFeedAdapter sets this tag while binding, and the adapter's context must be a
        // BaseActivity for the cast below to work.
        String topicId = (String) v.getTag();
        ((BaseActivity) adapter.getContext()).openActivity(
                TopticListActivity.createIntent(adapter.getContext(), topicId), 1);
    }
}
