/*
 * Handles a video tap in the topic feed by recording the video in history and then opening the
 * player for it.
 */
package com.dormefen.videoclip.ui.mine;

import android.view.View;

import com.dormefen.videoclip.adapter.OnVideoClickListener;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.ui.VideoPlayActivity;

class ItemClickListener implements OnVideoClickListener {
    final TopicListFragment fragment;

    ItemClickListener(TopicListFragment topicListFragment) {
        fragment = topicListFragment;
    }

    @Override
    public void onVideoClick(View v, VideoListModel data) {
        // The history write is handed to a background task, so this call returns before storage is
        // touched.
        fragment.addToHistory(data);
        // The player is opened by the video's vid, turned into a string.
        fragment.startActivityWithAnim(fragment.getActivity(), VideoPlayActivity.createIntent(fragment.getActivity(),
                String.valueOf(data.getVid())), 0);
    }
}
