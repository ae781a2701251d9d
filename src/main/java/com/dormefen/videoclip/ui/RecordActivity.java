/*
 * Shows the locally stored watch history in a two-column staggered grid, and an empty-state view
 * when storage holds nothing. Tapping an item opens the player. A delete event carrying a vid
 * removes the first matching entry from storage in a background task. The item at the same index
 * is then dropped from the adapter's list on the main thread.
 */
package com.dormefen.videoclip.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.dormefen.videoclip.adapter.BannerFeedAdapter;
import com.dormefen.videoclip.adapter.OnVideoClickListener;
import com.dormefen.videoclip.decoration.SidesSpacingDecoration;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.AsyncTaskExecutor;
import com.dormefen.videoclip.network.BackgroundTask;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.VideoListStorage;
import com.mengwuxingqiu.video.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordActivity extends BaseActivity {
    private RecyclerView recyclerView;
    BannerFeedAdapter adapter;
    /**
     * Snapshot loaded from storage when the view is built; deletions reload storage instead of
     * using it.
     */
    private List<VideoListModel> videoList;

    /**
     * Does nothing when the adapter has no items. The storage update runs in the background and
     * returns the removed index, or -1 when the vid is not found.
     */
    private void deleteVideo(final String vid) {
        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() <= 0) {
            return;
        }

        AsyncTaskExecutor.execute(new BackgroundTask() {
            @Override
            public Object doInBackground(Object... params) {
                String deleteVid = (String) params[0];

                // Only the first entry with a matching vid is removed; a vid at index 2 returns 2.
                // The list is saved back even when nothing matched.
                List<VideoListModel> videos = VideoListStorage.load();
                int targetPosition = -1;
                if (videos != null && videos.size() > 0) {
                    for (int i = 0; i < videos.size(); i++) {
                        if (deleteVid.equals(videos.get(i).getVid())) {
                            targetPosition = i;
                            break;
                        }
                    }
                    if (targetPosition >= 0) {
                        videos.remove(targetPosition);
                    }
                    VideoListStorage.save(videos);
                }

                return targetPosition;
            }

            @Override
            public void onPostExecute(Object o) {
                // The cast to int selects List.remove(int index), not remove(Object). This assumes
                // the adapter's list is in the same order as the stored list. A vid not in the
                // history (-1) leaves the list as it is.
                int position = (int) o;
                if (position >= 0) {
                    adapter.getItems().remove(position);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onPreExecute() {

            }
        }, vid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventEntry event) {
        // Event code 20 carries the vid to delete; other codes are ignored.
        switch (event.getCode()) {
            case 20:
                String vid = (String) event.getSubscribe();
                deleteVideo(vid);
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record);
        recyclerView = (RecyclerView) findViewById(R.id.m_recycler_view);
        adapter = new BannerFeedAdapter(RecordActivity.this, "");
        ((TextView) findViewById(R.id.id_title_text)).setText("观看历史");
        adapter.setFooterState(false, false);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addItemDecoration(new SidesSpacingDecoration(this));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // A null or empty history shows the empty-state view and leaves the adapter unfilled.
        videoList = VideoListStorage.load();
        if (videoList != null && videoList.size() > 0) {
            findViewById(R.id.bank_view).setVisibility(View.GONE);
            adapter.replaceItems(videoList);
        } else {
            findViewById(R.id.bank_view).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        adapter.setListener(new OnVideoClickListener() {
            @Override
            public void onVideoClick(View view, VideoListModel model) {
                // The vid is passed to the player as a string, and the player is started with
                // request code 0.
                openActivityForResult(VideoPlayActivity.createIntent(RecordActivity.this, String.valueOf(model.getVid())), 0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers for event-bus messages; onDestroy unregisters, so no events reach a destroyed
        // activity.
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
