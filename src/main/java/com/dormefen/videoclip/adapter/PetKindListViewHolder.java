/*
 * Holds the cover image and name views of one PetKindListAdapter row. They are looked up once when
 * the row is created, so later binds reuse them.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

class PetKindListViewHolder extends RecyclerView.ViewHolder {

    final PetKindListAdapter adapter;
    private ImageView iconView;
    private TextView nameText;

    public PetKindListViewHolder(PetKindListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Both IDs are looked up in the item_pet_kind_list layout, and findViewById yields null
        // for an ID that the layout lacks.
        iconView = (ImageView) itemView.findViewById(R.id.pet_kind_icon);
        nameText = (TextView) itemView.findViewById(R.id.pet_kind_text);
    }

    public TextView getNameText() {
        return nameText;
    }

    public ImageView getIconView() {
        return iconView;
    }
}
