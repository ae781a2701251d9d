/*
 * Shows a two-column video feed for one pager position, with a banner row on top. Position 0 is
 * the follow feed, position 1 the hot feed, and any other position the feed for the topic id in
 * the arguments. loadVideos requests a page through a PagedApi chosen on first use.
 * VideoListResultCallback applies the result, updates page, noMoreData and loading, and then calls
 * loadBanners, whose BannerResultCallback puts the banners in row 0. Position 1 loads from
 * loadData and shows a search tab that slides away and back as the list scrolls; headerState
 * tracks it, with 3 for shown, 1 for hidden and 2 for showing again. Other positions load the
 * first time they become visible.
 */
package com.dormefen.videoclip.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dormefen.videoclip.adapter.BannerFeedAdapter;
import com.dormefen.videoclip.decoration.SidesSpacingDecoration;
import com.dormefen.videoclip.entity.BannerModel;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.AsyncTaskExecutor;
import com.dormefen.videoclip.api.BannerTopicApi;
import com.dormefen.videoclip.api.FollowFeedApi;
import com.dormefen.videoclip.api.HotFeedApi;
import com.dormefen.videoclip.api.PagedApi;
import com.dormefen.videoclip.api.TagFeedApi;
import com.dormefen.videoclip.util.UserPrefs;
import com.dormefen.videoclip.view.LoadingView;
import com.mengwuxingqiu.video.R;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HotVideoFragment extends BaseListFragment {
    /**
     * 加载提示
     */
    LoadingView loadingView;
    /**
     * 适配器
     */
    BannerFeedAdapter adapter;
    /**
     * Search
     */
    private TranslateAnimation showAnim, hideAnim;
    /**
     * Set in createContentView, and visible only for position 1. onScrolled acts only while it is
     * visible.
     */
    View searchTab;
    /**
     * Chosen once from the position and then kept, so a refresh reuses the same feed.
     */
    private PagedApi videoLoader;
    /**
     * The last banners received. A refresh puts them back at the top of the replaced list.
     */
    List<BannerModel> banners;

    private BannerTopicApi bannerLoader;

    /**
     * Shared by both result callbacks to parse their JSON arrays.
     */
    Gson gson = new Gson();
    /**
     * Kept after the view is destroyed, so a recreated view reuses the same inflated layout.
     */
    private View contentView;
    private boolean created = false;
    /**
     * The next page to request. A successful load-more increases it, a successful refresh sets it
     * to 2, and loadVideos with a refresh handler and onDestroyView reset it to 1.
     */
    int page = 1;
    /**
     * Starts true and is set false only after a successful non-empty response, so paging through
     * HotVideoPagingHandler starts after that first result.
     */
    boolean noMoreData = true;
    boolean loading = false;
    /**
     * Keeps each view to one initial request; loadData, setUserVisibleHint and onDestroyView share
     * it.
     */
    private boolean firstLoad = true;
    /**
     * The pixel height of the px_88 dimension, used as the scroll threshold in onScrolled.
     */
    private int itemHeight = 0;
    /**
     * The sum of dy since the view was created. Scrolling down adds to it and scrolling up
     * subtracts.
     */
    private int scrollDistance = 0;
    int headerState = 3;


    /**
     * The tag argument is also the banner topic, and "-1" turns banners off.
     */
    public static HotVideoFragment newInstance(int pos, String topicId) {

        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putString("tag", topicId);
        HotVideoFragment fragment = new HotVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once per fragment instance; later views reuse it.
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_hot_video_list, container, false);
        }
        loadingView = (LoadingView) contentView.findViewById(R.id.load_view);
        addEmptyAndErrorViews();
        searchTab = contentView.findViewById(R.id.search_tab);
        created = true;
        return contentView;
    }

    /**
     * Runs VideoCacheTask through AsyncTaskExecutor, with the clicked model as its only argument.
     */
    void cacheVideo(VideoListModel data) {
        AsyncTaskExecutor.execute(new VideoCacheTask(this), data);
    }

    void loadBanners(String topicId) {
        // Called after every page response. A topic of "-1" never requests banners.
        if (!"-1".equals(topicId)) {
            if (bannerLoader == null) {
                bannerLoader = new BannerTopicApi();
            }
            bannerLoader.getBanners(0, topicId, new BannerResultCallback(this));
        }
    }

    @Override
    public void loadData() {
        // Set before any scrolling can happen, because onScrolled compares against it.
        itemHeight = (int) this.getResources().getDimension(R.dimen.px_88);
        adapter = new BannerFeedAdapter(getActivity(), "");
        adapter.setListener(new PlayVideoListener(this));
        adapter.setLoadMoreCallback(new LoadMoreListener(this));
        getRecyclerView().setAdapter(adapter);
        setListener(new HotVideoPagingHandler(this));
        searchTab.setOnClickListener(new SearchClickListener(this));
        loadingView.showLoading();
        // Only the hot feed loads at once. Other positions wait for setUserVisibleHint, and
        // firstLoad keeps this to one initial request for each view.
        if (getArguments().getInt("pos") == 1) {
            if (firstLoad) {
                firstLoad = false;
                loadVideos(true, null);
            }
            searchTab.setVisibility(View.VISIBLE);
        } else {
            getPtrFrame().setPadding(0, 0, 0, 0);
            searchTab.setVisibility(View.GONE);
        }
    }

    /**
     * firstTime makes the callback report empty or failed results on the full loading view instead
     * of the footer. A non-null refreshHandler restarts from page 1 and replaces the list.
     */
    void loadVideos(boolean firstTime, PtrFrameLayout refreshHandler) {
        int position = getArguments().getInt("pos");
        String tag = getArguments().getString("tag");
        if (videoLoader == null) {
            // 关注
            if (position == 0)
                videoLoader = new FollowFeedApi();
            else if (position == 1)
                videoLoader = new HotFeedApi();
            else
                videoLoader = new TagFeedApi(tag);
        }
        // For example, a refresh while page is 4 sets page to 1 and allows paging again; a
        // load-more keeps page at 4.
        if (refreshHandler != null) {
            noMoreData = false;
            page = 1;
        }
        // Set before the request, so HotVideoPagingHandler.isLoading blocks a second page while
        // this one runs.
        loading = true;
        videoLoader.loadPage(page, 0, new VideoListResultCallback(this, firstTime, tag, refreshHandler));
    }

    /**
     * Registers the empty and error views with loadingView. Tapping the error view reloads the
     * list as a refresh through RetryClickListener.
     */
    private void addEmptyAndErrorViews() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_empty, null, false);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.nodata_icon);
        emptyIcon.setImageResource(R.drawable.main_no_flim);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.nodata_txt);
        emptyText.setText("咦，这里什么都没有-_-#");
        loadingView.addNodataView(emptyView);
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_error, null, false);
        loadingView.addLoadError(errorView);
        TextView errorText = (TextView) errorView.findViewById(R.id.error_txt);
        errorText.setText("呜~~(>_<)~~加载失败，点我刷新");
        errorView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Suppose itemHeight is 88. Scrolling down from state 3 hides the tab once scrollDistance
     * reaches 176. Scrolling back up shows it again, in state 2, while scrollDistance is still
     * above 88. Below that, only onScrollStateChanged brings it back.
     */
    @Override
    public void onScrolled(int dy) {
        if (searchTab.getVisibility() == View.VISIBLE) {
            scrollDistance += dy;
            if (headerState == 3) {
                if (dy > 0 && scrollDistance >= itemHeight * 2) {
                    headerState = 1;
                    hideSearchTab();
                }
            } else if (dy < 0 && headerState == 1 && scrollDistance > itemHeight) {
                headerState = 2;
                showSearchTab();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // When the list stops at or above the top while the tab is not fully shown, the tab is
        // shown again.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // State 2 is included because a show animation may not have finished.
            if (headerState == 1 || headerState == 2)
                if (scrollDistance <= 0) {
                    // clearAnimation stops a running animation first, so the show animation
                    // restarts cleanly.
                    searchTab.clearAnimation();
                    showSearchTab();
                }
        }
    }

    @Override
    RecyclerView.ItemDecoration createItemDecoration() {
        return new SidesSpacingDecoration(getActivity());
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager() {
        // Two vertical columns, so loadMoreIfNeeded takes its staggered-grid branch here.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    private void hideSearchTab() {
        if (hideAnim == null) {
            // Slides the tab up by its own height. fillAfter keeps it there after the 400 ms
            // animation ends.
            hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            hideAnim.setFillAfter(true);
            hideAnim.setDuration(400);
            hideAnim.setAnimationListener(new HideAnimationListener(this));
        }
        searchTab.startAnimation(hideAnim);
    }

    private void showSearchTab() {
        if (showAnim == null) {
            // Slides the tab down from one height above to its place. The animation is built once
            // and reused.
            showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            showAnim.setFillAfter(true);
            showAnim.setDuration(400);
            showAnim.setAnimationListener(new ShowAnimationListener(this));
        }
        searchTab.startAnimation(showAnim);
    }

    public void refresh() {
        // With no user id, no request is made and the no-data view is shown. Otherwise the list
        // is loaded again from page 1 and replaced, unless a load (the first one, on the same
        // tab selection) is already under way for this user.
        if (TextUtils.isEmpty(UserPrefs.getUid())) {
            loadingView.showNoData();
        } else if (!loading) {
            loadingView.showLoading();
            // Passing the pull frame as refreshHandler makes the result replace the list and reset
            // page.
            loadVideos(true, getPtrFrame());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every position except the hot feed loads here, the first time it becomes visible and
        // again after its view was dropped.
        // loadingView can still be null if the view is not created yet.
        if (getArguments().getInt("pos") != 1) {
            if (getUserVisibleHint()) {
                if (firstLoad) {
                    firstLoad = false;
                    if (loadingView != null) {
                        loadingView.showLoading();
                    }
                    // This load can happen before the view exists, in which case the loading view
                    // is not shown.
                    loadVideos(true, null);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view (the pager dropped this one and brings it back) gets a new, empty list,
        // which then loads from the first page as the first view's did.
        firstLoad = true;
        page = 1;
    }
}
