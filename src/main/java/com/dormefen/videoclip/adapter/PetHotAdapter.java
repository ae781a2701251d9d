/*
 * Shows a list of BreedList entries as tiles, each with a circle-cropped icon and a name, and
 * hands the tapped entry to a listener. The caller supplies the list with setData and the listener
 * with setClickListener. onCreateViewHolder builds PetHotViewHolder tiles sized from the parent,
 * and onBindViewHolder fills them from the list.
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
import com.dormefen.videoclip.entity.BreedList;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.mengwuxingqiu.video.R;

import java.util.List;

public class PetHotAdapter extends RecyclerView.Adapter {


    private Context context;
    List<BreedList> data;
    PetHotClickListener clickListener;


    public PetHotAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the adapter can be attached before any data
        // arrives.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PetHotViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_pet_hot, parent, false), parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final BreedList breedList = data.get(position);
        PetHotViewHolder viewHolder = (PetHotViewHolder) holder;
        // Glide loads the icon asynchronously, circle-cropped, into the tile's image view.
        Glide.with(context).load(breedList.getIcon()).transform(new BitmapTransformation[]{new CircleCropTransformation(context)}).into(viewHolder.getIconView());
        viewHolder.getTextView().setText(TextUtils.isEmpty(breedList.getName()) ? "" : breedList.getName());
        // The position is stored on the view itself, so a recycled view reports the position of
        // its latest bind, and the click handler looks that entry up in the current list.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    int sourcePosition = (int) v.getTag();
                    clickListener.onItemClick(data.get(sourcePosition));
                }
            }
        });
    }

    public void setClickListener(PetHotClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(List<BreedList> data) {
        // The list is kept by reference, and nothing here refreshes the view, so new data shows
        // only after the adapter is notified.
        this.data = data;
    }
}
