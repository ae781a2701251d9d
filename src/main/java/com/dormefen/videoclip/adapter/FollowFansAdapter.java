/*
 * Lists followed users or fans as rows with an avatar, a nickname and a follow toggle, built on
 * LoadMoreAdapter's content hooks. appendItems grows the backing list, and the bind step reads
 * each entry's is_follow value to draw the button and attach a FollowButtonClickListener.
 * sendFollowRequest makes the follow or unfollow call through a lazily created VideoApi.
 * FollowRequestCallback then flips the entry's is_follow and refreshes the list when the server
 * reports success.
 */
package com.dormefen.videoclip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dormefen.videoclip.entity.ItemFollowAndFansEntity;
import com.dormefen.videoclip.api.VideoApi;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.mengwuxingqiu.video.R;

import java.util.List;

public class FollowFansAdapter extends LoadMoreAdapter {

    private List<ItemFollowAndFansEntity> items;

    /**
     * Created on the first follow request and reused for every later one.
     */
    private VideoApi followService;

    public FollowFansAdapter(Context context, boolean skipFullSpan) {
        super(context, skipFullSpan);
    }

    void sendFollowRequest(ItemFollowAndFansEntity entity) {
        if (followService == null) {
            followService = new VideoApi();
        }
        // "0" means not yet followed, so the request follows; any other value, null included,
        // sends an unfollow. For example, is_follow "0" gives follow = true.
        boolean follow = "0".equals(entity.getIs_follow());

        followService.setFollow(entity.getUser_info().getUid(), 0, follow,
                new FollowRequestCallback(this, entity));
    }

    /**
     * Null or empty lists are ignored. The first non-empty list is kept by reference and later
     * batches are added into it, so the caller's first list changes too. No notify call is made
     * here.
     */
    public void appendItems(List<ItemFollowAndFansEntity> items) {
        if (items != null && items.size() > 0) {
            if (this.items == null) {
                this.items = items;
            } else {
                this.items.addAll(items);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_fan, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemFollowAndFansEntity entity = items.get(position);
        FollowViewHolder viewHolder = (FollowViewHolder) holder;
        Glide.with(getContext())
                .load(entity.getUser_info().getHeadimg())
                .placeholder(R.drawable.default_icon_80)
                .transform(new BitmapTransformation[]{new CircleCropTransformation(getContext())})
                .into(viewHolder.icon);
        viewHolder.content.setText(TextUtils.isEmpty(entity.getUser_info().getNickname()) ? "" :
                entity.getUser_info().getNickname());

        // Every bind sets both the text and the selected state, because a recycled holder still
        // carries the previous row's button look.
        if ("0".equals(entity.getIs_follow())) {
            viewHolder.followButton.setText("+ 关注");
            viewHolder.followButton.setSelected(false);
        } else {
            viewHolder.followButton.setText("已关注");
            viewHolder.followButton.setSelected(true);
        }
        viewHolder.followButton.setOnClickListener(
                new FollowButtonClickListener(this, entity));
        viewHolder.icon
                .setOnClickListener(
                        new FollowIconClickListener
                                (
                                        entity.getUser_info().getUid()));
    }

    @Override
    public int getContentItemViewType(int position) {
        // All rows share one view type, so onCreateContentViewHolder ignores viewType.
        return 444;
    }

    @Override
    public int getContentItemCount() {
        return items == null ? 0 : items.size();
    }


}
