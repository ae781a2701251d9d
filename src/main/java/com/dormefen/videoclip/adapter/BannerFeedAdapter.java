/*
 * Feeds a staggered-grid RecyclerView with two kinds of row built from one list of VideoListModel.
 * Rows whose banner list is non-null become a full-width image carousel, and all other rows become
 * video cards. LoadMoreAdapter adds a footer after these rows and sends creation and binding of
 * every other position to the content methods here, which pick the row kind by view type 7777 or
 * 6666. Callers fill the list with appendItems or replaceItems and must refresh the RecyclerView
 * themselves. The comment listener has to be set before rows are bound, because binding reads it.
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

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dormefen.videoclip.entity.BannerModel;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.ui.BaseActivity;
import com.dormefen.videoclip.ui.TopticListActivity;
import com.dormefen.videoclip.ui.VideoPlayActivity;
import com.dormefen.videoclip.ui.WebViewActivity;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.mengwuxingqiu.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频（banner/视频）adapter
 */

public class BannerFeedAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {
    String userId;
    /**
     * Rows in display order, held by reference to the first non-null list passed in. While it is
     * null, getContentItemCount reports zero rows.
     */
    List<VideoListModel> items;
    /**
     * Read only when a card is tapped, so it can be set or replaced after rows are bound.
     */
    OnVideoClickListener listener;
    /**
     * Read at bind time to decide whether the comment entry shows, so it must be set before rows
     * are bound.
     */
    OnCommentClickListener commentListener;

    public BannerFeedAdapter(Context context,String userId) {
        super(context);
        this.userId = userId;
    }

    /**
     * Builds the carousel from the row's banner models. When that list is null or empty, only the
     * page adapter and the full span are set, so a recycled banner keeps the images and click
     * handler from the row it showed before.
     */
    private void bindBanner(BannerHolder holder,   VideoListModel model) {
        holder.banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                // Each page is an ImageView, and the object handed back is the element of the list
                // given to setData, that is one getBanner value.
                Glide.with(banner.getContext()).load(model).dontAnimate().thumbnail(0.1f).into((ImageView) itemView);
            }
        });
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Full span stretches the carousel across every column of the grid. The cast requires a
        // StaggeredGridLayoutManager.
        layoutParams.setFullSpan(true);
        List<BannerModel> bannerModel = model.getmBannerModel();
        if (bannerModel != null && bannerModel.size() > 0) {
            // Image sources in the same order as the banner models, so a page index is also a
            // model index.
            List list = new ArrayList();
            for (int i = 0;i < bannerModel.size();i++) {
                list.add(bannerModel.get(i).getBanner());
            }

            // A single image disables autoplay; several turn it on again for a recycled banner.
            if (list.size() <= 1) {
                holder.banner.setAutoPlayAble(false);
            } else {
                holder.banner.setAutoPlayAble(true);
            }

            holder.banner.setData(list, null);
            // The models are stored on the view so the click delegate can map a page index back to
            // its BannerModel.
            holder.banner.setTag(model.getmBannerModel());

            holder.banner.setDelegate(new BGABanner.Delegate() {
                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                    // Reads the tag rather than the bound model, so a click sees the list set by
                    // this banner's latest bind.
                    List<BannerModel> bannerModels = (List<BannerModel>) banner.getTag();
                    BannerModel bannerItem = bannerModels.get(position);

                    //topic
                    if ("3".equals(bannerItem.getType())) {
                        ((BaseActivity) getContext()).launchActivity(TopticListActivity.createIntent(getContext(),bannerItem.getTarget()), 1);
                    } else if ("2".equals(bannerItem.getType())) {
                        ((BaseActivity) getContext()).launchActivity(VideoPlayActivity.createIntent(getContext(),bannerItem.getTarget()), 1);
                    } else if ("1".equals(bannerItem.getType())) {
                        ((BaseActivity) getContext()).launchActivity(WebViewActivity.createIntent(getContext(),bannerItem.getTarget(),""), 1);
                    }
                }
            });
        }
    }

    /**
     * Fills one video card. getUser_info() is dereferenced with no check, so every video row needs
     * user info.
     */
    private void bindVideoItem(VideoTopicViewHolder holder,final VideoListModel model, final int position) {
        Glide.with(getContext()).load(model.getAvatar()).centerCrop().placeholder(R.drawable.default_cover).into(holder.cover);
        Glide.with(getContext()).load(model.getUser_info().getHeadimg()).transform(new BitmapTransformation[]{new CircleCropTransformation(getContext())}).placeholder(R.drawable.default_icon_64).into(holder.userIcon);

        holder.userName.setText(model.getUser_info().getNickname());
        // The like count is shown as the decimal text of getGood.
        holder.likeCount.setText(String.valueOf(model.getGood()));
        //设置视频话题
        if (model.getTopic_info() != null && !TextUtils.isEmpty(model.getTopic_info().getTopic())) {
            holder.topicText.setText(model.getTopic_info().getTopic());
            holder.topicContainer.setVisibility(View.VISIBLE);
        } else {
            // Hidden when there is no topic info or its topic text is empty.
            holder.topicContainer.setVisibility(View.GONE);
        }

        //设置描述
        if (TextUtils.isEmpty(model.getTitle())) {
            // The text is cleared as well as hidden, so a recycled card cannot show a previous
            // row's title.
            holder.description.setText("");
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(model.getTitle());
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
        holder.userIcon.setOnClickListener(new VideoUserClickListener(this, model));

        // The comment entry shows only where a comment listener is set (my videos). The row does
        // not know whether the user commented, so isCommented is false.
        holder.comment.setVisibility(commentListener != null ? View.VISIBLE : View.GONE);
        // Reachable only while the entry is visible, which needs a comment listener at bind time.
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentListener.onCommentClick(false, v, model);
            }
        });
    }

    public void setListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    public void setOnCommentClickListener(OnCommentClickListener commentListener) {
        this.commentListener = commentListener;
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
        // 6666 gives a video card. Every other type that reaches here, including 7777, gives a
        // banner holder.
        return viewType == 6666 ? new VideoTopicViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_video_list, parent, false), parent) : new BannerHolder(this, LayoutInflater.from(getContext()).inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is a content index here, because the footer position is handled by
        // LoadMoreAdapter and never arrives.
        VideoListModel model = items.get(position);
        if (holder instanceof VideoTopicViewHolder) {
            bindVideoItem((VideoTopicViewHolder) holder, model, position);
        } else {
            bindBanner((BannerHolder) holder, model);
        }
    }

    @Override
    public int getContentItemViewType(int position) {
        // A non-null banner list marks a banner row. For example, an empty but non-null list is
        // still typed 7777 and bound as a banner that shows no new images.
        return items.get(position).getmBannerModel() != null ? 7777 : 6666;
    }

    public List<VideoListModel> getItems() {
        return items;
    }

    @Override
    public int getContentItemCount() {
        // A null list counts as zero rows, so only the footer is shown.
        return items == null ? 0 : items.size();
    }
}
