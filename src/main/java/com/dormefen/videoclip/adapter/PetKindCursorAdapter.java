/*
 * Shows breed rows read from a database cursor, grouped under letter headers, and reports taps as
 * BreedList objects. swapCursor installs a cursor together with a map from each letter to the
 * position of that letter's first row. onBindViewHolder moves the cursor to each position and
 * reads the letter, icon and name columns. It shows the header only where the map points at that
 * position. The adapter owns the cursor: swapCursor and closeCursor close the previous one, and
 * click handlers read the cursor again when a row is tapped.
 */
package com.dormefen.videoclip.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dormefen.videoclip.database.PetDbContract;
import com.dormefen.videoclip.entity.BreedList;
import com.dormefen.videoclip.util.CircleCropTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.mengwuxingqiu.video.R;

import java.util.Map;

public class PetKindCursorAdapter extends RecyclerView.Adapter {


    private Context context;
    PetKindClickListener clickListener;
    /**
     * Maps each letter to the adapter position of the first row with that letter, for example
     * {"A":0,"B":3}. It must match the cursor's row order, or headers appear on the wrong rows.
     */
    private Map<String, Integer> positionMap;
    Cursor cursor;

    public PetKindCursorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return (cursor != null && cursor.getCount() > 0) ? cursor.getCount() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PetKindViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_pet_kind, parent, false));
    }

    /**
     * Closes the old cursor and clears the old map before storing the new pair. Passing the
     * current map object again would leave it empty, since it is cleared first. Nothing here
     * notifies the adapter.
     */
    public void swapCursor(Cursor cursor, Map<String, Integer> positionMap) {
        if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
        }
        if (this.positionMap != null) {
            this.positionMap.clear();
            this.positionMap = null;
        }
        this.cursor = cursor;
        this.positionMap = positionMap;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        PetKindViewHolder viewHolder = (PetKindViewHolder) holder;
        // If the cursor cannot reach this position, the holder keeps whatever it showed from its
        // previous bind.
        if (cursor.moveToPosition(position)) {
            String letter = cursor.getString(cursor.getColumnIndex(PetDbContract.letterColumn));
            // Given the map {"A":0,"B":3}, row 3 with letter "B" finds 3 and shows a "B" header,
            // while row 4 with letter "B" finds 3 and hides its header.
            Integer initPos = positionMap.get(letter);
            // The letter header is shown only on the first item of its group
            if (initPos != null && initPos == position) {
                viewHolder.getHeadText().setVisibility(View.VISIBLE);
                viewHolder.getHeadText().setText(letter);
            } else {
                viewHolder.getHeadText().setVisibility(View.GONE);
            }
            String icon = cursor.getString(cursor.getColumnIndex(PetDbContract.iconColumn));
            // The default icon shows while Glide loads the circle-cropped image from the icon
            // column.
            Glide.with(context).load(icon).placeholder(R.drawable.default_icon_64).transform(new BitmapTransformation[]{new CircleCropTransformation(context)}).into(viewHolder.getIconView());
            String name = cursor.getString(cursor.getColumnIndex(PetDbContract.nameColumn));
            viewHolder.getNameText().setText(name);
            // The tag records the bound position, so a recycled view's click reads the row it
            // currently shows.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int sourcePosition = (int) v.getTag();
                        // The row is read from whatever cursor is held at tap time, not at bind
                        // time. After a swap, the same position therefore refers to the new
                        // cursor's row.
                        if (cursor.moveToPosition(sourcePosition)) {
                            BreedList breedList = new BreedList();
                            breedList.setBreed_id(cursor.getString(cursor.getColumnIndex(PetDbContract.breedIdColumn)));
                            breedList.setName(cursor.getString(cursor.getColumnIndex(PetDbContract.nameColumn)));
                            clickListener.onItemClick(breedList);
                        }
                    }
                }
            });
        }
    }

    public void setClickListener(PetKindClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the live map, not a copy, and the next swapCursor empties it.
     */
    public Map<String, Integer> getPositionMap() {
        return positionMap;
    }

    /**
     * Closes the cursor but keeps the map. getItemCount then reports zero rows.
     */
    public void closeCursor() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

}
