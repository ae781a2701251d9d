/*
 * Holds the icon and name views of one PetHotAdapter tile and, when the tile is created, sets its
 * width to a third of the parent's current width.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

class PetHotViewHolder extends RecyclerView.ViewHolder {

    final PetHotAdapter adapter;
    private ImageView iconView;
    private TextView textView;

    public PetHotViewHolder(PetHotAdapter adapter, View itemView, ViewGroup parent) {
        super(itemView);
        this.adapter = adapter;
        // Three items fit across the parent's width
        int itemWidth = (int) ((float) parent.getWidth() / 3);
        // For example, a parent 1080 pixels wide gives tiles 360 wide, and the int cast truncates,
        // so a width of 1000 gives 333. A parent with no layout yet reports width 0.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // If the inflated view has no layout params, new ones are made with wrap-content height.
        // Otherwise only the width is overwritten, and the inflated height is kept.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = itemWidth;
        }
        itemView.setLayoutParams(layoutParams);
        iconView = (ImageView) itemView.findViewById(R.id.pet_hot_icon);
        textView = (TextView) itemView.findViewById(R.id.pet_hot_text);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTextView() {
        return textView;
    }
}
