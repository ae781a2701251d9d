/*
 * Shows one topic's page: a header row with its banner, followed by one of two video lists in a
 * two-column staggered grid. loadData sets up the adapter and asks for the topic info.
 * TopicLoadCallback puts the header in as row 0 and calls loadVideoList, whose PageLoadCallback
 * replies fill firstTypeList or secondTypeList and their states. Event codes 25 and 26 switch
 * currentType and redraw the rows from the cached list or its state, starting a load if the list
 * is still empty. Scrolling swaps between two title bars.
 */
package com.dormefen.videoclip.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dormefen.videoclip.adapter.TopicFeedAdapter;
import com.dormefen.videoclip.decoration.SidesSpacingDecoration;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.AsyncTaskExecutor;
import com.dormefen.videoclip.api.BannerTopicApi;
import com.dormefen.videoclip.api.TopicVideoApi;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.view.LoadingView;
import com.mengwuxingqiu.video.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话题页面
 */

public class TopicListFragment extends BaseListFragment {
    // 返回按钮
    private ImageView backButtonOne;

    /**
     * Back button in the other title bar. Both back buttons finish the activity.
     */
    private ImageView backButtonTwo;

    // 去掉title部分后的布局
    private RelativeLayout hideTitleLayout;

    // 带有title部分的布局
    private RelativeLayout showTitleLayout;

    // 累计的滑动距离
    private int scrollOffset;

    // 当前加载状态
    int firstState;

    /**
     * Holds the same states as firstState, but for the second list. Both start at stateEmpty, so
     * each list loads the first time it is needed.
     */
    int secondState;

    // 加载中
    private final int stateLoading = 1;

    // 加载失败
    private final int stateFailed = 2;

    // 加载完成
    private final int stateLoaded = 3;

    // 无数据
    private final int stateEmpty = 4;

    // 第一排第二排分别加载两种列表数据
    List<VideoListModel> firstTypeList;

    /**
     * Assigned only on a successful, non-empty page, so it stays null until then.
     */
    List<VideoListModel> secondTypeList;

    // 热门最新标识
    private final int typeFirst = 1;

    private final int typeSecond = 2;

    // 第一排加载的页数
    private int pageFirst = 1;

    // 第二排加载的页数
    private int pageSecond = 1;

    // 当前加载的页是哪一个
    int currentType = typeFirst;

    // 滑动超过这个距离后切换标题栏
    private int scrollThreshold;

    // 话题页信息接口
    VideoListModel topicModel;

    private View rootView;

    // 话题的title信息
    TextView titleText;

    // 话题名称
    String topicName;

    // 没有更多数据：两种列表都一次加载完，不分页
    boolean noMoreData = true;

    // 当前是否正在加载更多
    boolean loadingMore = false;

    LoadingView loadingView;

    /**
     * Row 0 is the topic header model set by TopicLoadCallback, and the video rows follow it.
     */
    TopicFeedAdapter adapter;

    /**
     * Shared with PageLoadCallback, which uses it to parse each page.
     */
    Gson gson = new Gson();

    /**
     * Created on the first loadVideoList call and reused for later requests.
     */
    private TopicVideoApi dataLoader;

    public TopicListFragment() {
        firstState = stateEmpty;
        secondState = stateEmpty;
        scrollOffset = 0;
    }

    /**
     * The target string is stored as an argument and read again by every topic and video request.
     */
    public static TopicListFragment newInstance(String target) {
        Bundle arguments = new Bundle();
        arguments.putString("target", target);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once. A later call reuses it, but the lookups below run
        // again each time.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_topic_list, container, false);
        }
        loadingView = (LoadingView) rootView.findViewById(R.id.id_load_view);
        showTitleLayout = (RelativeLayout) rootView.findViewById(R.id.topic_show_title);
        hideTitleLayout = (RelativeLayout) rootView.findViewById(R.id.topic_hide_title);
        titleText = (TextView) rootView.findViewById(R.id.topic_title_txt);

        // showEmptyView adds its view to loadingView, so it must run after loadingView is looked
        // up.
        showEmptyView();
        // The title bars swap when scrollOffset goes past this value minus 200. See
        // updateTitleBar.
        scrollThreshold = (int) getResources().getDimension(R.dimen.px_346);// 滑动的超出阀值

        backButtonOne = (ImageView) rootView.findViewById(R.id.topic_back_one);
        backButtonTwo = (ImageView) rootView.findViewById(R.id.topic_back_two);
        backButtonOne.setOnClickListener(new BackClickListener(this));
        backButtonTwo.setOnClickListener(new CloseClickListener(this));

        return rootView;
    }

    @Override
    public void loadData() {
        // The adapter must exist before loadTopicInfo runs, because both callbacks write into it.
        adapter = new TopicFeedAdapter(getActivity());
        getRecyclerView().setAdapter(adapter);
        setListener(new RefreshCallback(this));

        adapter.setListener(new ItemClickListener(this));
        loadTopicInfo();
    }

    @Override
    RecyclerView.ItemDecoration createItemDecoration() {
        return new SidesSpacingDecoration(getActivity());
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void onScrolled(int dy) {
        // dy is signed, so scrolling up lowers the running total.
        scrollOffset += dy;
        updateTitleBar();
    }

    @Override
    public void onScrollStateChanged(int newState) {

    }

    /**
     * Hands the item to CacheHistoryTask as its only parameter, and that task skips items whose
     * vid is already stored.
     */
    void addToHistory(VideoListModel item) {
        AsyncTaskExecutor.execute(new CacheHistoryTask(this), item);
    }

    // 切换显示两种列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventEntry entry) {
        // Codes 25 and 26 select the first and second list. getItems() must hold at
        // least one item, because get(0) is called unconditionally.
        switch (entry.getCode()) {
            case 25:
                VideoListModel mLoadItem = adapter.getItems().get(0);
                currentType = typeFirst;
                // The other list's rows go at once, so that only this list's rows or its state
                // show under the header.
                adapter.getItems().clear();
                adapter.addItem(mLoadItem);
                // A loaded list is redrawn from firstTypeList with no request, and the header row
                // is set to state 1.
                if (firstState == stateLoaded) {
                    mLoadItem.setState(1);
                    adapter.getItems().clear();
                    adapter.addItem(mLoadItem);
                    adapter.appendItems(firstTypeList);
                    adapter.setFooterState(false, false);
                    adapter.notifyDataSetChanged();
                } else if (firstState == stateFailed) {
                    // 加载失败
                    mLoadItem.setState(3);
                    adapter.setFooterState(false, false);
                    adapter.notifyDataSetChanged();
                } else if (firstState == stateLoading) {
                    // 加载中
                    mLoadItem.setState(2);
                    adapter.setFooterState(false, false);
                    adapter.notifyDataSetChanged();
                } else if (firstState == stateEmpty){
                    // 需要加载
                    mLoadItem.setState(2);
                    // The header shows state 2 while loadVideoList, which first marks the list as
                    // loading, fetches the page.
                    adapter.notifyDataSetChanged();
                    loadVideoList();
                }
                break;
            case 26:
                VideoListModel mLoadStateTwo = adapter.getItems().get(0);
                currentType = typeSecond;
                adapter.getItems().clear();
                adapter.addItem(mLoadStateTwo);
                // Mirrors case 25, using the second list's state and cached rows.
                if (secondState == stateLoaded) {
                    mLoadStateTwo.setState(1);
                    adapter.getItems().clear();
                    adapter.addItem(mLoadStateTwo);
                    adapter.appendItems(secondTypeList);
                    adapter.setFooterState(false, false);
                    adapter.notifyDataSetChanged();
                } else if(secondState == stateFailed){
                    mLoadStateTwo.setState(3);
                    adapter.setFooterState(false, false);
                    adapter.notifyDataSetChanged();
                } else if (secondState == stateLoading) {
                    mLoadStateTwo.setState(2);
                    adapter.setFooterState(false, false);
                    adapter.notifyDataSetChanged();
                } else if (secondState == stateEmpty){
                    // 需要加载
                    mLoadStateTwo.setState(2);
                    adapter.notifyDataSetChanged();
                    loadVideoList();
                }
                break;
            default:
                break;
        }
    }

    private void updateTitleBar() {
        // Example: with a scrollThreshold of 500, an offset of 301 shows the untitled bar, while
        // 300 keeps the titled one.
        if (scrollOffset > (scrollThreshold - 200)) {
            // 滑动超出指定距离，显示无title的布局
            showTitleLayout.setVisibility(View.GONE);
            hideTitleLayout.setVisibility(View.VISIBLE);
        } else {
            showTitleLayout.setVisibility(View.VISIBLE);
            hideTitleLayout.setVisibility(View.GONE);
        }
    }

    /* 显示无数据的页面 */
    private void showEmptyView() {
        // The view is built on each createContentView call and handed to loadingView, which shows
        // it on showNoData.
        View noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_empty, null, false);
        ImageView nodataImg = (ImageView) noDataView.findViewById(R.id.nodata_icon);
        nodataImg.setImageResource(R.drawable.main_no_data);
        TextView nodataText = (TextView) noDataView.findViewById(R.id.nodata_txt);
        nodataText.setText("暂无数据╮(￣▽￣)╭");
        loadingView.addNodataView(noDataView);
    }

    /**
     * Fetches the topic's name and banner. Its callback builds row 0 and starts loadVideoList, so
     * on a refresh this call drives the whole reload.
     */
    final void loadTopicInfo() {
        // 根据接口名称获取话题信息
        String mTarget = getArguments().getString("target");
        BannerTopicApi mLoader = new BannerTopicApi();
        mLoader.getTopicInfo(0, mTarget, new TopicLoadCallback(this));
    }

    /**
     * The list is marked as loading before the request, so a tab switch while it runs only redraws
     * the row and does not send a second request.
     */
    final void loadVideoList() {
        // 根据话题加载当前类型的视频列表
        String mTarget = getArguments().getString("target");
        if (dataLoader == null) {
            dataLoader = new TopicVideoApi();
        }
        if (currentType == typeFirst) {
            firstState = stateLoading;
            dataLoader.getHotVideos(0, mTarget, pageFirst, new PageLoadCallback(this, typeFirst));
        } else if (currentType == typeSecond) {
            secondState = stateLoading;
            dataLoader.getNewVideos(0, mTarget, pageSecond, new PageLoadCallback(this, typeSecond));
        }
    }

    /**
     * 列表加载失败时更新加载状态
     * */
    public void setLoadState(int type) {
        // Any type other than typeFirst counts as the second list.
        if (type == typeFirst) {
            firstState = stateFailed;
        } else {
            secondState = stateFailed;
        }
        // 当前显示的正是该类型的列表时更新底部状态
        if (currentType == type) {
            // Row 0 is the header and is set to state 3. Unlike the success and switch paths, the
            // first footer flag is true here.
            VideoListModel mLoadState = adapter.getItems().get(0);
            mLoadState.setState(3);
            adapter.setFooterState(true, false);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, and it lets OnEvent receive the list
        // switch codes.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }
}
