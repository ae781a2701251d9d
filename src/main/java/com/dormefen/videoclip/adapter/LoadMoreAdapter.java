/*
 * Base adapter that appends one footer row after the content rows and hands every other position
 * to subclasses through the content methods. Positions 0 to getContentItemCount() - 1 are content,
 * and the last position is the footer, whose view type 9999 must not be reused by subclasses. The
 * footer shows a loading view or an error view according to state set by setFooterState or by a
 * retry tap. A retry tap calls the registered LoadMoreCallback.
 */
package com.dormefen.videoclip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mengwuxingqiu.video.R;

public  abstract class LoadMoreAdapter<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onCreateViewHolder sends this type to the footer factory and every other type to the
     * subclass.
     */
    private final int loadMoreType = 9999;
    LoadMoreCallback loadMoreCallback;
    /**
     * No method here changes it, so the footer row is present from construction on. getItemCount,
     * the position test and getItemId all branch on it.
     */
    private boolean loadMoreEnabled = true;
    /**
     * False makes the footer view invisible but keeps its row, so the item count does not change.
     */
    private boolean footerVisible = true;
    /**
     * While the footer is visible, true shows the error view and false shows the loading view.
     */
    private boolean footerLoadFailed = false; 
    /**
     * Set true when the list uses another layout manager, because the full-span step casts the
     * footer's layout params to the staggered grid type.
     */
    private boolean skipFullSpan = false;
    private Context context;

    public LoadMoreAdapter(Context context) {
        this.context = context;
    }

    public LoadMoreAdapter(Context context, boolean skipFullSpan) {
        this.context = context;
        this.skipFullSpan = skipFullSpan;
    }

    private void bindLoadMore(RecyclerView.ViewHolder holder, int position) {
        LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder)holder;
        
        if(!skipFullSpan){
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)loadMoreHolder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }

        // The two inner views are swapped with INVISIBLE, not GONE, so the footer keeps the same
        // height in both states.
        if (footerVisible) {
            loadMoreHolder.itemView.setVisibility(View.VISIBLE);
            if (footerLoadFailed){
                loadMoreHolder.errorView.setVisibility(View.VISIBLE);
                loadMoreHolder.loadView.setVisibility(View.INVISIBLE);
            }else {
                loadMoreHolder.errorView.setVisibility(View.INVISIBLE);
                loadMoreHolder.loadView.setVisibility(View.VISIBLE);
            }
            
            // Retry switches the footer back to loading, redraws it, then asks for more.
            // setLoadMoreCallback must have been called before this is tapped.
            loadMoreHolder.errorView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    footerVisible = true;
                    footerLoadFailed = false;
                    // Redraws only the footer, which always sits at the last position.
                    notifyItemChanged(getItemCount() - 1);
                    // Called after the redraw is requested, so the footer already shows loading
                    // while the next page is fetched.
                    loadMoreCallback.onLoadMore();
                }
            });
        } else {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            loadMoreHolder.itemView.setVisibility(
                    View.INVISIBLE);
        }
    }

    private boolean isLoadMorePosition(int position) {
        return this.loadMoreEnabled && position == this.getLoadMorePosition();
    }

    private int getLoadMorePosition() {
        // Example: with 20 content rows getItemCount is 21, and the footer sits at position 20.
        return this.loadMoreEnabled ? this.getItemCount() - 1 : -1;
    }

    public abstract int getContentItemCount();

    @Override
    public int getItemCount() {
        return this.loadMoreEnabled ? this.getContentItemCount() + 1 : this.getContentItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return this.isLoadMorePosition(position)?loadMoreType: this.getContentItemViewType(position);
    }

    public abstract  int getContentItemViewType(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == loadMoreType ? this.createLoadMoreViewHolder(parent, viewType) : this.onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.isLoadMorePosition(position)) {
            this.bindLoadMore(holder, position);
        } else {
            this.onBindContentViewHolder(holder, position);
        }

    }

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setLoadMoreCallback(LoadMoreCallback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    /**
     * Only stores the state. The caller must notify the last item for the footer to redraw. For
     * example, (true, true) shows the error view and (false, any) hides the footer.
     */
    public void setFooterState(boolean visible, boolean failed) {
        this.footerLoadFailed = failed;
        this.footerVisible = visible;
    }

    @Override
    public long getItemId(int position) {
        // -1 is RecyclerView.NO_ID, so the footer never takes an id from a content row.
        return this.isLoadMorePosition(position)?-1L: super.getItemId(position);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Subclasses can override this to use another footer layout, as long as the result is still a
     * LoadMoreViewHolder, because bindLoadMore casts to that type.
     */
    protected RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_load_more, parent, false);
        return new LoadMoreViewHolder(view);
    }
}
