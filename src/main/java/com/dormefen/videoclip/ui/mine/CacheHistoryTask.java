/*
 * Saves a tapped video to the stored history as a background task, unless an entry with the same
 * vid is already stored. The pre-execute, post-execute and error hooks do nothing.
 */
package com.dormefen.videoclip.ui.mine;

import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.BackgroundTask;
import com.dormefen.videoclip.util.VideoListStorage;

import java.util.List;

class CacheHistoryTask implements BackgroundTask {
    final TopicListFragment fragment;

    CacheHistoryTask(TopicListFragment topicListFragment) {
        fragment = topicListFragment;
    }

    @Override
    public Object doInBackground(Object... params) {
        VideoListModel item = (VideoListModel) params[0];
        List<VideoListModel> list = VideoListStorage.load();
        // Stays -1 unless some stored entry has the same vid. Only the -1 test matters afterwards,
        // so which match sets it makes no difference.
        int position = -1;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                VideoListModel local = list.get(i);
                if (local.getVid().equals(item.getVid())) {
                    position = i;
                }
            }
        }
        // Only an unseen vid is added, so tapping the same video twice keeps one history entry.
        if (position == -1) {
            VideoListStorage.add(item);
        }
        return null;
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onPostExecute(Object obj) {
    }

    @Override
    public void onPreExecute() {
    }
}
