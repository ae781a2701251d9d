/*
 * Holds the letter header, icon and name views of one PetKindCursorAdapter row. The adapter shows
 * or hides the header for each position.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

class PetKindViewHolder extends RecyclerView.ViewHolder {

    final PetKindCursorAdapter adapter;
    private TextView headText;
    private ImageView iconView;
    private TextView nameText;

    public PetKindViewHolder(PetKindCursorAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // These views are found once in the item_pet_kind layout. The header keeps the layout's
        // initial visibility until the first bind sets it.
        headText = (TextView) itemView.findViewById(R.id.pet_head_txt);
        iconView = (ImageView) itemView.findViewById(R.id.pet_icon);
        nameText = (TextView) itemView.findViewById(R.id.pet_name);

    }

    public TextView getNameText() {
        return nameText;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getHeadText() {
        return headText;
    }
}
