/*
 * Shows a paged video list in a two-column staggered grid, for another user's uid or for the
 * current user, depending on the "type" argument set by newInstance. loadData builds the adapter,
 * registers a PagingController whose loadNextPage calls loadVideos(false), then makes the first
 * loadVideos(true) call. Each request gets a VideoListCallback that writes back into the
 * package-private fields loading, noMoreData, page, loadView and adapter. Event code 21 removes a
 * video by its vid: the index is searched off the main step and checked again before removal.
 */
package com.dormefen.videoclip.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dormefen.videoclip.adapter.BannerFeedAdapter;
import com.dormefen.videoclip.adapter.OnCommentClickListener;
import com.dormefen.videoclip.adapter.OnVideoClickListener;
import com.dormefen.videoclip.callback.PagingController;
import com.dormefen.videoclip.decoration.SidesSpacingDecoration;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.AsyncTaskExecutor;
import com.dormefen.videoclip.network.BackgroundTask;
import com.dormefen.videoclip.api.UserApi;
import com.dormefen.videoclip.ui.VideoPlayActivity;
import com.dormefen.videoclip.util.DialogUtil;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.view.LoadingView;
import com.mengwuxingqiu.video.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MineVideoFragment extends BaseListFragment {

    /**
     * These package-private fields are updated directly by VideoListCallback.
     */
    LoadingView loadView;
    BannerFeedAdapter adapter;
    private UserApi apiClient;
    private String uid;

    Gson gson = new Gson();

    /**
     * loading is reported through isLoading, so paging does not start a second request while one
     * is open. noMoreData starts true and becomes false only when a page returns items. page
     * starts at 1 and the callback raises it on each code 1 response.
     */
    boolean loading = false;
    boolean noMoreData = true;
    int page = 1;

    /**
     * Use this factory: uid and type are read back from the arguments, and getArguments() would be
     * null on an instance made without it.
     */
    public static MineVideoFragment newInstance(String uid, int type) {
        MineVideoFragment mineVideoFragment = new MineVideoFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putInt("type", type);
        mineVideoFragment.setArguments(args);
        return mineVideoFragment;
    }

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mine_video, container, false);
        loadView = (LoadingView) contentView.findViewById(R.id.load_view);
        TextView nodataView = new TextView(getActivity());
        nodataView.setText("朋友～发布新的视频，吸引你的粉丝吧～");
        nodataView.setTextColor(getResources().getColor(R.color.c333333));
        nodataView.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
        loadView.addNodataView(nodataView);
        loadMoreIfNeeded();
        return contentView;
    }

    @Override
    public void loadData() {
        uid = getArguments().getString("uid");
        // The adapter is rebuilt on each loadData call with the uid from the arguments.
        adapter = new BannerFeedAdapter(getActivity(), uid);
        adapter.setOnCommentClickListener(new OnCommentClickListener() {
            @Override
            public void onCommentClick(boolean isCommented, View view, VideoListModel item) {
                // A comment tap opens a bottom sheet for that item, shown through the fragment
                // manager.
                DialogUtil.createBottomSheet(getActivity(), null, item).show(getFragmentManager(), null);
            }
        });

        adapter.setListener(new OnVideoClickListener() {
            @Override
            public void onVideoClick(View view, VideoListModel item) {
                // A video tap opens the player for the item's vid.
                startActivityWithAnim(getContext(), VideoPlayActivity.createIntent(getActivity(), item.getVid()), 1);
            }
        });
        getRecyclerView().setAdapter(adapter);
        setListener(new PagingController() {
            @Override
            public void loadNextPage() {
                loadVideos(false);
            }

            @Override
            public void onRefresh(PtrFrameLayout refreshHandler) {

            }

            @Override
            public boolean noMoreData() {
                return noMoreData;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }
        });
        // The first load passes refresh as true, so it shows the full-page spinner and, if empty,
        // the no-data text.
        loadVideos(true);
    }

    @Override
    public void onScrolled(int dy) {

    }

    @Override
    public void onScrollStateChanged(int newState) {

    }

    @Override
    RecyclerView.ItemDecoration createItemDecoration() {
        return new SidesSpacingDecoration(getActivity());
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * Sets loading before the request, and the callback clears it. refresh only decides whether
     * the full-page spinner shows here and how the callback reports an empty or failed result. The
     * current page value is sent.
     */
    private void loadVideos(boolean refresh) {
        if (apiClient == null) {
            apiClient = new UserApi();
        }

        loading = true;

        // Read on every call, so the same fragment always stays with one listing type. For a type
        // other than 1 or 2 no request is sent.
        int type = getArguments().getInt("type");

        if (refresh) {
            loadView.showLoading();
        }

        // type 2 lists another user's videos, type 1 the current user's own
        if (type == 2) {
            uid = getArguments().getString("uid");
            apiClient.getHomeVideos(0, page, uid, new VideoListCallback(this, refresh));
        } else if (type == 1) {
            apiClient.getMyVideos(0, page, new VideoListCallback(this, refresh));
        }

    }

    /**
     * Code 21 carries a vid string; null or empty values are ignored and other codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventEntry event) {
        switch (event.getCode()) {
            case 21:
                String vid = (String) event.getSubscribe();
                if (!TextUtils.isEmpty(vid)) {
                    removeVideo(vid);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    // Looks up the video's index in the background, then removes it from the list
    public void removeVideo(final String vid) {
        AsyncTaskExecutor.execute(new BackgroundTask() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public Object doInBackground(Object... params) {
                // params[0] is the vid passed as the second argument to execute. The loop keeps
                // the first match, and -1 stands for no match or an empty list.
                String id = (String) params[0];
                int indexWithId = -1;
                List<VideoListModel> videoList = adapter.getItems();
                if (videoList != null && videoList.size() > 0) {
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).getVid().equals(id)) {
                            indexWithId = i;
                            break;
                        }
                    }
                }
                return indexWithId;
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(Object object) {
                int index = (int) object;
                // The list is read again on the post step, and the index from the search is applied
                // to it only while it still holds that video there.
                List<VideoListModel> videoList = adapter.getItems();
                if (index >= 0 && videoList != null && videoList.size() > 0
                        && index < videoList.size() && vid.equals(videoList.get(index).getVid())) {
                    // Removes the entry from the list returned by getItems, then
                    // notifyDataSetChanged redraws the whole grid.
                    videoList.remove(index);
                    adapter.notifyDataSetChanged();
                }
            }
        }, vid);
    }
}
