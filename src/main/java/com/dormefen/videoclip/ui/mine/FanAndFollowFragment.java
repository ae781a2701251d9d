/*
 * Shows a paged list of followed users or of fans, either for the current user or for the user
 * whose id is in the arguments. loadData creates the adapter, installs a PagingListener and
 * requests the first page. Each response comes back through FanAndFollowCallback, which clears
 * loading and calls handleResult. handleResult appends non-empty pages and advances page; on an
 * empty page it sets noMoreData and shows either the no-data view or a finished footer. The
 * callback writes fields such as loading, noMoreData and adapter directly.
 */
package com.dormefen.videoclip.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormefen.videoclip.adapter.FollowFansAdapter;
import com.dormefen.videoclip.decoration.SidesSpacingDecoration;
import com.dormefen.videoclip.entity.FanAndFollowEntity;
import com.dormefen.videoclip.api.UserApi;
import com.dormefen.videoclip.view.LoadingView;
import com.mengwuxingqiu.video.R;

/**
 * 粉丝和关注页面
 */

public class FanAndFollowFragment extends BaseListFragment {
    /**
     * 标志位，如果是true：关注页面，否则是粉丝UI
     */
    boolean followMode = true;
    /**
     * Created in loadData; the callback and handleResult read it, so it must exist before any
     * response arrives.
     */
    FollowFansAdapter adapter;
    /**
     * The next page to request. It increases only after a non-empty page, and nothing in this
     * class resets it.
     */
    private int page = 1;
    LoadingView loadingView;
    /**
     * True from requestData until the callback clears it, on both success and failure.
     */
    boolean loading = false;
    /**
     * Set to true on every empty or failed result. PagingListener reads it.
     */
    boolean noMoreData = true;
    /**
     * Created on the first request and reused for every page.
     */
    private UserApi loader;
    /**
     * Read from the arguments in loadData. When it is empty, requestData asks for the current
     * user's list.
     */
    private String uid;

    /**
     * follow true selects the follow page and false the fans page. An empty userId means the
     * current user's own list.
     */
    public static FanAndFollowFragment newInstance(boolean follow, String userId) {
        // The arguments are read again in both createContentView and loadData.
        FanAndFollowFragment fragment = new FanAndFollowFragment();
        Bundle args = new Bundle();
        args.putBoolean("mFlag", follow);
        args.putString("uid", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fan_and_follow, container, false);
        loadingView = (LoadingView) view.findViewById(R.id.id_load_view);
        // Read here as well as in loadData because the empty text depends on the mode.
        followMode = getArguments().getBoolean("mFlag");
        TextView emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        if (followMode) {
            emptyView.setText("关注的人会显示这里哦~");
        } else {
            emptyView.setText("朋友~发布新的视频,吸引你的粉丝吧");
        }
        // The empty view is registered before showLoading, so showNoData can use it later.
        loadingView.addNodataView(emptyView);
        loadingView.showLoading();
        return view;
    }

    @Override
    public void loadData() {
        // loadData runs after createContentView within onCreateView, so the arguments are already
        // set.
        followMode = getArguments().getBoolean("mFlag");
        uid = getArguments().getString("uid");
        adapter = new FollowFansAdapter(getActivity(), true);
        getRecyclerView().setAdapter(adapter);
        // Paging through BaseListFragment.loadMoreIfNeeded starts only once this listener is set.
        setListener(new PagingListener(this));
        // This first request uses refresh=true, so an empty result shows the empty view instead of
        // a footer.
        requestData(followMode, true);
    }

    /**
     * 请求数据
     */
    void requestData(boolean follow, boolean refresh) {
        // The loading flag is set without checking it, so guarding against duplicate requests is
        // left to the caller.
        if (loader == null) {
            loader = new UserApi();
        }
        loading = true;
        // Both calls send the current page and a fresh callback carrying the refresh flag; the
        // follow flag selects follows or fans.
        if (!TextUtils.isEmpty(uid)) {
            //该用用户主页的关注列表
            loader.getHomeFollowList(0, uid, page, new FanAndFollowCallback(this, refresh), follow);
        } else {
            // 获取用户关注列表
            loader.getMyFollowList(0, page, new FanAndFollowCallback(this, refresh), follow);
        }
    }

    @Override
    public void onScrolled(int dy) {

    }

    @Override
    public void onScrollStateChanged(int newState) {

    }

    @Override
    RecyclerView.ItemDecoration createItemDecoration() {
        return new SidesSpacingDecoration(getContext());
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * For example, if page 1 returns 20 users, page becomes 2, noMoreData becomes false and the
     * users are appended. If a later page is empty, noMoreData becomes true and the footer is
     * turned off.
     */
    void handleResult(FanAndFollowEntity data, boolean refresh) {
        if (data != null && data.getList() != null &&
                data.getList().size() > 0) {
            page++;
            noMoreData = false;
            adapter.appendItems(data.getList());
            adapter.setFooterState(true, false);
            adapter.notifyDataSetChanged();
        } else {
            // A later page that comes back empty leaves the rows already shown and only turns the
            // footer off.
            if (!refresh) {
                noMoreData = true;
                adapter.setFooterState(false, false);
                adapter.notifyDataSetChanged();
            } else {
                // An empty first page covers the list with the no-data view.
                noMoreData = true;
                loadingView.showNoData();
            }
        }
    }


}
