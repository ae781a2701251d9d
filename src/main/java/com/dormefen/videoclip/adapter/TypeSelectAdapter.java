/*
 * Shows TabTypeEntity names as labels that can be toggled and tracks which ones the user has
 * picked. The public selected list holds the result. Each tap adds or removes the entity and flips
 * the label's selected state, and each bind restores that state from the list.
 */
package com.dormefen.videoclip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormefen.videoclip.entity.TabTypeEntity;
import com.mengwuxingqiu.video.R;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<TabTypeEntity> entities;
    /**
     * Entries are kept in tap order. contains and remove use TabTypeEntity's equals, so membership
     * follows that definition.
     */
    public List<TabTypeEntity> selected = new ArrayList<>();

    public TypeSelectAdapter(Context context, List<TabTypeEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return entities != null ? entities.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectTypeViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TabTypeEntity entity = entities.get(position);
        final SelectTypeViewHolder viewHolder = (SelectTypeViewHolder) holder;
        viewHolder.textView.setText(entity.getName());
        // A recycled row shows this entity's own state, which the click then toggles.
        viewHolder.textView.setSelected(selected.contains(entity));
        // The listener is on the label, not the whole row, so only taps on the text toggle it.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's own selected flag decides the branch. A first tap on an unselected
                // label adds the entity and marks the label, and a second tap removes the entity
                // and unmarks it.
                if (viewHolder.textView.isSelected()) {
                    viewHolder.textView.setSelected(false);
                    selected.remove(entity);
                } else {
                    selected.add(entity);
                    viewHolder.textView.setSelected(true);
                }

            }
        });

    }

}
