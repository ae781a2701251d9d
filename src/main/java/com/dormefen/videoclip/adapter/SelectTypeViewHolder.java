/*
 * Holds the single label of a TypeSelectAdapter row, whose selected state the adapter toggles on
 * each tap.
 */
package com.dormefen.videoclip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mengwuxingqiu.video.R;

class SelectTypeViewHolder extends RecyclerView.ViewHolder {

    final TypeSelectAdapter adapter;

    /**
     * Package-private so the adapter can set the text and read the selected state directly.
     */
    TextView textView;

    public SelectTypeViewHolder(TypeSelectAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        textView = (TextView) itemView.findViewById(R.id.slect_type_txt);
    }
}
