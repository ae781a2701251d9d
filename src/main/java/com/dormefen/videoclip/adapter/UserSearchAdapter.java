/*
 * Shows UserInfo search results as tiles, each with a nickname and a circle-cropped avatar. A tap
 * on a tile opens MineDetailActivity for that user's uid. Results arrive through setData, and
 * UserSearchViewHolder sizes each tile to a quarter of the parent's width.
 */
package com.dormefen.videoclip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dormefen.videoclip.entity.UserInfo;
import com.dormefen.videoclip.ui.BaseActivity;
import com.dormefen.videoclip.ui.MineDetailActivity;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.mengwuxingqiu.video.R;

import java.util.List;

public class UserSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserInfo> data;
    /**
     * Used both for Glide and for launching, and cast to BaseActivity on click, so it must be such
     * an activity.
     */
    Context context;

    public UserSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserSearchViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_search_top, parent, false), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserSearchViewHolder viewHolder = (UserSearchViewHolder) holder;
        final UserInfo info = data.get(position);
        viewHolder.nameText.setText(info.getNickname());
        // The default head image shows while the avatar loads.
        Glide.with(context).load(info.getHeadimg()).placeholder(R.drawable.head_big_icon_default).transform(new BitmapTransformation[]{new CircleCropTransformation(context)}).into(viewHolder.iconView);
        // The handler captures this bind's UserInfo, so a recycled tile opens the user it
        // currently shows, with request code 1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).openActivity(MineDetailActivity.newIntent(info.getUid(), context), 1);
            }
        });
    }

    public void setData(List<UserInfo> data) {
        // The list is kept by reference, and nothing here refreshes the view.
        this.data = data;
    }
}
