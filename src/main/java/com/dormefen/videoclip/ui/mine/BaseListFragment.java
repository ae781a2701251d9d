/*
 * Builds a list screen around a layout supplied by the subclass. onCreateView inflates it through
 * createContentView, sets up the RecyclerView with the subclass's layout manager and decoration,
 * configures the pull-to-refresh frame and then calls loadData. Paging goes through the
 * PagingController in listener: loadMoreIfNeeded asks it for the next page once the visible rows
 * near the end, unless it is loading or has no more data. Subclasses must set the listener, as the
 * ones shown do in loadData, before any paging can happen. Scroll events and pulls reach this
 * fragment through a ScrollListener and a PullToRefreshHandler that each hold it.
 */
package com.dormefen.videoclip.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormefen.videoclip.callback.PagingController;
import com.dormefen.videoclip.view.PtrVideoFrameLayout;
import com.mengwuxingqiu.video.R;

/**
 * 列表fragment的基类，包括布局的初始化，PTR的初始化，加载更多的处理。
 */

public abstract class BaseListFragment extends BaseFragment {
    /**
     * 主体列表
     */

    private RecyclerView recyclerView;
    private PtrVideoFrameLayout ptrFrame;
    /**
     * Null until a subclass calls setListener; while it is null, loadMoreIfNeeded never pages.
     */
    PagingController listener;

    /**
     * Must return a StaggeredGridLayoutManager or a LinearLayoutManager, the only two kinds
     * loadMoreIfNeeded can read positions from.
     */
    abstract RecyclerView.LayoutManager createLayoutManager();

    abstract RecyclerView.ItemDecoration createItemDecoration();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the views must exist before loadData, because subclasses attach their
        // adapter and listener to getRecyclerView() inside it.
        View contentView = createContentView(inflater, container, savedInstanceState);
        initRecyclerView(contentView);
        initPtrFrame(contentView);
        loadData();
        return contentView;
    }

    private void initRecyclerView(View contentView) {
        if (contentView != null) {
            // If the layout has no view with this id, recyclerView stays null and both list setup
            // and paging are skipped.
            recyclerView = (RecyclerView) contentView.findViewById(R.id.m_recycler_view);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(createLayoutManager());
                recyclerView.addItemDecoration(createItemDecoration());
                // With no item animator, row changes apply at once, without the default change
                // animations.
                recyclerView.setItemAnimator(null);
                recyclerView.addOnScrollListener(new ScrollListener(this));
            }
        }
    }

    private void initPtrFrame(View contentView) {
        if (contentView != null) {
            ptrFrame = (PtrVideoFrameLayout) contentView.findViewById(R.id.refresh_ptr_frame);
            if (ptrFrame != null) {
                ptrFrame.setPtrHandler(new PullToRefreshHandler(this));
                // Pull-library tuning: a resistance of 1.7 slows the pull, and refresh triggers
                // past 1.2 header heights. Because pull-to-refresh is off, it triggers on release
                // rather than while pulling, and the header stays shown during refresh.
                ptrFrame.setResistance(1.7f);
                ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
                ptrFrame.setDurationToClose(200);
                ptrFrame.setDurationToCloseHeader(1000);
                ptrFrame.setPullToRefresh(false);
                ptrFrame.setKeepHeaderWhenRefresh(true);
            }
        }
    }

    /**
     * Requests the next page when the list is scrolled near its end. It does nothing without a
     * listener, while a load runs, or while noMoreData() returns true.
     */
    void loadMoreIfNeeded() {
        if (recyclerView != null) {
            // This is the number of child views attached to the RecyclerView, about the rows on
            // screen.
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            int firstVisibleItem = 0;
            // With no laid-out children, firstVisibleItem stays 0.
            if (recyclerView.getLayoutManager().getChildCount() > 0) {
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
                    // For a staggered grid, only the first span's first visible position is used.
                    firstVisibleItem = firstPositions[0];
                } else {
                    // Any manager that is not staggered is cast to LinearLayoutManager here.
                    firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                }
            }
            // With 30 items, 8 child views and first visible position 21, 30 - 8 = 22 <= 22, so
            // the next page is requested; at position 20, 22 <= 21 fails and nothing happens.
            if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + 1)) {
                if (listener != null) {
                    if (!listener.isLoading() && !listener.noMoreData()) {
                        listener.loadNextPage();
                    }
                }
            }
        }
    }

    /**
     * Called once from onCreateView, after the RecyclerView and pull frame are set up.
     */
    public abstract void loadData();

    /**
     * The returned view should contain m_recycler_view and refresh_ptr_frame; a missing one is
     * left null.
     */
    abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PtrVideoFrameLayout getPtrFrame() {
        return ptrFrame;
    }

    public void setListener(PagingController listener) {
        this.listener = listener;
    }

    public abstract void onScrolled(int dy);

    public abstract void onScrollStateChanged(int newState);
}
