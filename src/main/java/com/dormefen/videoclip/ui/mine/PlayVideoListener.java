/*
 * Handles a click on a video. It first stores the clicked model in the background through
 * cacheVideo, then opens VideoPlayActivity for the video's vid with no transition (type 0).
 */
package com.dormefen.videoclip.ui.mine;

import android.view.View;

import com.dormefen.videoclip.adapter.OnVideoClickListener;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.ui.VideoPlayActivity;

class PlayVideoListener implements OnVideoClickListener {
    final HotVideoFragment fragment;

    PlayVideoListener(HotVideoFragment hotVideoFragment) {
        this.fragment = hotVideoFragment;
    }

    @Override
    public void onVideoClick(View view, VideoListModel data) {
        fragment.cacheVideo(data);
        fragment.startActivityWithAnim(fragment.getActivity(), VideoPlayActivity.createIntent(
                fragment.getActivity(), String.valueOf(data.getVid())), 0);
    }
}
