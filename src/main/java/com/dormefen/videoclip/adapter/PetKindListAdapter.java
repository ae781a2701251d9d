/*
 * Shows PetKindModel entries as center-cropped cover images with names. A tap on a row opens the
 * PetHotActivity screen for that entry's race and name through PetKindListItemListener. The list
 * comes from setData and is read directly at bind time.
 */
package com.dormefen.videoclip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dormefen.videoclip.entity.PetKindModel;
import com.mengwuxingqiu.video.R;

import java.util.List;

public class PetKindListAdapter extends RecyclerView.Adapter {


    /**
     * Package-private so that PetKindListItemListener can launch from it, and that listener casts
     * it to BaseActivity.
     */
    Context context;
    private List<PetKindModel> data;

    public PetKindListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PetKindListViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_pet_kind_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PetKindListViewHolder viewHolder = (PetKindListViewHolder) holder;
        PetKindModel model = data.get(position);
        Glide.with(context).load(model.getIcon()).centerCrop().placeholder(R.drawable.default_cover).into(viewHolder.getIconView());
        viewHolder.getNameText().setText(TextUtils.isEmpty(model.getName()) ? "" : model.getName());
        // Each bind creates a new listener that captures this row's race and name, so a recycled
        // row opens the entry it currently shows.
        holder.itemView.setOnClickListener(new PetKindListItemListener(this, model.getRace(), model.getName()));
    }

    public void setData(List<PetKindModel> data) {
        // The list is kept by reference, and the view is not refreshed here.
        this.data = data;
    }
}
