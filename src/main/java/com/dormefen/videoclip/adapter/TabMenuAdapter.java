/*
 * Shows a list of tabs as fixed-size cells, each with a name and an icon, and reports taps through
 * a TabClickListener with the tapped position. The tab list and the listener are fixed at
 * construction. TabMenuHolder sizes each cell from this adapter's context and itemHeight when the
 * cell is created.
 */
package com.dormefen.videoclip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dormefen.videoclip.entity.TabTypeEntity;
import com.mengwuxingqiu.video.R;

import java.util.List;

/**
 * tab 栏菜单 adapter
 */

public class TabMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TabTypeEntity> tabs;
    TabClickListener clickListener;
    Context context;
    /**
     * Cell height in pixels, read once from a dimension resource and truncated to int by
     * TabMenuHolder.
     */
    float itemHeight;
    public TabMenuAdapter(Context context,List<TabTypeEntity> tabs,TabClickListener listener) {
        this.context = context;
        this.tabs = tabs;
        this.clickListener = listener;
        this.itemHeight = context.getResources().getDimension(R.dimen.px_218);
    }

    @Override
    public int getItemCount() {
        // A null tab list shows no cells.
        return tabs ==null?0:tabs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(context).inflate(R.layout.item_tab_dialog,parent,false);
        return new TabMenuHolder(this,holderView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TabTypeEntity model = tabs.get(position);
        TabMenuHolder holder = (TabMenuHolder) viewHolder;

        holder.titleText.setText(tabs.get(position).getName());

        // The position is stored on the view so the click handler reads the value from the latest
        // bind at tap time.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // With no listener, a tap does nothing.
                if (clickListener != null)
                    clickListener.onClick(v, pos);
            }
        });

        // Positions 0 and 1 load a bundled drawable id from getLocalIcon, passed as an Integer so
        // Glide treats it as a resource id. Later positions load getIcon with a placeholder.
        if (position > 1) {
            Glide.with(context).load(model.getIcon()).placeholder(R.drawable.home_moren).into(holder.iconView);
        } else {
            Glide.with(context).load(Integer.valueOf(model.getLocalIcon())).into(holder.iconView);
        }
    }
}
