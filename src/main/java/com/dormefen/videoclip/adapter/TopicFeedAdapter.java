/*
 * Feeds a staggered-grid RecyclerView with a topic page. Rows whose getmTopicBannerImg is
 * non-empty become a full-width header with a banner image, a hot/new switch and a loading view,
 * and all other rows become video cards. LoadMoreAdapter adds the footer and sends content
 * positions here. The hot/new choice is kept in hotSelected: the header changes it and posts an
 * event, and video cards read it to place a tip on position 1. Callers fill the list with addItem,
 * appendItems or replaceItems and refresh the RecyclerView themselves.
 */
package com.dormefen.videoclip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.view.LoadingView;
import com.mengwuxingqiu.video.R;

import java.util.ArrayList;
import java.util.List;

public class TopicFeedAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {
    OnVideoClickListener listener;
    /**
     * Rows in display order, held by reference to the first non-null list passed in. While it is
     * null, no content rows are shown.
     */
    List<VideoListModel> items;
    /**
     * Starts on hot. It outlives header rebinds, so a recycled header restores the chosen tab.
     */
    boolean hotSelected = true;

    public TopicFeedAdapter(Context context) {
        super(context);
    }

    private void bindTopicHeader(final TopicHeaderHolder holder, VideoListModel model) {
        // The banner image is center-cropped and first shown as a 10% thumbnail.
        Glide.with(getContext()).load(model.getmTopicBannerImg()).dontAnimate().thumbnail(0.1f).centerCrop().into(holder.bannerImage);
        if (hotSelected) {
            holder.hotLayout.setSelected(true);
            holder.newLayout.setSelected(false);
        } else {
            holder.hotLayout.setSelected(false);
            holder.newLayout.setSelected(true);
        }

        holder.hotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so the event is posted
                // only on a real switch.
                if (!holder.hotLayout.isSelected()) {
                    // Event 25 is posted on a switch to hot, and the new tab posts 26. In both
                    // cases the event goes out before the selection state changes.
                    EventBusHelper.postEntry(EventEntry.getInstance(25,null));
                    hotSelected = true;
                    holder.hotLayout.setSelected(true);
                    holder.newLayout.setSelected(false);
                }
            }
        });

        holder.newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.newLayout.isSelected()) {
                    EventBusHelper.postEntry(EventEntry.getInstance(26,null));
                    hotSelected = false;
                    holder.hotLayout.setSelected(false);
                    holder.newLayout.setSelected(true);
                }
            }
        });

        // State 1 hides the loading view, 2 shows it and calls showLoading, and 3 calls showNoData
        // without touching visibility. Any other value leaves the view as the previous bind set
        // it.
        int state = model.getState();
        if (state == 1) {
            holder.loadingView.setVisibility(View.GONE);
        } else if (state == 2) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.loadingView.showLoading();
        } else if (state == 3) {
            holder.loadingView.showNoData();
        }

        // Fresh full-span params are installed on every bind, so the header fills the grid width
        // whatever params it had.
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setFullSpan(true);
        holder.itemView.setLayoutParams(layoutParams);
    }

    private void bindVideoItem(FeedVideoHolder holder, VideoListModel model, final int position) {
        Glide.with(getContext()).load(model.getAvatar()).centerCrop().placeholder(R.drawable.default_cover).into(holder.coverView);
        // The tip goes on adapter position 1 only while hot is selected. When the header occupies
        // position 0, that is the first card.
        if (position == 1 && hotSelected) {
            holder.tipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tipIcon.setVisibility(View.GONE);
        }

        // getUser_info() is dereferenced with no check, so every video row needs user info.
        Glide.with(getContext()).load(model.getUser_info().getHeadimg()).transform(new BitmapTransformation[]{new CircleCropTransformation(getContext())}).placeholder(R.drawable.iconsixandfour).into(holder.userIcon);
        holder.userNameText.setText(model.getUser_info().getNickname());
        holder.likeText.setText(String.valueOf(model.getGood()));

        //设置视频话题
        if (model.getTopic_info() != null && !TextUtils.isEmpty(model.getTopic_info().getTopic())) {
            holder.topicText.setText(model.getTopic_info().getTopic());
            holder.topicContainer.setVisibility(View.VISIBLE);
        } else {
            holder.topicContainer.setVisibility(View.GONE);
        }

        //设置描述
        if (TextUtils.isEmpty(model.getTitle())) {
            // The text is cleared as well as hidden, so a recycled card cannot show a previous
            // row's title.
            holder.descText.setText("");
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(model.getTitle());
        }

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the position captured at this bind, not the holder's current adapter
                    // position.
                    VideoListModel item = items.get(position);
                    listener.onVideoClick(holder.itemView, item);
                }
            }
        });

        //点击头像打开用户详情
        holder.userIcon.setOnClickListener(new UserProfileClickListener(this, model));
    }

    /**
     * Builds the no-data view with its icon and text and hands it to the loading view.
     * TopicHeaderHolder calls this once for each header it creates. Inflating with a null root
     * means the layout root's own layout params are not applied.
     */
    void showEmptyView(LoadingView loadingView) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_search_empty, null, false);
        ImageView iconView = (ImageView) view.findViewById(R.id.nodata_icon);
        iconView.setImageResource(R.drawable.main_no_data);
        TextView txTextView = (TextView) view.findViewById(R.id.nodata_txt);
        txTextView.setText("暂无数据╮(￣▽￣)╭");
        loadingView.addNodataView(view);
    }

    public void setListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null is ignored. The list is created on first use, so this works before any page has been
     * set.
     */
    public void addItem(VideoListModel model) {
        if (model != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(model);
        }
    }

    /**
     * A null argument is ignored. The first non-null list is kept by reference, so later appends
     * add into that same list object. No change is notified.
     */
    public void appendItems(List<VideoListModel> items) {
        if (items != null) {
            if (this.items == null) {
                this.items = items;
            } else {
                this.items.addAll(items);
            }
        }
    }
    
    /**
     * Swaps in the given list by reference. A null argument keeps the current rows, and nothing is
     * notified.
     */
    public void replaceItems(List<VideoListModel> items) {
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 7777 builds the header and 6666 builds a video card. The footer type never reaches here.
        if (viewType == 7777) {
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_head, parent, false);
            holder = new TopicHeaderHolder(this, headerView, parent);
        } else if (viewType == 6666){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_video_list, parent, false);
            holder = new FeedVideoHolder(this, view, parent);
        }

        return holder;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is a content index, because LoadMoreAdapter handles the footer position.
        VideoListModel model = items.get(position);
        if (holder instanceof TopicHeaderHolder) {
            bindTopicHeader((TopicHeaderHolder) holder, model);
        } else if (holder instanceof FeedVideoHolder) {
            bindVideoItem((FeedVideoHolder) holder, model, position);
        }
    }

    @Override
    public int getContentItemViewType(int position) {

        // A null or empty banner image gives a video card (6666). Any other value marks the header
        // row (7777).
        return TextUtils.isEmpty(items.get(position).getmTopicBannerImg())?6666:7777;
    }

    public List<VideoListModel> getItems() {
        return items;
    }

    @Override
    public int getContentItemCount() {
        return items == null ? 0 : items.size();
    }
}
