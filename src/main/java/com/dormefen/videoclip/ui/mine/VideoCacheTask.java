/*
 * Adds a clicked video to the list kept by VideoListStorage, unless an entry with the same vid is
 * already stored. HotVideoFragment.cacheVideo runs it through AsyncTaskExecutor, and only
 * doInBackground does any work.
 */
package com.dormefen.videoclip.ui.mine;

import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.BackgroundTask;
import com.dormefen.videoclip.util.VideoListStorage;

import java.util.List;

class VideoCacheTask implements BackgroundTask {
    final HotVideoFragment fragment;

    VideoCacheTask(HotVideoFragment hotVideoFragment) {
        this.fragment = hotVideoFragment;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public Object doInBackground(Object... objects) {
        // -1 means no stored entry matched.
        int index = -1;
        VideoListModel data = (VideoListModel) objects[0];
        List<VideoListModel> models = VideoListStorage.load();
        // A null or empty stored list skips the scan, so the video is always added.
        if (models != null && models.size() > 0) {
            // The loop scans every entry, and a later match overwrites an earlier index. Only
            // whether any entry matched is used.
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getVid().equals(data.getVid())) {
                    index = i;
                }
            }
        }
        if (index == -1) {
            VideoListStorage.add(data);
        }
        return null;
    }

    @Override
    public void onPostExecute(Object o) {

    }

    @Override
    public void onError(Exception e) {

    }
}
